// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the modal screen; its network
// check asks ConnectivityManager.
package com.cashfree.pg.core.api.ui;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class CFCoreModalActivity extends Activity {
    public static boolean hasNetworkConnection(CFCoreModalActivity self) {
        NetworkInfo info = ((ConnectivityManager) self.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
