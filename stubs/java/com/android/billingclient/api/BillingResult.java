/* Stand-in for Google Play Billing's call result (see BillingClient): its response code. */
package com.android.billingclient.api;

public final class BillingResult {
    public static final int OK = 0;

    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
