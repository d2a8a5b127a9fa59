/*
 * Bundles a target, a string and a second value so that a two-argument static handler can run
 * later.
 */
package com.cashfree.pg.core.api.ui;

import org.json.JSONObject;

// Passes a string and a second value to the target chosen by kind.
public final class ParamTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final String text;
	public final Object extra;

	public ParamTaskRunnable(Object target, String text, Object extra, int kind) {
		this.kind = kind;
		this.target = target;
		this.text = text;
		this.extra = extra;
	}

	@Override public final void run() {
		// The type of extra depends on kind: kind 0 casts it to JSONObject for the OTP sheet
		// callback, while any other kind casts it to String for the web checkout activity.
		switch(this.kind) {
			case 0: {
				CFOTPBottomSheet$2.runWithResponse((CFOTPBottomSheet$2)this.target, this.text, ((JSONObject)this.extra));
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.runWithValues((CashfreeWebCheckoutActivity)this.target, this.text, ((String)this.extra));
				return;
			}
		}
	}
}
