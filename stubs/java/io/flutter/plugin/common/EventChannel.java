// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): a named event channel.
// The Dart side's "listen" and "cancel" calls reach the stream handler; the events its sink gets go to the Dart side.
package io.flutter.plugin.common;

public class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, (call, result) -> {
            if ("listen".equals(call.method)) {
                handler.onListen(call.arguments, event -> messenger.send(name, event));
            } else if ("cancel".equals(call.method)) {
                handler.onCancel(call.arguments);
            } else {
                result.notImplemented();
                return;
            }
            result.success(null);
        });
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);
    }
}
