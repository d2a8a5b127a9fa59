// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): the web view's callback type.
package com.cashfree.pg.core.api.ui;

public interface WebViewCallback {
}
