// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_messaging's
// plug-in; its renamed task body records the call on the plug-in given.
package io.flutter.plugins.firebase.messaging;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Map;

import standin.Calls;

public class FlutterFirebaseMessagingPlugin {
    public static void o(FlutterFirebaseMessagingPlugin self, Map arguments, TaskCompletionSource source) {
        Calls.record(self, "o", arguments, source);
    }
}
