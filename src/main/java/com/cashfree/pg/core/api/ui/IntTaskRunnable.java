/*
 * Holds a target and an int so that a static handler can receive that value later, when run is
 * called.
 */
package com.cashfree.pg.core.api.ui;

import io.flutter.plugins.imagepicker.ImagePickerDelegate;

// Passes an int value to the target chosen by kind.
public final class IntTaskRunnable implements Runnable {
	public final int kind;
	public final Object target;
	public final int value;

	public IntTaskRunnable(Object target, int value, int kind) {
		this.kind = kind;
		this.target = target;
		this.value = value;
	}

	@Override public final void run() {
		// Kind 0 hands the value to the subscription checkout activity; any other kind casts
		// target to ImagePickerDelegate and passes it with the value to its c method.
		switch(this.kind) {
			case 0: {
				CashfreeSubscriptionCheckoutActivity.runWithValue((CashfreeSubscriptionCheckoutActivity)this.target, this.value);
				return;
			}
			default: {
				ImagePickerDelegate.c((ImagePickerDelegate)this.target, this.value);
				return;
			}
		}
	}
}
