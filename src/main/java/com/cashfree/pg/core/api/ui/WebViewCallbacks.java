/*
 * Static hooks for errors, codes, failures, cancel, start and messages on a WebViewCallback; each
 * body is empty, so every call returns without using its arguments.
 */
package com.cashfree.pg.core.api.ui;

import com.cashfree.pg.core.api.utils.CFErrorResponse;

public final class WebViewCallbacks {
	public static void notifyError(WebViewCallback webViewCallback, String str) {
	}

	public static void notifyCode(WebViewCallback webViewCallback, int code) {
	}

	public static void notifyFailure(WebViewCallback webViewCallback, CFErrorResponse errorResponse, String str) {
	}

	public static void notifyCancel(WebViewCallback webViewCallback) {
	}

	public static void notifyStart(WebViewCallback webViewCallback) {
	}

	public static void notifyMessage(WebViewCallback webViewCallback, String message) {
	}
}
