/*
 * Runs AnalyticsReporter against an AnalyticsEndpoint at a URL, with the reporter's work on one
 * shared single-thread executor. Each test starts payments, reports events and calls sendEvents.
 * It then drains the executor before reading the bodies that the endpoint collected in batches.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsEndpoint;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AnalyticsEndpoint endpoint;

    public AnalyticsReporterTest() throws Exception {
        endpoint = new AnalyticsEndpoint();
    }

    @After
    public void stop() {
        endpoint.close();
    }

    /**
     * Three rounds of the single worker let tasks that queue further tasks on the same executor
     * also finish before the test checks.
     */
    private void drain() throws Exception {
        for (int i = 0; i < 3; i++) {
            executor.submit(() -> {}).get();
        }
    }

    @Test
    public void reportedEventsArePostedAndDeletedOnceAccepted() throws Exception {
        AnalyticsReporter reporter = new AnalyticsReporter(context, endpoint.url(), executor);
        reporter.startPayment(AnalyticsDatabaseTest.payment("order-1", 1));
        reporter.reportEvent("pay_clicked", Collections.singletonMap("mode", "upi"));
        // order-1 must hold only pay_clicked, so an event reported after order-2 starts is not
        // filed under order-1.
        reporter.startPayment(AnalyticsDatabaseTest.payment("order-2", 2));
        reporter.reportEvent("retried", Collections.emptyMap());
        drain();
        reporter.sendEvents();
        drain();
        assertEquals(1, endpoint.batches.size());
        JSONObject payment = new JSONArray(endpoint.batches.get(0)).getJSONObject(0);
        assertEquals("order-1", payment.getString("_id"));
        assertEquals(1, payment.getJSONArray("user_events").length());
        JSONObject event = payment.getJSONArray("user_events").getJSONObject(0);
        assertEquals("pay_clicked", event.getString("name"));
        // extra_params arrives as a JSON string inside the event, hence the second parse.
        assertEquals("upi", new JSONObject(event.getString("extra_params")).getString("mode"));

        // A second send posts nothing, showing that the accepted events were deleted.
        reporter.sendEvents();
        drain();
        assertEquals(1, endpoint.batches.size());
    }

    @Test
    public void eventsStayStoredWhenRefusedOrOffline() throws Exception {
        // A path other than /events records nothing at the endpoint, and order-2 stays stored.
        new AnalyticsReporter(context, endpoint.url().replace("/events", "/other"), executor)
                .startPayment(AnalyticsDatabaseTest.payment("order-2", 1));
        drain();
        new AnalyticsReporter(context, endpoint.url().replace("/events", "/other"), executor).sendEvents();
        drain();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = manager.getActiveNetworkInfo();
        // With no active network nothing is posted. After the connected info is restored, order-2
        // goes out, so neither the refusal nor being offline deleted it.
        shadowOf(manager).setActiveNetworkInfo(null);
        AnalyticsReporter reporter = new AnalyticsReporter(context, endpoint.url(), executor);
        reporter.sendEvents();
        drain();
        assertTrue(endpoint.batches.isEmpty());

        shadowOf(manager).setActiveNetworkInfo(connected);
        reporter.sendEvents();
        drain();
        assertEquals("order-2", new JSONArray(endpoint.batches.get(0)).getJSONObject(0).getString("_id"));
    }
}
