/*
 * Runs AirbridgePlugin in a FlutterEngine against the attribution backend, after AirbridgeFlutter
 * has initialized the SDK for the application. Receivers set on four of the plug-in's channels
 * print every message the plug-in sends to Dart, and DART prints each direct reply. The test then
 * makes and clicks a tracking link, launches an activity, tracks an event, fetches the device UUID
 * and passes in a deeplink intent, idling the main looper after each step. Finally it prints each
 * event body the backend received.
 */
package co.ab180.airbridge.flutter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import stubs.backend.AttributionBackendStandIn;

/**
 * The host's part: the app initializes the SDK through AirbridgeFlutter, runs the engine with the plug-in
 * and hands its activity's intent for deeplinks. The example plays the Dart side: it calls the plug-in's
 * channels, listens to its streams and prints what it receives, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "co.ab180.airbridge.flutter") // its own sandbox: the SDK is process-wide
public class FlutterPluginExample {
    private static final MethodChannel.Result DART = new MethodChannel.Result() {
        public void success(Object result) {
            System.out.println("Dart receives reply: " + result);
        }

        public void error(String code, String message, Object details) {
            System.out.println("Dart receives error " + code + ": " + message);
        }

        public void notImplemented() {
            System.out.println("Dart receives: not implemented");
        }
    };

    @Test
    public void run() throws Exception {
        AttributionBackendStandIn backend = new AttributionBackendStandIn();
        backend.start();
        Application app = RuntimeEnvironment.getApplication();
        AirbridgeFlutter.initializeSDK(app, "example", "0123456789abcdef0123456789abcdef");
        FlutterEngine engine = new FlutterEngine(app);
        for (String channel : new String[]{AirbridgePlugin.ATTRIBUTION_CHANNEL, AirbridgePlugin.DEEPLINK_CHANNEL,
                AirbridgePlugin.FETCH_CHANNEL, AirbridgePlugin.PLACEMENT_CHANNEL}) {
            // Prints a MethodCall as its method and arguments and anything else as it is, and
            // marks whether it arrived on the main looper's thread.
            engine.setDartReceiver(channel, message -> System.out.println("Dart receives on " + channel + ": "
                    + (message instanceof MethodCall ? "callback " + ((MethodCall) message).method + "(" + ((MethodCall) message).arguments + ")" : message)
                    + (Looper.myLooper() == Looper.getMainLooper() ? " [main thread]" : " [OFF the main thread]")));
        }
        // The receivers are in place before the plug-in attaches, so any message it sends from
        // then on is printed.
        engine.addPlugin(new AirbridgePlugin());

        System.out.println("1. createTrackingLink, then click it");
        Map<String, Object> option = new HashMap<>();
        option.put("deeplink", "demo://product/7");
        engine.invokeMethod(AirbridgePlugin.PLACEMENT_CHANNEL, "createTrackingLink",
                Map.of("channel", "mail", "option", option, "onSuccess", "linkMade", "onFailure", "failed"), DART);
        idle(1000);
        engine.invokeMethod(AirbridgePlugin.PLACEMENT_CHANNEL, "click",
                Map.of("trackingLink", "https://link.airbridge.io/1", "onSuccess", "clicked", "onFailure", "failed"), DART);
        idle(1000);

        System.out.println("2. the app's first launch (install), then Dart listens to attribution");
        // Starting an activity is the app's first launch here, and the longer idle gives the SDK
        // time for it before Dart listens to attribution.
        Robolectric.buildActivity(Activity.class).setup();
        idle(2000);
        engine.invokeMethod(AirbridgePlugin.ATTRIBUTION_CHANNEL, "listen", null, DART);

        System.out.println("3. trackEvent and fetchDeviceUUID");
        // EVENT_CHANNEL has no receiver above, so only DART's reply to this call is printed.
        engine.invokeMethod(AirbridgePlugin.EVENT_CHANNEL, "trackEvent",
                Map.of("category", "purchase", "semanticAttributes", Map.of("value", 3)), DART);
        engine.invokeMethod(AirbridgePlugin.FETCH_CHANNEL, "fetchDeviceUUID",
                Map.of("onSuccess", "uuid", "onFailure", "failed"), DART);
        idle(1000);

        System.out.println("4. Dart listens to deeplinks; the app's activity gets a deeplink intent");
        engine.invokeMethod(AirbridgePlugin.DEEPLINK_CHANNEL, "listen", null, DART);
        // Dart listens first, so the deeplink from this intent can reach the DEEPLINK_CHANNEL
        // receiver.
        AirbridgeFlutter.trackDeeplink(new Intent(Intent.ACTION_VIEW, Uri.parse("demo://product/8")));
        idle(1000);

        engine.destroy();
        System.out.println("The backend received events:");
        for (String body : backend.events()) {
            // getString and getJSONObject throw when eventType or eventData is missing, while opt
            // prints null for an absent goal or sdkWrapper.
            JSONObject event = new JSONObject(body);
            System.out.println("  " + event.getString("eventType") + " goal=" + event.getJSONObject("eventData").opt("goal")
                    + " sdkWrapper=" + event.opt("sdkWrapper"));
        }
        backend.stop();
    }

    /**
     * Runs the main looper's queued tasks until millis of wall time have passed, sleeping 20 ms
     * between passes, so work that background threads post to the main thread gets done. For
     * example, idle(1000) makes about 50 passes.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
