/*
 * A single instance, created eagerly, writes each message to android.util.Log at debug level under
 * the given tag.
 */
package app.logger;

import android.util.Log;

/**
 * Process-wide logger of the analytics code.
 */
public final class Logger {

    private static final Logger INSTANCE = new Logger();

    private Logger() {}

    public static Logger getInstance() {
        return INSTANCE;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
