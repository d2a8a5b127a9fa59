// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the modal screen; its network
// check asks ConnectivityManager.
package com.cashfree.pg.core.api.ui;

import android.app.Activity;

import app.util.Utils;

public class CFCoreModalActivity extends Activity {
    public static boolean hasNetworkConnection(CFCoreModalActivity self) {
        return Utils.isNetworkConnected(self);
    }
}
