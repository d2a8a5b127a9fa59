/*
 * Lets a web checkout activity's pending or deferred action be run later as a Runnable.
 */
package com.cashfree.pg.core.api.ui;

// Runs one of the web checkout activity's actions, chosen by kind.
public final class WebCheckoutRunnable implements Runnable {
	public final int kind;
	public final CashfreeWebCheckoutActivity activity;

	public WebCheckoutRunnable(CashfreeWebCheckoutActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override public final void run() {
		switch(this.kind) {
			// Kind 0 selects the pending action and any other kind selects the deferred one, so
			// only 0 leads to a different action.
			case 0: {
				CashfreeWebCheckoutActivity.runPendingAction(this.activity);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.runDeferredAction(this.activity);
				return;
			}
		}
	}
}
