// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): url_launcher's holder of
// renamed message-handler bodies, which record the call on the host API given.
package io.flutter.plugins.urllauncher;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class a_2 {
    public static void c(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "c", message, reply);
    }

    public static void d(Messages.UrlLauncherApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "d", message, reply);
    }
}
