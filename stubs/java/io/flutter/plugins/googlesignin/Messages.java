// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): google_sign_in's
// generated API: the host API whose renamed message-handler bodies record the call on the host API given.
package io.flutter.plugins.googlesignin;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class Messages {
    public static class GoogleSignInApi {
        public static void e(GoogleSignInApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "e", message, reply);
        }

        public static void f(GoogleSignInApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "f", message, reply);
        }
    }

    public interface Result<T> {
        void success(T result);
    }
}
