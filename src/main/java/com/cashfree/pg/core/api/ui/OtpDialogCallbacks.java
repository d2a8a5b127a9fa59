/*
 * Both static hooks have empty bodies, so calling either one does nothing with the callback.
 */
package com.cashfree.pg.core.api.ui;

public final class OtpDialogCallbacks {
	public static void notifyShown(CFOTPBottomSheet.OTPDialogCallback callback) {
	}

	public static void notifyDismissed(CFOTPBottomSheet.OTPDialogCallback callback) {
	}
}
