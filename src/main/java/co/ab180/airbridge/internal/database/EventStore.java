/*
 * Declares storage for queued events keyed by uuid: inserting, checking, timestamp updates,
 * deletion, counts and size totals, and reading pending entries. DefaultArgs fills in omitted
 * optional arguments before it calls insertEventEntity.
 */
package co.ab180.airbridge.internal.database;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface EventStore {

    void deleteEvent(@NotNull String uuid);
    void deleteEvents(@NotNull List<String> uuids);
    @Nullable
    Long getEventTime(@NotNull String uuid);
    long getEventCount();
    long getTotalSize();
    long getOldestEventTime();
    @Nullable
    Long getLastEventId();
    @NotNull
    List<EventEntry> getPendingEntries();
    /**
     * payload and sessionToken are the only nullable inputs, and they are the two that DefaultArgs
     * can set to null.
     */
    void insertEventEntity(
            @NotNull String uuid,
            int backendHintOrdinal,
            long createdTimestamp,
            @NotNull String name,
            @Nullable String payload,
            @Nullable String sessionToken
    );
    void setEventsEnabled(boolean enabled);
    void updateEventTimestamp(@NotNull String uuid, long timestamp);
    boolean hasEvent(@NotNull String uuid);
    boolean isFull();

    public static final class DefaultArgs {

        /**
         * Bit 16 in defaultMask replaces payload and bit 32 replaces sessionToken. For example,
         * mask 48 nulls both, while mask 0 passes every argument through unchanged.
         */
        public static void insertEventEntity(EventStore eventStore, String uuid, int backendHintOrdinal, long createdTimestamp, String name, String payload, String sessionToken, int defaultMask, Object superCall) {
            // A non-null superCall always throws before any store call is made.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: insertEventEntity");
            }
            if ((defaultMask & 16) != 0) {
                payload = null;
            }
            if ((defaultMask & 32) != 0) {
                sessionToken = null;
            }
            eventStore.insertEventEntity(uuid, backendHintOrdinal, createdTimestamp, name, payload, sessionToken);
        }
    }
}
