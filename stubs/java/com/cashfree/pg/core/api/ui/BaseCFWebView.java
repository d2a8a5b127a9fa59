// Stand-in for the payment checkout's UI (a billing service's client, not rebuilt): its web view; the called
// member records the call.
package com.cashfree.pg.core.api.ui;

import standin.Calls;

public class BaseCFWebView {
    public static void runWithValue(BaseCFWebView self, String value) {
        Calls.record(self, "runWithValue", value);
    }
}
