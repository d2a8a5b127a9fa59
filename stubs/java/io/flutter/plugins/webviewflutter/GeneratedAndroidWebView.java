// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): webview_flutter's
// generated API: host APIs whose renamed message-handler bodies record the call on the host API
// given, and Flutter APIs whose renamed reply bodies hand the value to the reply given.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class GeneratedAndroidWebView {
    public static class CookieManagerHostApi {
        public static void b(CookieManagerHostApi self, Object message, BasicMessageChannel.Reply reply) {
            Calls.record(self, "b", message, reply);
        }
    }

    public static class WebChromeClientHostApi {
    }

    public static class FlutterAssetManagerHostApi {
    }

    public static class JavaObjectFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object value) {
            reply.reply(value);
        }
    }

    public static class WebViewClientFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void c(Reply reply, Object value) {
            reply.reply(value);
        }

        public static void g(Reply reply, Object value) {
            reply.reply(value);
        }
    }

    public static class WebChromeClientFlutterApi {
        public interface Reply<T> {
            void reply(T reply);
        }

        public static void a(Reply reply, Object value) {
            reply.reply(value);
        }
    }
}
