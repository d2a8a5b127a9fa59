/*
 * Holds three values and a kind so that a three-argument static call can run later; the type each
 * value must have depends on kind.
 */
package com.cashfree.pg.core.api.ui;

import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthUser;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;

// Passes three values to the target chosen by kind.
public final class TripleArgRunnable implements Runnable {
	public final int kind;
	public final Object first;
	public final Object second;
	public final Object third;

	public TripleArgRunnable(Object first, Object second, Object third, int kind) {
		this.kind = kind;
		this.first = first;
		this.second = second;
		this.third = third;
	}

	@Override public final void run() {
		// Kind 0 casts first to the native verification activity and the other two values to
		// String; any other kind passes an app, a result and a Boolean to
		// FlutterFirebaseAuthUser.b.
		switch(this.kind) {
			case 0: {
				CashfreeCoreNativeVerificationActivity.runWithValues((CashfreeCoreNativeVerificationActivity)this.first, ((String)this.second), ((String)this.third));
				return;
			}
			default: {
				FlutterFirebaseAuthUser.b((GeneratedAndroidFirebaseAuth.AuthPigeonFirebaseApp)this.first, ((GeneratedAndroidFirebaseAuth.Result)this.second), (Boolean)this.third);
				return;
			}
		}
	}
}
