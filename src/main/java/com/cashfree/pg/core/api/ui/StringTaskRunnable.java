/*
 * Keeps a target and a string so that one static string handler can be called later, when run is
 * called.
 */
package com.cashfree.pg.core.api.ui;

// Passes a string to the target chosen by kind.
public final class StringTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final String text;

	public StringTaskRunnable(Object target, String text, int kind) {
		this.kind = kind;
		this.target = target;
		this.text = text;
	}

	@Override public final void run() {
		// Kind 0 expects the OTP sheet callback as target, and any other kind expects a
		// BaseCFWebView.
		switch(this.kind) {
			case 0: {
				CFOTPBottomSheet$1.runWithValue((CFOTPBottomSheet$1)this.target, this.text);
				return;
			}
			default: {
				BaseCFWebView.runWithValue(((BaseCFWebView)this.target), this.text);
				return;
			}
		}
	}
}
