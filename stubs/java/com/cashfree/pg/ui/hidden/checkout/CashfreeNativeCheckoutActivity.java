// Stand-in for the payment checkout's native checkout screen (a billing service's client, not
// rebuilt): its deferred call records what it receives.
package com.cashfree.pg.ui.hidden.checkout;

import android.app.Activity;

import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;

import standin.Calls;

public class CashfreeNativeCheckoutActivity extends Activity {
    public static void x(CashfreeNativeCheckoutActivity self, s_2 value, OrderDetails orderDetails) {
        Calls.record(self, "x", value, orderDetails);
    }
}
