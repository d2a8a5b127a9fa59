/*
 * Buffers named events with string maps until a listener is present, then flushes them all to it
 * in arrival order. The listener is held through a WeakReference, so once it is collected, events
 * queue up again and the oldest are dropped when the buffer is full.
 */
package app.analytics;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

final class EventBuffer {

    private static final class BufferedEvent {
        String name;
        Map<String, String> data;

        /**
         * A null map becomes an empty map, so the listener never receives null data.
         */
        public BufferedEvent(String name, Map<String, String> data) {
            this.name = name;
            if (data != null) {
                this.data = data;
            } else {
                this.data = Collections.emptyMap();
            }
        }
    }
    private WeakReference<EventListener> listener = new WeakReference<>(null);
    private final ArrayList<BufferedEvent> events = new ArrayList<>();

    public EventBuffer() {}

    /** Held weakly: the caller keeps the listener alive. */
    public final void setListener(EventListener eventListener) {
        this.listener = new WeakReference<>(eventListener);
    }

    public final void addEvent(String name, Map<String, String> data) {
        // Drop the oldest event once the buffer is full
        if (this.events.size() > 24) {
            this.events.remove(0);
        }
        this.events.add(new BufferedEvent(name, data));
        if (this.listener.get() != null && this.events.size() > 0) {
            Iterator<BufferedEvent> it = this.events.iterator();
            while (it.hasNext()) {
                BufferedEvent next = it.next();
                // Read again for each event, because the weak reference can be cleared between
                // calls.
                if (this.listener.get() != null) {
                    this.listener.get().onEvent(next.name, next.data);
                }
            }
            this.events.clear();
        }
    }
}
