package com.cashfree.pg.core.api.ui;

// Passes a flag to the activity action chosen by kind.
public final class BooleanTaskRunnable implements Runnable {
	public final int kind;
	/**
	 * Held as CoreBaseActivity but cast per kind. Kind 0 needs the native verification activity,
	 * and any other kind needs the web checkout activity.
	 */
	public final CoreBaseActivity activity;
	public final boolean flag;

	public BooleanTaskRunnable(CoreBaseActivity coreBaseActivity, boolean z, int i) {
		this.kind = i;
		this.activity = coreBaseActivity;
		this.flag = z;
	}

	@Override public final void run() {
		switch(this.kind) {
			case 0: {
				CoreBaseActivity coreBaseActivity = this.activity;
				CashfreeCoreNativeVerificationActivity.runWithFlag((CashfreeCoreNativeVerificationActivity)coreBaseActivity, this.flag);
				return;
			}
			default: {
				CoreBaseActivity coreBaseActivity = this.activity;
				CashfreeWebCheckoutActivity.runWithFlag((CashfreeWebCheckoutActivity)coreBaseActivity, this.flag);
				return;
			}
		}
	}
}
