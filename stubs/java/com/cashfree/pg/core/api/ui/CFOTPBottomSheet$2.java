// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): an inner class of the OTP sheet,
// under the binary name the dispatchers write; its actions record the call.
package com.cashfree.pg.core.api.ui;

import org.json.JSONObject;

import standin.Calls;

public class CFOTPBottomSheet$2 {
    public static void runDeferredAction(CFOTPBottomSheet$2 self) {
        Calls.record(self, "runDeferredAction");
    }

    public static void runPendingAction(CFOTPBottomSheet$2 self) {
        Calls.record(self, "runPendingAction");
    }

    public static void runWithResponse(CFOTPBottomSheet$2 self, String text, JSONObject response) {
        Calls.record(self, "runWithResponse", text, response);
    }
}
