// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): the engine a host app runs.
// It attaches plug-ins and the host activity, and lets an example or a test play the Dart side:
// invoke a method on a named channel and receive the answer through the Result it passes, and receive what the
// plug-ins send on a channel (method calls, events) through a receiver it sets.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class FlutterEngine implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final Map<String, Consumer<Object>> dartReceivers = new ConcurrentHashMap<>();
    private final List<FlutterPlugin> plugins = new ArrayList<>();
    private final FlutterPlugin.FlutterPluginBinding pluginBinding;
    private ActivityPluginBinding activityBinding;

    public FlutterEngine(Context context) {
        pluginBinding = new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), this);
    }

    @Override
    public void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /** Hands the message to the Dart side's receiver of the channel; without one it is dropped. */
    @Override
    public void send(String channel, Object message) {
        Consumer<Object> receiver = dartReceivers.get(channel);
        if (receiver != null) {
            receiver.accept(message);
        }
    }

    /** The Dart side's receiver of what the plug-ins send on a channel. */
    public void setDartReceiver(String channel, Consumer<Object> receiver) {
        dartReceivers.put(channel, receiver);
    }

    /** Whether a plug-in's handler is registered on the channel. */
    public boolean hasHandler(String channel) {
        return handlers.containsKey(channel);
    }

    public void addPlugin(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
            }
        }
    }

    /** What the host activity's onActivityResult hands to the engine. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return activityBinding != null && activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    public void destroy() {
        for (FlutterPlugin plugin : plugins) {
            if (activityBinding != null && plugin instanceof ActivityAware) {
                ((ActivityAware) plugin).onDetachedFromActivity();
            }
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
    }

    /** The Dart side's call on a named channel; a channel with no handler answers notImplemented. */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
    }
}
