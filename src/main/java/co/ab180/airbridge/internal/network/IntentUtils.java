package co.ab180.airbridge.internal.network;

import android.content.Context;
import android.content.Intent;

import co.ab180.airbridge.core.common.extension.StringExtensionKt;
import co.ab180.airbridge.core.common.log.AbTimber;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Utility functions for common implicit intent operations.
 */
public final class IntentUtils {

    /**
     * Open the given URL or deep link using an implicit VIEW intent.
     *
     * @param context Calling Context.
     * @param url The deeplink to open.
     * @param tag A tag used for logging errors.
     * @return true if an activity was started, false otherwise.
     */
    public static boolean openUrl(
            @NotNull Context context,
            @Nullable String url,
            @NotNull String tag
    ) {
        // A null or empty URL returns false without logging or touching the context.
        if (url == null || url.length() == 0) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, StringExtensionKt.toUri(url));
            // NEW_TASK lets a non-Activity context start the activity; SINGLE_TOP reuses an
            // instance already on top instead of stacking a copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        } catch (Throwable th) {
            AbTimber.Forest.getTree(tag).w(th);
            return false;
        }
    }
}
