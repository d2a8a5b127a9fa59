package app.badger;

import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * Sets the launcher badge count of an app; each launcher family has its own sender.
 */
public interface Badger {

    /** Launcher packages this sender is meant for. */
    List<String> getSupportedPackages();

    void setBadgeCount(Context context, ComponentName componentName, int count) throws BadgeException;
}
