/*
 * Stateless static helpers: a null-or-empty string test and a connection check on the active
 * network through ConnectivityManager.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Utils {

    private Utils() {}

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    /** What ConnectivityManager reports for the active network. */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network gives false instead of an exception.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
