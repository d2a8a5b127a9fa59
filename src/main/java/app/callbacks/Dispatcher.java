package app.callbacks;

/**
 * Holds the Listener marker type, which DispatchingCallback implements; neither declares a method.
 */
public interface Dispatcher {

    interface Listener {
    }
}
