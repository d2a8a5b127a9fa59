// Stand-in for the payment checkout's service (a billing service's client, not rebuilt): only its
// network check, which asks ConnectivityManager.
package com.cashfree.pg.core.hidden;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CFPaymentService {
    public static boolean e(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
