/*
 * Flutter plug-in that answers the Dart call listenForCode with an SMS code from the SMS
 * retriever. Each call keeps its result in the static pendingResult and drops any receivers left
 * from the previous call. It then registers an IntentReceiver and a MessageReceiver for
 * SMS_RETRIEVED_ACTION and starts both the consent request and the retriever, while
 * onActivityResult passes the consent screen's message on. onAttachedToEngine must run before any
 * call, since it sets the context that the receivers and the client use.
 */
package app.plugin.activityresult;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.auth.api.phone.SmsRetrieverClient;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * The SMS-code plug-in. The Dart call "listenForCode" is held as the pending result while the
 * plug-in starts the SMS retriever and listens for its broadcasts; the first message, consent result
 * or timeout answers it.
 */
public final class PendingResultHolder implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        PluginRegistry.ActivityResultListener {

    static final String CHANNEL = "app.plugin.activityresult";

    /**
     * Static, so every instance and the package's callbacks share one pending Dart result through
     * getPendingResult and clearPendingResult.
     */
    private static MethodChannel.Result pendingResult;

    private MethodChannel channel;
    private Context context;
    private Activity activity;
    private BroadcastReceiver consentReceiver;
    private BroadcastReceiver messageReceiver;

    static Activity getActivity(PendingResultHolder holder) {
        return holder.activity;
    }

    static MethodChannel.Result getPendingResult() {
        return pendingResult;
    }

    static void clearPendingResult() {
        pendingResult = null;
    }

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), CHANNEL);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        stopListening();
    }

    @Override
    public void onAttachedToActivity(ActivityPluginBinding binding) {
        activity = binding.getActivity();
        binding.addActivityResultListener(this);
    }

    @Override
    public void onDetachedFromActivity() {
        activity = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Any other method is refused without touching the pending result or the receivers.
        if (!"listenForCode".equals(call.method)) {
            result.notImplemented();
            return;
        }
        // A newer call replaces an earlier result that was never answered. stopListening first
        // removes the earlier receivers, so a broadcast is not handled twice.
        pendingResult = result;
        stopListening();
        consentReceiver = listen(new IntentReceiver(new ActivityResultCallback(this)));
        messageReceiver = listen(new MessageReceiver(new ResultCallback()));
        // The retriever broadcasts only what was started: a consent request, and a retrieved message.
        SmsRetrieverClient client = SmsRetriever.getClient(context);
        client.startSmsUserConsent(null);
        client.startSmsRetriever();
    }

    /** The consent screen's outcome: its message answers the pending result. */
    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes return false, so other activity-result listeners can take them.
        if (requestCode != 2) {
            return false;
        }
        // A cancelled screen or missing data passes null; for example, RESULT_CANCELED gives
        // onSuccess(null).
        new ResultCallback().onSuccess(resultCode == Activity.RESULT_OK && data != null
                ? data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE) : null);
        return true;
    }

    private BroadcastReceiver listen(BroadcastReceiver receiver) {
        IntentFilter filter = new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION);
        // From API 33 registerReceiver takes an export flag, and RECEIVER_EXPORTED lets the
        // retriever's broadcasts, which another app sends, reach the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        return receiver;
    }

    private void stopListening() {
        // Both receivers are set and cleared together, so checking one covers the other.
        if (consentReceiver != null) {
            context.unregisterReceiver(consentReceiver);
            context.unregisterReceiver(messageReceiver);
            consentReceiver = null;
            messageReceiver = null;
        }
    }
}
