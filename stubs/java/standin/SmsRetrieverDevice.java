// Stand-in for the device's SMS retriever service (a device service): sends the broadcasts it would
// send, a consent request, a retrieved message or a timeout, that tests and examples play. Like the
// real retriever it sends only while the app's client has started the matching listening, which
// then stops; asked to send with nothing started, it sends nothing.
package standin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class SmsRetrieverDevice {
    // Per app: the listenings started, each named by the extra its broadcast carries.
    private static final Map<Context, Set<String>> LISTENING = new WeakHashMap<>();

    public static synchronized void start(Context context, String extra) {
        LISTENING.computeIfAbsent(context.getApplicationContext(), app -> new HashSet<>()).add(extra);
    }

    public static void sendConsent(Context context, Intent consentIntent) {
        if (stop(context, SmsRetriever.EXTRA_CONSENT_INTENT)) {
            send(context, CommonStatusCodes.SUCCESS, SmsRetriever.EXTRA_CONSENT_INTENT, consentIntent);
        }
    }

    public static void sendMessage(Context context, String message) {
        if (stop(context, SmsRetriever.EXTRA_SMS_MESSAGE)) {
            send(context, CommonStatusCodes.SUCCESS, SmsRetriever.EXTRA_SMS_MESSAGE, message);
        }
    }

    public static void sendTimeout(Context context) {
        boolean consent = stop(context, SmsRetriever.EXTRA_CONSENT_INTENT);
        if (stop(context, SmsRetriever.EXTRA_SMS_MESSAGE) || consent) {
            send(context, CommonStatusCodes.TIMEOUT, null, null);
        }
    }

    private static synchronized boolean stop(Context context, String extra) {
        Set<String> started = LISTENING.get(context.getApplicationContext());
        return started != null && started.remove(extra);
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
