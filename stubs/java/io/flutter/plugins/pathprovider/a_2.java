// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): path_provider's holder of
// renamed message-handler bodies, which record the call on the host API given.
package io.flutter.plugins.pathprovider;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class a_2 {
    public static void c(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "c", message, reply);
    }

    public static void d(Messages.PathProviderApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "d", message, reply);
    }
}
