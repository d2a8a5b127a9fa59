// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_core's
// generated API: the app host API whose renamed message-handler bodies record the call on the host API given.
package io.flutter.plugins.firebase.core;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class GeneratedAndroidFirebaseCore {
    public static class FirebaseAppHostApi {
        public static void b(FirebaseAppHostApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "b", message, reply);
        }

        public static void c(FirebaseAppHostApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "c", message, reply);
        }
    }
}
