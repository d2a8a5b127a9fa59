package app.plugin.activityresult;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * Receives the SMS retriever's retrieved-message broadcasts: the message goes to onSuccess, a
 * timeout to onFailure. Broadcasts that carry no message are left to the other receiver.
 */
public final class MessageReceiver extends BroadcastReceiver {

    public interface Callback {
        void onSuccess(String message);

        void onFailure();
    }

    private final Callback callback;

    MessageReceiver(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Status status = intent.getParcelableExtra(SmsRetriever.EXTRA_STATUS);
        if (status.getStatusCode() == CommonStatusCodes.TIMEOUT) {
            callback.onFailure();
        } else if (status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = intent.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (message != null) {
                callback.onSuccess(message);
            }
        }
    }
}
