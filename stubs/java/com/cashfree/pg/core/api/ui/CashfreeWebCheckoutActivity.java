// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the web checkout screen;
// each called member records the call.
package com.cashfree.pg.core.api.ui;

import android.content.DialogInterface;

import standin.Calls;

public class CashfreeWebCheckoutActivity extends CoreBaseActivity {
    public static void runPostedAction(CashfreeWebCheckoutActivity self) {
        Calls.record(self, "runPostedAction");
    }

    public static void runWithFlag(CashfreeWebCheckoutActivity self, boolean flag) {
        Calls.record(self, "runWithFlag", flag);
    }

    public static void onDialogClick(CashfreeWebCheckoutActivity self, DialogInterface dialog, int which) {
        Calls.record(self, "onDialogClick", dialog, which);
    }

    public static void runWithValues(CashfreeWebCheckoutActivity self, String first, String second) {
        Calls.record(self, "runWithValues", first, second);
    }

    public static void onValueReceived(String value) {
        Calls.record(CashfreeWebCheckoutActivity.class, "onValueReceived", value);
    }

    public static void runQueuedAction(CashfreeWebCheckoutActivity self) {
        Calls.record(self, "runQueuedAction");
    }

    public static void runScheduledAction(CashfreeWebCheckoutActivity self) {
        Calls.record(self, "runScheduledAction");
    }

    public static void runPendingAction(CashfreeWebCheckoutActivity self) {
        Calls.record(self, "runPendingAction");
    }

    public static void runDeferredAction(CashfreeWebCheckoutActivity self) {
        Calls.record(self, "runDeferredAction");
    }
}
