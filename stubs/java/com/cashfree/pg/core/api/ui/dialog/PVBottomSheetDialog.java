// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a bottom sheet; its network
// check asks ConnectivityManager.
package com.cashfree.pg.core.api.ui.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PVBottomSheetDialog {
    public static boolean hasNetworkConnection(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
