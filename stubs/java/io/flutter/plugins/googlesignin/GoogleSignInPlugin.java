// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): google_sign_in's plug-in;
// its delegate's renamed future body records the call on the result given.
package io.flutter.plugins.googlesignin;

import java.util.concurrent.Future;

import standin.Calls;

public class GoogleSignInPlugin {
    public static class Delegate {
        public static void d(Messages.Result result, Future future) {
            Calls.record(result, "d", future);
        }
    }
}
