/*
 * Drives AnalyticsReporter with one single-thread executor, shared by the reporter and by a second
 * AnalyticsDatabase on the same database file, so every store, load and delete runs in turn on
 * that thread. Two payments are started with events between them. The stored rows are read back,
 * sendEvents posts them to the endpoint, and the example prints the stored events, the received
 * batches and whether any events remain.
 */
package app.analytics;

import app.storage.AnalyticsDbHelper;
import app.storage.PaymentEventEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.AnalyticsEndpoint;

/**
 * The app's part: reports the events of two payments through AnalyticsReporter to the endpoint
 * stand-in, and prints what was stored before sending and what the endpoint received.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsReporterExample {
    @Test
    public void run() throws Exception {
        // One thread runs the tasks in the order they were submitted, and the waits below depend
        // on that order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try (AnalyticsEndpoint endpoint = new AnalyticsEndpoint()) {
            AnalyticsReporter reporter = new AnalyticsReporter(RuntimeEnvironment.getApplication(), endpoint.url(), executor);
            reporter.startPayment(new PaymentEventEntity("order_1001", "SANDBOX", "2.1.0", "native", "req-1", "1.4", "{\"amount\":\"499.00\"}", System.currentTimeMillis(), null));
            reporter.reportEvent("checkout_opened", Collections.singletonMap("screen", "payment_modes"));
            reporter.reportEvent("upi_selected", Collections.singletonMap("app", "any"));
            reporter.startPayment(new PaymentEventEntity("order_1002", "SANDBOX", "2.1.0", "native", "req-2", "1.4", "{\"amount\":\"120.00\"}", System.currentTimeMillis(), null));
            reporter.reportEvent("card_selected", Collections.emptyMap());
            // An empty task finishes only after every task queued before it, and repeating the
            // wait lets tasks queued by those tasks run too.
            for (int i = 0; i < 3; i++) {
                executor.submit(() -> {}).get();
            }

            // AnalyticsDbHelper opens the same cf_analytics.db file, so this database sees what
            // the reporter stored.
            AnalyticsDatabase stored = new AnalyticsDatabase(new AnalyticsDbHelper(RuntimeEnvironment.getApplication()), executor);
            AtomicReference<List<PaymentEventEntity>> events = new AtomicReference<>();
            stored.loadPaymentEvents(events::set);
            executor.submit(() -> {}).get();
            for (PaymentEventEntity event : events.get()) {
                System.out.println("stored: " + event.getId() + " with " + event.getUserEvents().size() + " user event(s)");
            }

            reporter.sendEvents();
            for (int i = 0; i < 3; i++) {
                executor.submit(() -> {}).get();
            }
            for (String batch : endpoint.batches) {
                System.out.println("endpoint received: " + batch);
            }
            // This runs on the same thread after sendEvents' work, and the wait below lets it
            // print before the endpoint is closed.
            stored.hasPaymentEvents(left -> System.out.println("events left stored after sending: " + left));
            executor.submit(() -> {}).get();
        }
        executor.shutdown();
    }
}
