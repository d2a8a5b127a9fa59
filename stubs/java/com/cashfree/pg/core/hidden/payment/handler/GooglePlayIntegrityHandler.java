// Stand-in for the payment checkout's Play Integrity handler: its success handler hands the
// response's token to the callback.
package com.cashfree.pg.core.hidden.payment.handler;

import com.google.android.play.core.integrity.IntegrityTokenResponse;

public class GooglePlayIntegrityHandler {
    public interface IntegrityCallback {
        void onToken(String token);
    }

    public static void b(IntegrityCallback callback, IntegrityTokenResponse response) {
        callback.onToken(response.token());
    }
}
