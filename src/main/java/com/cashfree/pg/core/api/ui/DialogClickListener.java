/*
 * Turns a dialog button click into a static call on a checkout activity, passing the dialog and
 * the button index on unchanged.
 */
package com.cashfree.pg.core.api.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatActivity;

// Forwards a dialog button click to the checkout activity chosen by kind.
public final class DialogClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final AppCompatActivity activity;

	public DialogClickListener(AppCompatActivity activity, int kind) {
		this.kind = kind;
		this.activity = activity;
	}

	@Override 
	public final void onClick(DialogInterface dialogInterface, int which) {
		// Kind 0 routes to the subscription checkout and any other kind to the web checkout; the
		// stored activity is cast to that class, so it must match the kind or the cast throws.
		switch(this.kind) {
			case 0: {
				CashfreeSubscriptionCheckoutActivity.onDialogClick((CashfreeSubscriptionCheckoutActivity)this.activity, dialogInterface, which);
				return;
			}
			default: {
				CashfreeWebCheckoutActivity.onDialogClick((CashfreeWebCheckoutActivity)this.activity, dialogInterface, which);
				return;
			}
		}
	}
}
