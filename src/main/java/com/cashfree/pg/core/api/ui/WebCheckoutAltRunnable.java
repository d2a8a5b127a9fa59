/*
 * Lets one of two parameterless web checkout actions be run later as a Runnable, keeping the
 * activity it acts on.
 */
package com.cashfree.pg.core.api.ui;

// Runs one of the web checkout activity's actions, chosen by kind.
public final class WebCheckoutAltRunnable implements Runnable {
	public final int kind;
	public final CashfreeWebCheckoutActivity activity;

	public WebCheckoutAltRunnable(CashfreeWebCheckoutActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override public final void run() {
		switch(this.kind) {
			// Kind 0 runs the queued action, and every other value runs the scheduled one.
			case 0: {
				CashfreeWebCheckoutActivity.runQueuedAction(this.activity);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.runScheduledAction(this.activity);
				return;
			}
		}
	}
}
