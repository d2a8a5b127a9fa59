/*
 * Builds each user event from the reported name and data plus the device's network type, free
 * memory and current time, and stores it under the id of the payment started last. startPayment
 * and reportEvent both queue their work on the AnalyticsDatabase executor, so an event takes the
 * id of the last startPayment called before it. sendEvents loads payment events into a
 * DispatchingCallback. processEvents turns a list of payment events into one JSON array, posts it,
 * and deletes its events once the endpoint accepts it.
 */
package app.analytics;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.logger.Logger;
import app.model.UserExceptionEntity;
import app.storage.AnalyticsDbHelper;
import app.storage.PaymentEventEntity;
import app.storage.UserEventEntity;

import com.cashfree.pg.network.NetworkStateProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;

/**
 * Records the user events of the current payment in the analytics database and posts stored
 * payment events, in batches, to the analytics endpoint.
 */
public final class AnalyticsReporter {

    private final Context context;
    private final String endpointUrl;
    private final AnalyticsDatabase database;
    private final NetworkStateProvider networkCheck;
    /**
     * It is null until the first startPayment task has run, so events reported before then are
     * built with a null id.
     */
    private volatile String paymentId;

    public AnalyticsReporter(Context context, String endpointUrl, ExecutorService executor) {
        // Keeps the application context, not the caller's, for the database helper and the system
        // services.
        this.context = context.getApplicationContext();
        this.endpointUrl = endpointUrl;
        this.database = new AnalyticsDatabase(new AnalyticsDbHelper(this.context), executor);
        this.networkCheck = new ContextNetworkCheck(this.context, 0);
    }

    /**
     * Stores the payment event once; the events reported from now on belong to it. Both run on the
     * executor, in the order of the calls.
     */
    public void startPayment(PaymentEventEntity paymentEvent) {
        // The id is queued rather than assigned here, so an event queued before this call keeps
        // the earlier id. For example, upi_selected, reported before order_1002 starts, stays
        // under order_1001.
        this.database.getExecutor().execute(() -> this.paymentId = paymentEvent.getId());
        this.database.savePaymentEventAsync(paymentEvent);
    }

    public void reportEvent(String name, Map<String, String> data) {
        this.database.getExecutor().execute(new DispatchingRunnable(this, name, data, 0));
    }

    /** Loads a batch of stored payment events and posts it when the network is connected. */
    public void sendEvents() {
        this.database.loadPaymentEvents(new DispatchingCallback(this, 0));
    }

    static void reportEvent(AnalyticsReporter self, String name, Map data) {
        JSONObject extraParams = new JSONObject(data);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        ((ActivityManager) self.context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memory);
        NetworkInfo network = ((ConnectivityManager) self.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // With no active network the network type is NONE, and free_ram is the available memory in
        // bytes, stored as text.
        self.database.insertUserEvent(new UserEventEntity(self.paymentId, name, network == null ? "NONE" : network.getTypeName(),
                String.valueOf(memory.availMem), extraParams.toString(), System.currentTimeMillis()));
    }

    /** Posts the batch; each event of a batch the endpoint accepts (2xx) is deleted. */
    static void processEvents(AnalyticsReporter self, List events) {
        // An empty list or a missing connection returns before any request is made, leaving the
        // events stored for a later send.
        if (events.isEmpty() || !self.networkCheck.isNetworkConnected()) {
            return;
        }
        try {
            JSONArray batch = new JSONArray();
            // An element that is not a PaymentEventEntity throws ClassCastException, which the
            // catch below logs.
            for (Object event : events) {
                batch.put(toJSON((PaymentEventEntity) event));
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(self.endpointUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(batch.toString().getBytes(StandardCharsets.UTF_8));
            }
            // Reading the response code completes the request; the response body is not read.
            int code = connection.getResponseCode();
            connection.disconnect();
            // Integer division keeps the hundreds digit. 200 and 204 give 2 and delete the batch's
            // events, while 302 gives 3 and 500 gives 5, which leave them stored.
            if (code / 100 == 2) {
                for (Object event : events) {
                    self.database.deleteEventsById((PaymentEventEntity) event);
                }
            }
        } catch (Exception e) {
            Logger.getInstance().log("CFAnalyticsReporter", "Upload failed: " + e.getMessage());
        }
    }

    /**
     * The keys match the column names of the PAYMENT_EVENT, USER_EVENT and USER_EXCEPTION tables,
     * and the entity's id is sent as _id.
     */
    private static JSONObject toJSON(PaymentEventEntity event) throws JSONException {
        JSONArray userEvents = new JSONArray();
        for (UserEventEntity userEvent : event.getUserEvents()) {
            userEvents.put(new JSONObject().put("name", userEvent.getName()).put("network_type", userEvent.getNetworkType())
                    .put("free_ram", userEvent.getFreeRam()).put("extra_params", userEvent.getExtraParams())
                    .put("timestamp", userEvent.getTimestamp()));
        }
        JSONArray userExceptions = new JSONArray();
        for (UserExceptionEntity exception : event.getUserExceptions()) {
            userExceptions.put(new JSONObject().put("exception_values", exception.getValues())
                    .put("exception_level", exception.getLevel()).put("exception_culprit", exception.getCulprit())
                    .put("timestamp", exception.getTimestamp()));
        }
        return new JSONObject().put("_id", event.getId()).put("environment", event.getEnvironment())
                .put("sdk_version", event.getSdkVersion()).put("release_version", event.getReleaseVersion())
                .put("source", event.getSource()).put("request_id", event.getRequestId())
                .put("contexts", event.getContexts()).put("timestamp", event.getTimestamp())
                .put("user_events", userEvents).put("user_exceptions", userExceptions);
    }
}
