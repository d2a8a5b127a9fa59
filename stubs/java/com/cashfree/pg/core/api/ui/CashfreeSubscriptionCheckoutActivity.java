// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the subscription checkout
// screen; each called member records the call.
package com.cashfree.pg.core.api.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

import standin.Calls;

public class CashfreeSubscriptionCheckoutActivity extends AppCompatActivity {
    public static void onDialogClick(CashfreeSubscriptionCheckoutActivity self, DialogInterface dialog, int which) {
        Calls.record(self, "onDialogClick", dialog, which);
    }

    public static void runWithValue(CashfreeSubscriptionCheckoutActivity self, int value) {
        Calls.record(self, "runWithValue", value);
    }

    public static void onValueReceived(String value) {
        Calls.record(CashfreeSubscriptionCheckoutActivity.class, "onValueReceived", value);
    }
}
