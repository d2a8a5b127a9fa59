package com.cashfree.pg.core.api.ui;

// Runs one of the web checkout activity's actions, chosen by kind.
public final class WebCheckoutRunnable implements Runnable {
	public final int kind;
	public final CashfreeWebCheckoutActivity activity;

	public WebCheckoutRunnable(CashfreeWebCheckoutActivity cashfreeWebCheckoutActivity, int i) {
		this.kind = i;
		this.activity = cashfreeWebCheckoutActivity;
	}

	@Override public final void run() {
		// Kind 0 runs the pending action. Every other kind, not only 1, runs the deferred action.
		switch(this.kind) {
			case 0: {
				CashfreeWebCheckoutActivity cashfreeWebCheckoutActivity = this.activity;
				CashfreeWebCheckoutActivity.runPendingAction(cashfreeWebCheckoutActivity);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity cashfreeWebCheckoutActivity = this.activity;
				CashfreeWebCheckoutActivity.runDeferredAction(cashfreeWebCheckoutActivity);
				return;
			}
		}
	}
}
