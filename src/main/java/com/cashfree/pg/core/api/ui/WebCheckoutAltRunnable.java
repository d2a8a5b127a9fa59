package com.cashfree.pg.core.api.ui;

// Runs one of the web checkout activity's actions, chosen by kind.
public final class WebCheckoutAltRunnable implements Runnable {
	public final int kind;
	public final CashfreeWebCheckoutActivity activity;

	public WebCheckoutAltRunnable(CashfreeWebCheckoutActivity cashfreeWebCheckoutActivity, int i) {
		this.kind = i;
		this.activity = cashfreeWebCheckoutActivity;
	}

	@Override public final void run() {
		// Kind 0 runs the queued action. Every other kind, not only 1, runs the scheduled action.
		switch(this.kind) {
			case 0: {
				CashfreeWebCheckoutActivity cashfreeWebCheckoutActivity = this.activity;
				CashfreeWebCheckoutActivity.runQueuedAction(cashfreeWebCheckoutActivity);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity cashfreeWebCheckoutActivity = this.activity;
				CashfreeWebCheckoutActivity.runScheduledAction(cashfreeWebCheckoutActivity);
				return;
			}
		}
	}
}
