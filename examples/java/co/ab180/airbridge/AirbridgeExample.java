/*
 * Exercises the Airbridge SDK under Robolectric against the attribution backend.
 * ExampleApplication initializes the SDK when the test process creates it. ExampleActivity calls
 * the identity, tracking, link and purchase APIs in onCreate and hands its launch intent over as a
 * deeplink in onResume. The test opens the activity with a deeplink intent, feeds in a store
 * purchase and resumes the activity again. It then stops tracking and disables the SDK before
 * printing every request the backend received, and awaitEvents paces these steps by the backend's
 * event count.
 */
package co.ab180.airbridge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.backend.AttributionBackendStandIn;

/**
 * The app's part: its Application initializes the SDK, its Activity, opened by a deeplink, identifies
 * the user and the device, tracks a purchase, handles its deeplinks, makes and clicks a tracking link
 * and tracks in-app purchases; the backend stand-in prints every request it received.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AirbridgeExample.ExampleApplication.class)
public class AirbridgeExample {
    public static class ExampleApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            Airbridge.initializeSDK(this, new AirbridgeOption("exampleapp",
                    "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef"));
        }
    }

    public static class ExampleActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Airbridge.setUserID("user-1001");
            Airbridge.setUserEmail("user@example.com");
            Airbridge.setUserAttribute("vip", true);
            Airbridge.setDeviceAlias("crm", "c-77");
            Airbridge.registerPushToken("push-token-1");
            Map<String, Object> semantic = new HashMap<>();
            semantic.put("value", 49.9);
            semantic.put("currency", "USD");
            Airbridge.trackEvent("purchase", semantic, Map.of("coupon", "WELCOME"));
            Airbridge.fetchAirbridgeGeneratedUUID(uuid -> System.out.println("generated UUID: " + uuid));
            Airbridge.handleDeferredDeeplink(uri -> System.out.println("deferred deeplink: " + uri));
            Airbridge.startInAppPurchaseTracking();
            Airbridge.fetchGoogleAdvertisingIdInfo(info -> System.out.println("Google advertising id: " + info));
            System.out.println("uninstall-tracking push: " + Airbridge.isUninstallTrackingNotification(
                    new RemoteMessage(Map.of("airbridge-uninstall-tracking", "true"))));
            // The click is made inside the callback because the short URL exists only once the
            // link has been created.
            Airbridge.createTrackingLink("example", Map.of("deeplink", "exampleapp://promo"), link -> {
                System.out.println("tracking link: " + link.getShortURL() + " " + link.getQrcodeURL());
                Airbridge.click(link.getShortURL(), unit -> System.out.println("clicked, opened its deeplink"));
            });
        }

        /**
         * Runs on each resume, so an activity that is paused and resumed hands its intent to the
         * SDK again.
         */
        @Override
        protected void onResume() {
            super.onResume();
            Airbridge.handleDeeplink(getIntent(), uri -> System.out.println("deeplink: " + uri));
        }
    }

    @Test
    public void run() throws Exception {
        AttributionBackendStandIn backend = new AttributionBackendStandIn();
        backend.start();
        try {
            Intent opening = new Intent(Intent.ACTION_VIEW, Uri.parse("exampleapp://welcome"));
            // setup() drives create, start and resume, so both onCreate's calls and onResume's
            // deeplink handling run here.
            ActivityController<ExampleActivity> activity = Robolectric.buildActivity(ExampleActivity.class, opening).setup();
            awaitEvents(backend, 2);
            // The store reports a purchase (the billing stand-in delivers only what it is handed).
            BillingClient.deliverPurchases(List.of(new Purchase("{\"orderId\":\"GPA.7\",\"productId\":\"gem\"}", "signature")));
            awaitEvents(backend, 3);
            // Pausing, stopping and resuming again brings the same intent through onResume a
            // second time.
            activity.pause().stop();
            activity.start().resume();
            awaitEvents(backend, 4);

            Airbridge.stopTracking();
            Airbridge.trackEvent("not.sent");
            System.out.println("tracking enabled: " + Airbridge.isTrackingEnabled());
            Airbridge.disableSDK();
            System.out.println("SDK enabled: " + Airbridge.isSDKEnabled());
            // Gives the SDK's background threads time to send before the requests are listed.
            Thread.sleep(500);

            for (AttributionBackendStandIn.Received request : backend.received()) {
                System.out.println("backend received: " + request.method() + " " + request.path() + " " + request.body());
            }
        } finally {
            backend.stop();
        }
    }

    /**
     * Polls every 20 ms until the backend holds count events or 15 seconds pass, and returns
     * either way without failing. For example, awaitEvents(backend, 3) returns as soon as a third
     * event arrives.
     */
    private static void awaitEvents(AttributionBackendStandIn backend, int count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15_000;
        while (backend.events().size() < count && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
    }
}
