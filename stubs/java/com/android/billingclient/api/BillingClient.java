/*
 * Stand-in for Google Play Billing's BillingClient (a billing service, not rebuilt here), reached only by
 * reflection from co.ab180.airbridge.internal.billing. It answers unpaid: a connection is set up at once and
 * no purchase ever reaches a listener unless a test's own call to deliverPurchases hands one over.
 */
package com.android.billingclient.api;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class BillingClient {
    private static final Set<BillingClient> CONNECTED = new CopyOnWriteArraySet<>();

    private final PurchasesUpdatedListener listener;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** A test's own call: the store reports these purchases, with an OK result, to every connected client. */
    public static void deliverPurchases(List<Purchase> purchases) {
        for (BillingClient client : CONNECTED) {
            if (client.listener != null) {
                client.listener.onPurchasesUpdated(new BillingResult(BillingResult.OK), purchases);
            }
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        CONNECTED.add(this);
        stateListener.onBillingSetupFinished(new BillingResult(BillingResult.OK));
    }

    public void endConnection() {
        CONNECTED.remove(this);
    }

    public boolean isReady() {
        return CONNECTED.contains(this);
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
