// Stand-in for the payment checkout's service (a billing service's client, not rebuilt): only its
// network check, which asks ConnectivityManager.
package com.cashfree.pg.core.hidden;

import android.content.Context;

import app.util.Utils;

public class CFPaymentService {
    public static boolean e(Context context) {
        return Utils.isNetworkConnected(context);
    }
}
