/*
 * Tests AnalyticsDatabase over an AnalyticsDbHelper on the Robolectric application, with all
 * database work on one single-thread executor. Callback queries are awaited by queuing an empty
 * task behind them. The tests cover duplicate and empty ids, the load order and its limit, the
 * attachment of user events and exceptions, deletion, and clearing.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import app.model.UserExceptionEntity;
import app.storage.AnalyticsDbHelper;
import app.storage.PaymentEventEntity;
import app.storage.UserEventEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDatabaseTest {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final AnalyticsDatabase database = new AnalyticsDatabase(new AnalyticsDbHelper(RuntimeEnvironment.getApplication()), executor);

    /**
     * Also used by AnalyticsReporterTest; the timestamp is what load order follows.
     */
    static PaymentEventEntity payment(String id, long timestamp) {
        return new PaymentEventEntity(id, "SANDBOX", "2.0", "web", "req-" + id, "1.0", "{}", timestamp, null);
    }

    /**
     * With a single worker thread, the empty task's get() returns only after the query queued
     * before it has run and set the result.
     */
    private <T> T await(java.util.function.Consumer<com.cashfree.pg.base.ValueCallback<T>> query) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        query.accept(result::set);
        executor.submit(() -> {}).get();
        return result.get();
    }

    private List<PaymentEventEntity> load() throws Exception {
        return await(database::loadPaymentEvents);
    }

    @Test
    public void storesPaymentEventsWithTheirRowsAndDeletesThem() throws Exception {
        AnalyticsDatabase.savePaymentEvent(database, payment("p1", 20));
        // A second save of p1 with other values must not replace the first row: p1 later reads
        // SANDBOX, and the empty id never comes back.
        AnalyticsDatabase.savePaymentEvent(database, new PaymentEventEntity("p1", "PROD", "9", "x", "y", "z", "{}", 1, null));
        AnalyticsDatabase.savePaymentEvent(database, payment("", 5));
        database.savePaymentEventAsync(payment("p2", 10));
        database.insertUserEvent(new UserEventEntity("p1", "late", "WIFI", "1", "{}", 300));
        database.insertUserEvent(new UserEventEntity("p1", "early", "WIFI", "1", "{}", 100));
        database.insertUserEvent(new UserEventEntity("p2", "other", "WIFI", "1", "{}", 200));
        database.insertUserEvent(new UserEventEntity("", "dropped", "WIFI", "1", "{}", 200));
        boolean[] ran = new boolean[1];
        database.insertUserException(new UserExceptionEntity("p1", "boom", "error", "Checkout", 50), () -> ran[0] = true);

        List<PaymentEventEntity> events = load();
        assertTrue(ran[0]);
        // p2, at timestamp 10, loads before p1 at 20. p1's user events come back as early (100),
        // then late (300), not in insert order.
        assertEquals(2, events.size());
        assertEquals("p2", events.get(0).getId());
        PaymentEventEntity p1 = events.get(1);
        assertEquals("SANDBOX", p1.getEnvironment());
        assertEquals(2, p1.getUserEvents().size());
        assertEquals("early", p1.getUserEvents().get(0).getName());
        assertEquals("late", p1.getUserEvents().get(1).getName());
        assertEquals("Checkout", p1.getUserExceptions().get(0).getCulprit());
        assertEquals("other", events.get(0).getUserEvents().get(0).getName());
        assertTrue(await(database::hasPaymentEvents));

        database.deleteEventsById(p1);
        events = load();
        assertEquals(1, events.size());
        assertEquals("p2", events.get(0).getId());

        database.clearAll();
        assertFalse(await(database::hasPaymentEvents));
        // After clearAll, a user event inserted before its payment is still attached once that
        // payment is saved, so the link is by id, not by save order.
        database.insertUserEvent(new UserEventEntity("p2", "orphan", "WIFI", "1", "{}", 1));
        AnalyticsDatabase.savePaymentEvent(database, payment("p2", 10));
        assertEquals(1, load().get(0).getUserEvents().size());
    }

    @Test
    public void loadsTheOldestTwentyPaymentEvents() throws Exception {
        List<String> oldest = new ArrayList<>();
        // Saving timestamps 25 down to 1 makes insert order differ from the expected p1..p20, so
        // the check proves both the limit of twenty and the ascending sort.
        for (int i = 25; i > 0; i--) {
            AnalyticsDatabase.savePaymentEvent(database, payment("p" + i, i));
        }
        for (int i = 1; i <= 20; i++) {
            oldest.add("p" + i);
        }
        List<String> loaded = new ArrayList<>();
        for (PaymentEventEntity event : load()) {
            loaded.add(event.getId());
        }
        assertEquals(oldest, loaded);
    }
}
