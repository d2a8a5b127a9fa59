/*
 * Packs a deferred call into a Runnable. kind picks which static helper run() calls, and target,
 * callback and extra are cast to that helper's parameter types. Kinds 0 to 2 come from the general
 * constructor. The FlutterFirebaseMessagingPlugin constructor fixes kind 3, which run() handles in
 * its default branch.
 */
package app.analytics;

import android.view.KeyEvent;

import com.cashfree.pg.core.hidden.network.response.models.config.OrderDetails;
import com.cashfree.pg.ui.hidden.checkout.CashfreeNativeCheckoutActivity;
import com.cashfree.pg.ui.hidden.checkout.s_2;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.embedding.android.KeyEmbedderResponder;
import io.flutter.embedding.android.KeyboardMap;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingPlugin;

import java.util.Map;

public final class DispatchingRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object extra;
    public final Object callback;

    /**
     * Field roles depend on kind: for kind 0, callback holds the event name as a String and extra
     * holds the Map.
     */
    public DispatchingRunnable(Object target, Object callback, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.callback = callback;
        this.extra = extra;
    }

    public DispatchingRunnable(FlutterFirebaseMessagingPlugin flutterFirebaseMessagingPlugin, Map map, TaskCompletionSource taskCompletionSource) {
        kind = 3;
        this.target = flutterFirebaseMessagingPlugin;
        this.extra = map;
        this.callback = taskCompletionSource;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                AnalyticsReporter.reportEvent((AnalyticsReporter) target, (String) callback, (Map) extra);
                return;
            case 1:
                // Kind 1 needs a CashfreeNativeCheckoutActivity target, an s_2 in callback and
                // OrderDetails in extra.
                CashfreeNativeCheckoutActivity.x((CashfreeNativeCheckoutActivity) target, (s_2) callback, (OrderDetails) extra);
                return;
            case 2:
                // Kind 2 needs a KeyEmbedderResponder target, a KeyboardMap.KeyPair in callback
                // and a KeyEvent in extra.
                KeyEmbedderResponder.a((KeyEmbedderResponder) target, (KeyboardMap.KeyPair) callback, (KeyEvent) extra);
                return;
            // Any other kind lands here and needs a FlutterFirebaseMessagingPlugin target.
            default:
                FlutterFirebaseMessagingPlugin.o((FlutterFirebaseMessagingPlugin) target, (Map) extra, (TaskCompletionSource) callback);
                return;
        }
    }
}
