/*
 * Sets an app's launcher badge by calling the setAppUnreadCount method of a content provider. The
 * Bundle carries the count and the component name flattened to its package and class form.
 * getSupportedPackages returns an empty list.
 */
package app.badge;

import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.badger.BadgeException;
import app.badger.Badger;

import java.util.ArrayList;
import java.util.List;

public final class Launcher3BadgeSender implements Badger {
    @Override
    public final List<String> getSupportedPackages() {
        return new ArrayList<>(0);
    }

    @Override
    public final void setBadgeCount(Context context, ComponentName componentName, int count) throws BadgeException {
        Bundle bundle = new Bundle();
        bundle.putInt("app_badge_count", count);
        bundle.putString("app_badge_component_name", componentName.flattenToString());
        context.getContentResolver().call(Uri.parse("content://com.android.launcher3.cornermark.unreadbadge"), "setAppUnreadCount", null, bundle);
    }
}
