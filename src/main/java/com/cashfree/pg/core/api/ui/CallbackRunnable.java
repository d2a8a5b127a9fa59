/*
 * Lets one of two callback objects run its deferred action when run is called.
 */
package com.cashfree.pg.core.api.ui;

// Runs the action of the target chosen by kind.
public final class CallbackRunnable implements Runnable {
	public final int kind;
	public final Object target;

	public CallbackRunnable(Object target, int kind) {
		this.kind = kind;
		this.target = target;
	}

	@Override public final void run() {
		// Kind 0 expects a modal activity callback as target, and any other kind expects the OTP
		// sheet callback.
		switch(this.kind) {
			case 0: {
				CFCoreModalActivity$1.runDeferredAction((CFCoreModalActivity$1)this.target);
				return;
			}
			default: {
				CFOTPBottomSheet$2.runDeferredAction((CFOTPBottomSheet$2)this.target);
				return;
			}
		}
	}
}
