/*
 * Carries an activity and a boolean so that one activity's static flag handler can run later as a
 * Runnable.
 */
package com.cashfree.pg.core.api.ui;

// Passes a flag to the activity action chosen by kind.
public final class BooleanTaskRunnable implements Runnable {
	public final int kind;
	public final CoreBaseActivity activity;
	public final boolean flag;

	public BooleanTaskRunnable(CoreBaseActivity activity, boolean flag, int kind) {
		this.kind = kind;
		this.activity = activity;
		this.flag = flag;
	}

	@Override public final void run() {
		// Kind 0 sends the flag to the native verification activity and any other kind sends it to
		// the web checkout activity; the activity field is cast, so its type must match the kind.
		switch(this.kind) {
			case 0: {
				CashfreeCoreNativeVerificationActivity.runWithFlag((CashfreeCoreNativeVerificationActivity)this.activity, this.flag);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.runWithFlag((CashfreeWebCheckoutActivity)this.activity, this.flag);
				return;
			}
		}
	}
}
