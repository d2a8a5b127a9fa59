// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): the key responder; its
// deferred key handling records the call on the responder given.
package io.flutter.embedding.android;

import android.view.KeyEvent;

import standin.Calls;

public class KeyEmbedderResponder {
    public static void a(KeyEmbedderResponder self, KeyboardMap.KeyPair keyPair, KeyEvent event) {
        Calls.record(self, "a", keyPair, event);
    }
}
