// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): url_launcher's
// generated API: the host API type.
package io.flutter.plugins.urllauncher;

public class Messages {
    public static class UrlLauncherApi {
    }
}
