/*
 * Answers network-state queries for a held Context: kind 0 asks Utils.isNetworkConnected, and any
 * other kind hands the same context to CFPaymentService.e.
 */
package app.analytics;

import android.content.Context;

import com.cashfree.pg.core.hidden.CFPaymentService;

import app.util.Utils;

public final class ContextNetworkCheck implements com.cashfree.pg.network.NetworkStateProvider {
    public final Context context;
    public final int kind;

    @Override
    public final boolean isNetworkConnected() {
        switch (kind) {
            case 0:
                return Utils.isNetworkConnected(context);
            default:
                return CFPaymentService.e(context);
        }
    }

    public ContextNetworkCheck(final Context context, final int kind) {
        this.kind = kind;
        this.context = context;
    }
}
