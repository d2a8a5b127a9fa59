// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): the activity-result listener type.
package io.flutter.plugin.common;

import android.content.Intent;

public interface PluginRegistry {
    interface ActivityResultListener {
        boolean onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
