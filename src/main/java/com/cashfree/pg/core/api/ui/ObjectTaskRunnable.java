/*
 * Runs a stored target's parameterless static action when the object is run as a Runnable.
 */
package com.cashfree.pg.core.api.ui;

// Runs the action of the target chosen by kind.
public final class ObjectTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public ObjectTaskRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void run() {
		// Kind 0 treats target as the OTP sheet callback; any other kind treats it as the native
		// verification activity, and a target of the wrong type throws ClassCastException.
		switch(this.kind) {
			case 0: {
				CFOTPBottomSheet$2.runPendingAction((CFOTPBottomSheet$2)this.target);
				return;
			}
			default: {
				CashfreeCoreNativeVerificationActivity.runDeferredAction((CashfreeCoreNativeVerificationActivity)this.target);
				return;
			}
		}
	}
}
