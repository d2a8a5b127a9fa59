// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_auth's plug-in;
// its renamed task body completes the given result.
package io.flutter.plugins.firebase.auth;

import com.google.android.gms.tasks.Task;

public class FlutterFirebaseAuthPlugin {
    public static void r(GeneratedAndroidFirebaseAuth.VoidResult result, Task task) {
        result.success();
    }
}
