// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): firebase_dynamic_links'
// plug-in; its renamed success and failure bodies record the call on the plug-in given.
package io.flutter.plugins.firebase.dynamiclinks;

import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import standin.Calls;

public class FlutterFirebaseDynamicLinksPlugin {
    public static void g(FlutterFirebaseDynamicLinksPlugin self, Exception e) {
        Calls.record(self, "g", e);
    }

    public static void a(FlutterFirebaseDynamicLinksPlugin self, PendingDynamicLinkData data) {
        Calls.record(self, "a", data);
    }
}
