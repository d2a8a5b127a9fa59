// Stand-in for a Flutter plug-in (io.flutter.plugins, served by no reachable registry): shared_preferences's holder of
// renamed message-handler bodies, which record the call on the host API given.
package io.flutter.plugins.sharedpreferences;

import io.flutter.plugin.common.BasicMessageChannel;

import standin.Calls;

public class b_2 {
    public static void c(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "c", message, reply);
    }

    public static void d(Messages.SharedPreferencesApi api, Object message, BasicMessageChannel.Reply reply) {
        Calls.record(api, "d", message, reply);
    }
}
