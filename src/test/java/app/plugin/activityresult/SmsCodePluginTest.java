/*
 * Drives the plugin's listenForCode method through a Robolectric activity attached to a Flutter
 * engine, and records every answer the plugin gives back to Dart in one list. SmsRetrieverDevice
 * sends consent intents, retrieved messages and timeouts to the activity. The main looper is then
 * idled so the plugin handles them before the assertions run. The tests check three things: one
 * call gets exactly one answer, sends made outside a pending call add nothing, and an unknown
 * method is reported as not implemented.
 */
package app.plugin.activityresult;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import standin.SmsRetrieverDevice;

@RunWith(RobolectricTestRunner.class)
public class SmsCodePluginTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FlutterEngine engine = new FlutterEngine(activity);
    private final List<String> answers = new ArrayList<>();
    /**
     * Each answer is recorded as one string, so a test can compare the whole sequence at once, and
     * a second answer to the same call shows up as an extra entry.
     */
    private final MethodChannel.Result dart = new MethodChannel.Result() {
        public void success(Object result) {
            answers.add("success " + result);
        }

        public void error(String code, String message, Object details) {
            answers.add("error " + code + " " + message);
        }

        public void notImplemented() {
            answers.add("notImplemented");
        }
    };

    public SmsCodePluginTest() {
        engine.addPlugin(new PendingResultHolder());
        engine.attachToActivity(activity);
    }

    /**
     * Starts one listenForCode call, lets the device act, then idles the main looper so queued
     * broadcasts and callbacks are handled before the caller checks the answers.
     */
    private void listenThen(Runnable device) {
        engine.invokeMethod(PendingResultHolder.CHANNEL, "listenForCode", null, dart);
        device.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void consentResultAnswersTheCallOnce() {
        Intent consent = new Intent("consent");
        listenThen(() -> SmsRetrieverDevice.sendConsent(activity, consent));
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(consent, started.intent);
        assertEquals(2, started.requestCode);
        // The result is fed back with the same request code the consent screen was started with,
        // 2. The message sent after it must not add a second answer.
        engine.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "Code 123456"));
        SmsRetrieverDevice.sendMessage(activity, "late");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("success Code 123456"), answers);
    }

    @Test
    public void retrievedMessageOrTimeoutAnswersTheCall() {
        // Sent before any listenForCode call, so it must produce no answer.
        SmsRetrieverDevice.sendMessage(activity, "unasked");
        listenThen(() -> SmsRetrieverDevice.sendMessage(activity, "Code 654321"));
        listenThen(() -> SmsRetrieverDevice.sendTimeout(activity));
        // This timeout comes after the second call was already answered, so the list must stay at
        // two answers before the unknown method is tried.
        SmsRetrieverDevice.sendTimeout(activity);
        shadowOf(Looper.getMainLooper()).idle();
        engine.invokeMethod(PendingResultHolder.CHANNEL, "other", null, dart);
        assertEquals(List.of("success Code 654321", "error 408 Timeout exception", "notImplemented"), answers);
        // The device sent only what a listenForCode call started: nothing before it, nothing after the timeout.
        assertEquals(2, shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }
}
