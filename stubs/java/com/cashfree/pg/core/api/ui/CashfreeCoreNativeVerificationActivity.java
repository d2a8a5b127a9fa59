// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the native verification
// screen; each called member records the call.
package com.cashfree.pg.core.api.ui;

import standin.Calls;

public class CashfreeCoreNativeVerificationActivity extends CoreBaseActivity {
    public static void runWithFlag(CashfreeCoreNativeVerificationActivity self, boolean flag) {
        Calls.record(self, "runWithFlag", flag);
    }

    public static void runDeferredAction(CashfreeCoreNativeVerificationActivity self) {
        Calls.record(self, "runDeferredAction");
    }

    public static void runWithValues(CashfreeCoreNativeVerificationActivity self, String first, String second) {
        Calls.record(self, "runWithValues", first, second);
    }
}
