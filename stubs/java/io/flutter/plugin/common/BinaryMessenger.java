// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): where channels register
// their handlers by name, and through which they send messages to the Dart side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** A message to the Dart side on a channel: a method call, or an event of an event channel. */
    void send(String channel, Object message);
}
