// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): webview_flutter's holder of
// the asset-manager host API's renamed message-handler body, which records the call on the API given.
package io.flutter.plugins.webviewflutter;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class e_2 {
    public static void c(GeneratedAndroidWebView.FlutterAssetManagerHostApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "c", message, reply);
    }
}
