/*
 * Takes a value received through an Android ValueCallback and hands it, cast to String, to a
 * static handler on one checkout activity; no target instance is kept.
 */
package com.cashfree.pg.core.api.ui;

import android.webkit.ValueCallback;

// Hands a received string value to the checkout activity chosen by kind.
public final class StringValueCallback implements ValueCallback {
	/**
	 * Shared instances for the two kinds: kind 0 routes to subscription checkout and kind 1 to web
	 * checkout.
	 */
	public static final StringValueCallback SUBSCRIPTION_INSTANCE = new StringValueCallback(0);
	public static final StringValueCallback WEB_INSTANCE = new StringValueCallback(1);
	public final int kind;

	public StringValueCallback(int kind) {
		this.kind = kind;
	}

	@Override 
	public final void onReceiveValue(Object value) {
		switch(this.kind) {
			case 0: {
				CashfreeSubscriptionCheckoutActivity.onValueReceived(((String)value));
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.onValueReceived(((String)value));
				return;
			}
		}
	}
}
