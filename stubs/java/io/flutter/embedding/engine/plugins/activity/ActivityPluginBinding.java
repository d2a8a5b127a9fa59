// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): the host activity and the
// activity-result listeners the plug-ins add.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.List;

public class ActivityPluginBinding {
    private final Activity activity;
    private final List<PluginRegistry.ActivityResultListener> resultListeners = new ArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addActivityResultListener(PluginRegistry.ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    /** The host activity's onActivityResult, handed on until a listener takes it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (PluginRegistry.ActivityResultListener listener : resultListeners) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }
}
