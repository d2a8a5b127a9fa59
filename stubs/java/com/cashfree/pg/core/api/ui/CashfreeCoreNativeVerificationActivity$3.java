// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): an inner class of one of its
// screens, under the binary name the dispatchers write; its action records the call.
package com.cashfree.pg.core.api.ui;

import standin.Calls;

public class CashfreeCoreNativeVerificationActivity$3 {
    public static void runDeferredAction(CashfreeCoreNativeVerificationActivity$3 self) {
        Calls.record(self, "runDeferredAction");
    }
}
