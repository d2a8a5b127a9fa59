// Stand-in for the Flutter engine's embedding (io.flutter, served by no reachable registry): the key pair of the keyboard map.
package io.flutter.embedding.android;

public class KeyboardMap {
    public static class KeyPair {
    }
}
