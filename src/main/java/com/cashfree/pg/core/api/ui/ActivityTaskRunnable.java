/*
 * Wraps a target and a kind so that a static action on that target can run later as a Runnable.
 */
package com.cashfree.pg.core.api.ui;

// Runs the action of the target chosen by kind.
public final class ActivityTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public ActivityTaskRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void run() {
		// Kind 0 casts target to the verification callback type, and any other kind casts it to
		// the web checkout activity, so a target of the wrong type throws ClassCastException.
		switch(this.kind) {
			case 0: {
				CashfreeCoreNativeVerificationActivity$3.runDeferredAction((CashfreeCoreNativeVerificationActivity$3)this.target);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.runPostedAction((CashfreeWebCheckoutActivity)this.target);
				return;
			}
		}
	}
}
