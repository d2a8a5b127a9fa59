/*
 * Writes a database in the layout an older SDK used, holding two stored rows, then initializes the
 * SDK. Both rows must be posted before the new event, and the old file must be gone afterwards.
 */
package co.ab180.airbridge

import android.database.sqlite.SQLiteDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MigrationTest : SdkTestSupport() {

    /** Packets an older SDK stored under the app's databases directory are moved, then delivered. */
    @Test
    fun legacyPacketsAreDeliveredAndRefusedOnesDropped() {
        val legacy = app.getDatabasePath("$name.event.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(legacy, null).use { db ->
            db.execSQL(
                "CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, uuid TEXT UNIQUE NOT NULL, " +
                    "backend_hint INTEGER, created_timestamp INTEGER, name TEXT, payload TEXT, session_token TEXT)"
            )
            // This payload is not JSON. It is still posted as it is, but events() drops it, so
            // only the second row counts as an event.
            db.execSQL("INSERT INTO event (uuid, name, payload) VALUES ('u1', 'OPEN', 'not a packet')")
            db.execSQL("INSERT INTO event (uuid, name, payload) VALUES ('u2', 'OPEN', '{\"eventType\":\"legacy\"}')")
            db.setVersion(1)
        }

        initialize()
        sdk.trackEvent("new")
        // The stored packet arrives before the event tracked after initialize.
        assertEquals(listOf("legacy", "undefined:new"), awaitEvents(2).map { it.kind() })
        val posted = backend.received().filter { it.path().endsWith("/events") }.map { it.body() }
        assertEquals("not a packet", posted.first())
        assertEquals(false, legacy.exists())
    }
}
