// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): a bottom sheet; its network
// check asks ConnectivityManager.
package com.cashfree.pg.core.api.ui.dialog;

import android.content.Context;

import app.util.Utils;

public class PVBottomSheetDialog {
    public static boolean hasNetworkConnection(Context context) {
        return Utils.isNetworkConnected(context);
    }
}
