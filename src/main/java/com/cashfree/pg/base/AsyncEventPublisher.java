package com.cashfree.pg.base;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.concurrent.ExecutorService;

/**
 * Transforms each published input once and hands that same output to every subscriber, in
 * subscription order, on the executor's thread.
 */
public abstract class AsyncEventPublisher<I,O> {

    protected final ExecutorService executorService;
    protected final LinkedHashSet<EventSubscriber<O>> cfEventCallbacks;

    public interface EventSubscriber<O> {
        void onEvent(O response);
    }

    public AsyncEventPublisher(ExecutorService executorService){
        this.executorService = executorService;
        this.cfEventCallbacks = new LinkedHashSet<>();
    }

    public synchronized void publishEvent(I event){
        // The set is read only when this task runs, so subscribers added or removed before then
        // see the change; the task walks a copy, so changes made meanwhile wait for the next event.
        // A subscriber that throws stops delivery to the ones after it.
        executorService.execute(()-> {
            O response = transformResponse(event);
            Iterator<EventSubscriber<O>> iterator;
            synchronized (this) {
                iterator = new ArrayList<>(cfEventCallbacks).iterator();
            }
            while (iterator.hasNext()) {
                iterator.next().onEvent(response);
            }
        });
    }

    public synchronized void removeAllSubscribers(){
        cfEventCallbacks.clear();
    }

    /**
     * Re-adding an equal subscriber keeps its first position, and it still gets one call per
     * event.
     */
    public synchronized void subscribe(EventSubscriber<O> cfEventSubscriber){
        cfEventCallbacks.add(cfEventSubscriber);
    }

    public synchronized void unSubscribe(EventSubscriber<O> cfEventSubscriber){
        cfEventCallbacks.remove(cfEventSubscriber);
    }

    public abstract O transformResponse(I input);
}
