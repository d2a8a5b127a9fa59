/*
 * Runs PendingResultHolder inside a FlutterEngine attached to a Robolectric activity and walks
 * through three rounds of listenForCode: a retrieved message, a consent screen answered through
 * onActivityResult, and a timeout. Each round invokes the call with DART as the result and makes
 * the device send broadcasts. It then idles the main looper so the registered receivers run and
 * the pending result is answered.
 */
package app.plugin.activityresult;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.SmsRetrieverDevice;

/**
 * The host's part: an activity runs the engine with the SMS-code plug-in. The example plays the Dart
 * side (calls "listenForCode" and prints each answer) and the device (sends the broadcasts of the SMS
 * retriever that the plug-in started, and returns the consent screen's result).
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodePluginExample {
    /**
     * Prints whatever the plug-in answers, so each round's outcome shows on the console.
     */
    private static final MethodChannel.Result DART = new MethodChannel.Result() {
        public void success(Object result) {
            System.out.println("Dart receives: " + result);
        }

        public void error(String code, String message, Object details) {
            System.out.println("Dart receives error " + code + ": " + message);
        }

        public void notImplemented() {
            System.out.println("Dart receives: not implemented");
        }
    };

    @Test
    public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterEngine engine = new FlutterEngine(activity);
        // The plug-in is added before the activity attaches, so onAttachedToActivity registers it
        // as an activity-result listener.
        engine.addPlugin(new PendingResultHolder());
        engine.attachToActivity(activity);

        System.out.println("1. retrieved message");
        engine.invokeMethod(PendingResultHolder.CHANNEL, "listenForCode", null, DART);
        SmsRetrieverDevice.sendMessage(activity, "Your code is 482913");
        // Broadcasts to registered receivers are delivered on the main looper, which Robolectric
        // runs only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("2. user consent");
        engine.invokeMethod(PendingResultHolder.CHANNEL, "listenForCode", null, DART);
        SmsRetrieverDevice.sendConsent(activity, new Intent("com.google.android.gms.auth.api.phone.USER_CONSENT"));
        shadowOf(Looper.getMainLooper()).idle();
        // The consent broadcast led to an activity being started for result, and its request code
        // is passed back below.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        System.out.println("plug-in started " + started.intent.getAction() + " for result, request code " + started.requestCode);
        // PendingResultHolder.onActivityResult answers only request code 2, and with RESULT_OK it
        // reads EXTRA_SMS_MESSAGE from this intent.
        engine.onActivityResult(started.requestCode, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Your code is 771204"));

        System.out.println("3. timeout");
        engine.invokeMethod(PendingResultHolder.CHANNEL, "listenForCode", null, DART);
        SmsRetrieverDevice.sendTimeout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the engine detaches the plug-in, which unregisters its receivers.
        engine.destroy();
    }
}
