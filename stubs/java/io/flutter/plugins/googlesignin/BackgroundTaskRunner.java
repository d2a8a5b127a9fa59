// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): google_sign_in's task runner;
// only its callback type.
package io.flutter.plugins.googlesignin;

import java.util.concurrent.Future;

public class BackgroundTaskRunner {
    public interface Callback<T> {
        void run(Future<T> future);
    }
}
