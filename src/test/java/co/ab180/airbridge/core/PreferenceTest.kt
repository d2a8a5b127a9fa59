/*
 * Checks PreferenceDatabase's typed put, get, opt and remove calls across a close and a reopen
 * under the same name. It also checks ReadOnlyUUIDPreference, a delegated property over
 * SharedPreferences that generates a UUID once and then reads it back.
 */
package co.ab180.airbridge.core

import android.content.SharedPreferences
import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.core.common.preference.property.ReadOnlyUUIDPreference
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PreferenceTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun preferenceDatabaseRoundTripsAndDefaults() {
        val database = PreferenceDatabase(app, "preference-test")
        database.putBoolean("boolean", true)
        database.putDouble("double", 2.5)
        database.putInt("int", 3)
        // 1 shl 40 lies outside the Int range, so reading it back checks that the value is stored
        // as a full long.
        database.putLong("long", 1L shl 40)
        database.putString("string", "first")
        // A second put under the same key replaces the first value.
        database.putString("string", "second")
        // The nulls inside this list and map are dropped on the way back, as the reads below
        // expect.
        database.putList("list", listOf("a", 1, null, mapOf("k" to "v")))
        database.putMap("map", mapOf("list" to listOf(1, 2), "none" to null))
        database.close()

        val reopened = PreferenceDatabase(app, "preference-test")
        assertEquals(true, reopened.getBoolean("boolean"))
        assertEquals(2.5, reopened.getDouble("double")!!, 0.0)
        assertEquals(3, reopened.getInt("int"))
        assertEquals(1L shl 40, reopened.getLong("long"))
        assertEquals("second", reopened.getString("string"))
        assertEquals(listOf("a", 1, mapOf("k" to "v")), reopened.getList("list"))
        assertEquals(mapOf("list" to listOf(1, 2)), reopened.getMap("map"))

        assertNull(reopened.getInt("missing"))
        // A stored Int read as a Boolean gives null rather than a converted value. The opt reads
        // return their default both for a missing key and for a type mismatch.
        assertNull(reopened.getBoolean("int"))
        assertEquals(7, reopened.optInt("missing", 7))
        assertEquals(false, reopened.optBoolean("int", false))
        assertEquals("default", reopened.optString("missing", "default"))

        reopened.remove("int")
        assertNull(reopened.getInt("int"))
        reopened.removeAll()
        assertNull(reopened.getString("string"))
        reopened.close()
    }

    /**
     * Each new Holder reads through the delegate, so matching values across instances show the
     * UUID comes from the preferences, not from the object.
     */
    class Holder(preferences: SharedPreferences) {
        val uuid: String by ReadOnlyUUIDPreference(preferences, "uuid")
    }

    @Test
    fun generatedUuidIsMadeOnce() {
        val preferences = app.getSharedPreferences("uuid-test", 0)
        val uuid = Holder(preferences).uuid
        UUID.fromString(uuid)
        assertEquals(uuid, Holder(preferences).uuid)

        // A stored string that does not parse as a UUID is replaced with a new one, and that
        // replacement then persists.
        preferences.edit().putString("uuid", "not a uuid").commit()
        val replaced = Holder(preferences).uuid
        assertNotEquals(uuid, replaced)
        assertEquals(replaced, Holder(preferences).uuid)
    }
}
