// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): path_provider's
// generated API: the host API type.
package io.flutter.plugins.pathprovider;

public class Messages {
    public static class PathProviderApi {
    }
}
