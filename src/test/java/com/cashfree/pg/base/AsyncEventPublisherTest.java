/*
 * Checks AsyncEventPublisher on a single-thread executor, with an anonymous subclass that counts
 * transformResponse calls and prefixes "#". The executor runs one task at a time, so submitting an
 * empty task and waiting on it guarantees that every earlier delivery has finished before an
 * assertion reads the shared list.
 */
package com.cashfree.pg.base;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;

public class AsyncEventPublisherTest {
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final List<String> received = new ArrayList<>();
    /**
     * Written on the worker thread and read only after a wait on the executor; it shows one
     * transform per published event, whatever the number of subscribers.
     */
    private int transforms;

    private final AsyncEventPublisher<Integer, String> publisher = new AsyncEventPublisher<Integer, String>(executor) {
        @Override
        public String transformResponse(Integer input) {
            transforms++;
            return "#" + input;
        }
    };

    @Test
    public void deliversOneTransformedOutputToSubscribersInOrder() throws Exception {
        AsyncEventPublisher.EventSubscriber<String> first = output -> received.add("first " + output + " " + Thread.currentThread().getName());
        AsyncEventPublisher.EventSubscriber<String> second = output -> received.add("second " + output);
        publisher.subscribe(first);
        publisher.subscribe(second);
        // Subscribing first again adds no second delivery; "first #1" appears once.
        publisher.subscribe(first);
        publisher.publishEvent(1);
        executor.submit(() -> {}).get();
        // The worker's thread name must match the one first recorded, showing that delivery runs
        // on the executor, not on the publishing thread.
        String worker = executor.submit(() -> Thread.currentThread().getName()).get();
        assertEquals(Arrays.asList("first #1 " + worker, "second #1"), received);
        assertEquals(1, transforms);

        publisher.unSubscribe(first);
        publisher.publishEvent(2);
        executor.submit(() -> {}).get();
        // After removeAllSubscribers, event 3 reaches no one, so the list ends at "second #2".
        publisher.removeAllSubscribers();
        publisher.publishEvent(3);
        executor.submit(() -> {}).get();
        assertEquals(Arrays.asList("first #1 " + worker, "second #1", "second #2"), received);
    }

    @Test
    public void subscribingWhileAnEventIsDeliveredStillReachesTheOtherSubscribers() throws Exception {
        CountDownLatch entered = new CountDownLatch(1);
        CountDownLatch subscribed = new CountDownLatch(1);
        // This subscriber holds the worker inside the delivery until the late subscriber has been
        // added.
        publisher.subscribe(output -> {
            entered.countDown();
            try {
                subscribed.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        publisher.subscribe(output -> received.add("second " + output));
        publisher.publishEvent(1);
        entered.await();
        // Subscribes while event 1 is being delivered. That delivery still reaches "second" and
        // does not include the late subscriber.
        publisher.subscribe(output -> received.add("late " + output));
        subscribed.countDown();
        // Waits for the delivery of event 1, released just above, to finish before reading the
        // list.
        executor.submit(() -> {}).get();
        assertEquals(Arrays.asList("second #1"), received);
    }
}
