package app.plugin.activityresult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS retriever's consent broadcasts: a consent intent goes to onIntent, a timeout to
 * onFailure. Broadcasts that carry no consent intent are left to the other receiver.
 */
public final class IntentReceiver extends BroadcastReceiver {

    public interface Callback {
        void onIntent(Intent intent);

        void onFailure();
    }

    private final Callback callback;

    IntentReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Status status = intent.getParcelableExtra(SmsRetriever.EXTRA_STATUS);
        if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            callback.onFailure();
        } else if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            Intent consentIntent = intent.getParcelableExtra(SmsRetriever.EXTRA_CONSENT_INTENT);
            if (consentIntent != null) {
                callback.onIntent(consentIntent);
            }
        }
    }
}
