// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): webview_flutter's holder of
// the chrome-client host API's renamed message-handler body, which records the call on the API given.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class h {
    public static void b(GeneratedAndroidWebView.WebChromeClientHostApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "b", message, reply);
    }
}
