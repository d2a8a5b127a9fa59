// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_remote_config's
// plug-in; its renamed task body records the call on the result given.
package io.flutter.plugins.firebase.firebaseremoteconfig;

import com.google.android.gms.tasks.Task;

import io.flutter.plugin.common.MethodChannel;

import standin.Calls;

public class FirebaseRemoteConfigPlugin {
    public static void c(MethodChannel.Result result, Task task) {
        Calls.record(result, "c", task);
    }
}
