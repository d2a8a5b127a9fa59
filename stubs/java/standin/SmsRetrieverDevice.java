// Stand-in for the device's SMS retriever service (a device service): sends the broadcasts it would
// send, a consent request, a retrieved message or a timeout, that tests and examples play.
package standin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class SmsRetrieverDevice {
    public static void sendConsent(Context context, Intent consentIntent) {
        send(context, CommonStatusCodes.SUCCESS, SmsRetriever.EXTRA_CONSENT_INTENT, consentIntent);
    }

    public static void sendMessage(Context context, String message) {
        send(context, CommonStatusCodes.SUCCESS, SmsRetriever.EXTRA_SMS_MESSAGE, message);
    }

    public static void sendTimeout(Context context) {
        send(context, CommonStatusCodes.TIMEOUT, null, null);
    }

    private static void send(Context context, int status, String key, Object value) {
        Intent intent = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtra(SmsRetriever.EXTRA_STATUS, new Status(status));
        if (value instanceof Intent) {
            intent.putExtra(key, (Intent) value);
        } else if (value != null) {
            intent.putExtra(key, (String) value);
        }
        context.sendBroadcast(intent);
    }
}
