// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_auth's
// generated API: the host APIs whose renamed message-handler bodies record the call on the host API given.
package io.flutter.plugins.firebase.auth;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class GeneratedAndroidFirebaseAuth {
    public static class MultiFactorTotpSecretHostApi {
        public static void b(MultiFactorTotpSecretHostApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "b", message, reply);
        }
    }

    public static class MultiFactorTotpHostApi {
        public static void d(MultiFactorTotpHostApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "d", message, reply);
        }
    }

    public static class MultiFactorUserHostApi {
        public static void f(MultiFactorUserHostApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "f", message, reply);
        }
    }

    public static class AuthPigeonFirebaseApp {
    }

    public interface VoidResult {
        void success();
    }

    public interface Result<T> {
        void success(T result);
    }
}
