/*
 * Keeps event packets as rows of the event table and answers the delivery side's questions about
 * them: how many there are, how large and how old they are, and which are pending. Rows are
 * written one at a time by uuid and read back in id order by getPendingEntries. A boolean in the
 * preferences decides whether that read returns anything at all; the other methods ignore it.
 */
package co.ab180.airbridge.internal.database

import android.content.ContentValues
import android.database.DatabaseUtils
import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.internal.database.event.EventDatabase
import co.ab180.airbridge.internal.database.event.EventDatabase.Companion.TABLE

/**
 * [EventStore] over the event table; the on/off switch of storage lives in the preferences.
 */
internal class EventStorageRepositoryImpl(
    private val database: EventDatabase,
    private val preferences: PreferenceDatabase,
) : EventStore {

    override fun deleteEvent(uuid: String) {
        database.writableDatabase.delete(TABLE, "uuid=?", arrayOf(uuid))
    }

    /**
     * Issues one DELETE per uuid, so an empty list does nothing and a uuid with no row removes
     * nothing.
     */
    override fun deleteEvents(uuids: List<String>) = uuids.forEach { deleteEvent(it) }

    override fun getEventTime(uuid: String): Long? =
        database.readableDatabase.query(TABLE, arrayOf("created_timestamp"), "uuid=?", arrayOf(uuid), null, null, null)
            .use { if (it.moveToFirst()) it.getLong(0) else null }

    override fun getEventCount(): Long = DatabaseUtils.queryNumEntries(database.readableDatabase, TABLE)

    /**
     * LENGTH counts the characters of the TEXT payload, and SUM skips null payloads. IFNULL turns
     * the NULL that SUM gives on no rows into 0; for example, payloads "ab" and null give 2.
     */
    override fun getTotalSize(): Long =
        DatabaseUtils.longForQuery(database.readableDatabase, "SELECT IFNULL(SUM(LENGTH(payload)), 0) FROM $TABLE", null)

    override fun getOldestEventTime(): Long =
        DatabaseUtils.longForQuery(database.readableDatabase, "SELECT IFNULL(MIN(created_timestamp), 0) FROM $TABLE", null)

    /**
     * MAX over an empty table still yields one row holding NULL, which the isNull check turns into
     * null.
     */
    override fun getLastEventId(): Long? =
        database.readableDatabase.rawQuery("SELECT MAX(id) FROM $TABLE", null)
            .use { if (it.moveToFirst() && !it.isNull(0)) it.getLong(0) else null }

    /**
     * With storage switched off this returns nothing even though the rows remain. toList runs
     * inside use, so every row is read before the cursor closes.
     */
    override fun getPendingEntries(): List<EventEntry> {
        if (!preferences.optBoolean(EVENTS_ENABLED, true)) return emptyList()
        return database.readableDatabase.query(
            TABLE, arrayOf("uuid", "backend_hint", "created_timestamp", "name", "payload", "session_token"),
            null, null, null, null, "id ASC"
        ).use { cursor ->
            generateSequence { if (cursor.moveToNext()) cursor else null }.map {
                EventEntry(it.getString(0), it.getInt(1), it.getLong(2), it.getString(3), it.getString(4), it.getString(5))
            }.toList()
        }
    }

    override fun insertEventEntity(
        uuid: String,
        backendHintOrdinal: Int,
        createdTimestamp: Long,
        name: String,
        payload: String?,
        sessionToken: String?,
    ) {
        val values = ContentValues().apply {
            put("uuid", uuid)
            put("backend_hint", backendHintOrdinal)
            put("created_timestamp", createdTimestamp)
            put("name", name)
            put("payload", payload)
            put("session_token", sessionToken)
        }
        database.writableDatabase.insert(TABLE, null, values)
    }

    override fun setEventsEnabled(enabled: Boolean) = preferences.putBoolean(EVENTS_ENABLED, enabled)

    /**
     * Only created_timestamp changes, so the row keeps its id and its place in getPendingEntries,
     * while getOldestEventTime can move.
     */
    override fun updateEventTimestamp(uuid: String, timestamp: Long) {
        val values = ContentValues().apply { put("created_timestamp", timestamp) }
        database.writableDatabase.update(TABLE, values, "uuid=?", arrayOf(uuid))
    }

    override fun hasEvent(uuid: String): Boolean = getEventTime(uuid) != null

    /**
     * True from 10_000 rows on (9_999 gives false); insertEventEntity does not check it itself.
     */
    override fun isFull(): Boolean = getEventCount() >= MAX_EVENT_COUNT

    private companion object {
        const val EVENTS_ENABLED = "events_enabled"
        const val MAX_EVENT_COUNT = 10_000L
    }
}
