// Stand-in for Firebase Remote Config (not rebuilt): its two task continuations, renamed in the
// published build, record the call on the object given.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import standin.Calls;

public class FirebaseRemoteConfig {
    public static Object i(FirebaseRemoteConfig self, Task task) {
        Calls.record(self, "i", task);
        return task;
    }

    public static Task f(FirebaseRemoteConfig self, Void result) {
        Calls.record(self, "f", result);
        return new Task<>();
    }
}
