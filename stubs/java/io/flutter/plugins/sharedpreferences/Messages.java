// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): shared_preferences's
// generated API: the host API type.
package io.flutter.plugins.sharedpreferences;

public class Messages {
    public static class SharedPreferencesApi {
    }
}
