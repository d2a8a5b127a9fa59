// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): an inner class of the OTP sheet,
// under the binary name the dispatchers write; its action records the call.
package com.cashfree.pg.core.api.ui;

import standin.Calls;

public class CFOTPBottomSheet$1 {
    public static void runWithValue(CFOTPBottomSheet$1 self, String value) {
        Calls.record(self, "runWithValue", value);
    }
}
