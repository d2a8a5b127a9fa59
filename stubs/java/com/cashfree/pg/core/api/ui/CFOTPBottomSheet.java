// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the OTP sheet; its click
// handlers record the click.
package com.cashfree.pg.core.api.ui;

import android.view.View;

import standin.Calls;

public class CFOTPBottomSheet {
    public interface OTPDialogCallback {
    }

    public static void onPrimaryClick(CFOTPBottomSheet self, View view) {
        Calls.record(self, "onPrimaryClick", view);
    }

    public static void onSecondaryClick(CFOTPBottomSheet self, View view) {
        Calls.record(self, "onSecondaryClick", view);
    }
}
