// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): only the handler
// and reply types a message channel hands messages through.
package io.flutter.plugin.common;

public class BasicMessageChannel<T> {
    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
