package app.callbacks;

/**
 * Dispatches deferred work to listeners. DispatchingCallback is one; the interface declares no call
 * of its own.
 */
public interface Dispatcher {

    interface Listener {
    }
}
