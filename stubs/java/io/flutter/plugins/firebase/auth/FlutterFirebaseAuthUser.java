// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_auth's user API;
// its renamed body answers the given result with the flag given.
package io.flutter.plugins.firebase.auth;

public class FlutterFirebaseAuthUser {
    public static void b(GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp app, GeneratedAndroidFirebaseAuth.Result result, Boolean flag) {
        result.success(flag);
    }
}
