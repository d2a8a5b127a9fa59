/*
 * Sets the badge count for the one launcher package it reports, com.zui.launcher, by calling
 * setAppBadgeCount on a badge content provider. The Bundle carries only the count; the component
 * name is not sent.
 */
package app.badge;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import app.badger.BadgeException;
import app.badger.Badger;

import java.util.Collections;
import java.util.List;

public final class ZuiBadgeSender implements Badger {
    /**
     * Parsed once per instance and reused on every call.
     */
    private final Uri badgeUri = Uri.parse("content://com.android.badge/badge");

    @Override
    public final List<String> getSupportedPackages() {
        return Collections.singletonList("com.zui.launcher");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public final void setBadgeCount(Context context, ComponentName componentName, int count) throws BadgeException {
        Bundle bundle = new Bundle();
        bundle.putInt("app_badge_count", count);
        context.getContentResolver().call(this.badgeUri, "setAppBadgeCount", null, bundle);
    }
}
