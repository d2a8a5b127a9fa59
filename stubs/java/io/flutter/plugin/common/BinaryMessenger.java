// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): where channels register
// their handlers by name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
