// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): an inner class of one of its
// screens, under the binary name the dispatchers write; its action records the call.
package com.cashfree.pg.core.api.ui;

import standin.Calls;

public class CFCoreModalActivity$1 {
    public static void runDeferredAction(CFCoreModalActivity$1 self) {
        Calls.record(self, "runDeferredAction");
    }
}
