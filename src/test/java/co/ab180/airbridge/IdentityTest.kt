/*
 * Checks that each tracked event carries the user and device identity set through the SDK at the
 * time it was tracked. Events are read back from the backend in order. After each round of set,
 * remove and clear calls, the newest event's user or device object is checked. The last test reads
 * the generated UUID before and after a new initialize to show that it is kept.
 */
package co.ab180.airbridge

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class IdentityTest : SdkTestSupport() {

    private fun JSONObject.user() = getJSONObject("user")
    private fun JSONObject.device() = getJSONObject("device")
    /**
     * Collects a JSONObject's keys into a set, so whole key sets can be compared.
     */
    private fun JSONObject.keySet() = keys().asSequence().toSet()

    @Test
    fun eventsCarryTheCurrentUser() {
        initialize()
        sdk.setUserID("user-1")
        sdk.setUserEmail("user@example.com")
        sdk.setUserPhone("01012345678")
        // One attribute of each value type. The float 1.5 reads back as the double 1.5, checked
        // with zero tolerance.
        sdk.setUserAttribute("int", 1)
        sdk.setUserAttribute("long", 2L)
        sdk.setUserAttribute("float", 1.5f)
        sdk.setUserAttribute("double", 2.25)
        sdk.setUserAttribute("string", "text")
        sdk.setUserAttribute("boolean", true)
        sdk.setUserAlias("crm", "c-1")
        sdk.setUserAlias("shop", "s-1")
        sdk.trackEvent("set")
        var user = awaitEvents(1)[0].user()
        assertEquals("user-1", user.getString("externalUserID"))
        assertEquals("user@example.com", user.getString("externalUserEmail"))
        assertEquals("01012345678", user.getString("externalUserPhone"))
        val attributes = user.getJSONObject("attributes")
        assertEquals(setOf("int", "long", "float", "double", "string", "boolean"), attributes.keySet())
        assertEquals(1, attributes.getInt("int"))
        assertEquals(2L, attributes.getLong("long"))
        assertEquals(1.5, attributes.getDouble("float"), 0.0)
        assertEquals(2.25, attributes.getDouble("double"), 0.0)
        assertEquals("text", attributes.getString("string"))
        assertTrue(attributes.getBoolean("boolean"))
        assertEquals("c-1", user.getJSONObject("alias").getString("crm"))

        sdk.removeUserAlias("crm")
        sdk.removeUserAttribute("int")
        sdk.clearUserID()
        sdk.clearUserEmail()
        sdk.trackEvent("removed")
        user = awaitEvents(2)[1].user()
        assertTrue(user.isNull("externalUserID") && user.isNull("externalUserEmail"))
        assertEquals("01012345678", user.getString("externalUserPhone"))
        assertEquals(setOf("shop"), user.getJSONObject("alias").keySet())
        // Six attributes less the removed int leaves 5.
        assertEquals(5, user.getJSONObject("attributes").length())

        sdk.clearUserPhone()
        sdk.clearUserAttributes()
        sdk.clearUserAlias()
        sdk.trackEvent("cleared")
        user = awaitEvents(3)[2].user()
        assertTrue(user.isNull("externalUserPhone"))
        // Both maps must be empty, and their summed length of 0 checks both at once.
        assertEquals(0, user.getJSONObject("attributes").length() + user.getJSONObject("alias").length())

        sdk.setUserID("user-2")
        sdk.setUserAttribute("kept", "no")
        // clearUser must drop the user ID and attribute set just before it.
        sdk.clearUser()
        sdk.trackEvent("clearUser")
        user = awaitEvents(4)[3].user()
        assertTrue(user.isNull("externalUserID"))
        assertEquals(0, user.getJSONObject("attributes").length())
    }

    @Test
    fun eventsCarryTheDeviceAliasesAndPushToken() {
        initialize()
        sdk.setDeviceAlias("a", "1")
        sdk.setDeviceAlias("b", "2")
        sdk.registerPushToken("push-token")
        sdk.trackEvent("set")
        sdk.removeDeviceAlias("a")
        sdk.trackEvent("removed")
        sdk.clearDeviceAlias()
        sdk.trackEvent("cleared")
        val devices = awaitEvents(3).map { it.device() }
        // The alias key sets across the three events are a and b, then b, then none.
        assertEquals(listOf(setOf("a", "b"), setOf("b"), setOf()), devices.map { it.getJSONObject("alias").keySet() })
        assertEquals("2", devices[1].getJSONObject("alias").getString("b"))
        assertEquals("push-token", devices[0].getString("pushToken"))
    }

    @Test
    fun generatedUuidSurvivesARestartOfTheApp() {
        initialize()
        val generated = await<String> { sdk.fetchAirbridgeGeneratedUUID(it::invoke) }
        val device = await<String> { sdk.fetchDeviceUUID(it::invoke) }
        // A UUID in its standard text form has 36 characters.
        assertEquals(36, generated.length)
        // Without an advertising id on the device, its UUID is the generated one.
        assertEquals(generated, device)
        sdk.trackEvent("uuid")
        assertEquals(generated, awaitEvents(1)[0].device().getString("airbridgeGeneratedUUID"))

        // A new instance initialized under the same name must read back the same UUID, so the
        // value outlives one instance.
        sdk.disableSDK()
        initialize()
        assertEquals(generated, await<String> { sdk.fetchAirbridgeGeneratedUUID(it::invoke) })
    }
}
