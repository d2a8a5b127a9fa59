/*
 * Drives event tracking through the inherited initialize, sdk and backend helpers, then reads what
 * the backend received with awaitEvents and checks it. The tests cover the shape of each event
 * body, events kept while the backend is down, events dropped while tracking is stopped, and the
 * category block list. Each test sleeps after tracking so that asynchronous sending can finish.
 * The block-list test waits for the list to be fetched before it tracks anything.
 */
package co.ab180.airbridge

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackEventTest : SdkTestSupport() {

    /**
     * Reads eventData.goal from a received body; getJSONObject throws when either key is absent,
     * so an event without a goal fails the test here.
     */
    private fun JSONObject.goal() = getJSONObject("eventData").getJSONObject("goal")

    @Test
    fun eachFormReachesTheBackendOnceInOrderWithItsAttributes() {
        initialize()
        sdk.trackEvent("plain")
        sdk.trackEvent("semantic", mapOf("value" to 10, "currency" to "KRW"))
        // The map with value 2.5 is sent as semantic attributes and the second map as custom
        // attributes; "size" mapped to null checks that a null custom value arrives as an explicit
        // JSON null, not as a dropped key.
        sdk.trackEvent("custom", mapOf("value" to 2.5), mapOf("color" to "red", "size" to null))
        Thread.sleep(300)

        val events = awaitEvents(3)
        assertEquals(listOf("plain", "semantic", "custom"), events.map { it.goal().getString("category") })
        // isNull is true both for an absent key and for a JSON null, so this accepts either for an
        // event tracked with no attributes.
        assertTrue(events[0].goal().isNull("semanticAttributes") && events[0].goal().isNull("customAttributes"))
        assertEquals(10, events[1].goal().getJSONObject("semanticAttributes").getInt("value"))
        assertEquals("KRW", events[1].goal().getJSONObject("semanticAttributes").getString("currency"))
        val custom = events[2].goal().getJSONObject("customAttributes")
        assertEquals("red", custom.getString("color"))
        assertTrue(custom.has("size") && custom.isNull("size"))
        assertEquals(2.5, events[2].goal().getJSONObject("semanticAttributes").getDouble("value"), 0.0)
        // Three distinct eventUUID values show that each call produced its own event and none was
        // sent twice.
        assertEquals(3, events.map { it.getString("eventUUID") }.toSet().size)
    }

    @Test
    fun eventsStayStoredWhileTheBackendIsUnreachable() {
        // The backend is stopped before initialize, so the first sends cannot succeed; after start
        // the test still expects both events in their original order.
        backend.stop()
        initialize()
        sdk.trackEvent("first")
        sdk.trackEvent("second")
        Thread.sleep(500)
        backend.start()
        assertEquals(listOf("undefined:first", "undefined:second"), awaitEvents(2).map { it.kind() })
    }

    @Test
    fun stoppedTrackingDropsEvents() {
        initialize()
        // The event tracked between stopTracking and startTracking must never arrive; only
        // "after.start" is expected.
        sdk.stopTracking()
        sdk.trackEvent("while.stopped")
        sdk.startTracking()
        sdk.trackEvent("after.start")
        Thread.sleep(300)
        assertEquals(listOf("undefined:after.start"), awaitEvents(1).map { it.kind() })
    }

    @Test
    fun categoriesOnTheBlockListAreNotSent() {
        // Under this setting "blocked" is withheld, so after the install event only "allowed" is
        // expected.
        backend.setEventBlockList(false, listOf("blocked"), 1L)
        initialize()
        launch()
        awaitEvents(1)
        // The helper waits for the first list fetch and then one more second, so the list is in
        // force before the blocked category is tracked.
        awaitBlockListFetches(1)
        sdk.trackEvent("blocked")
        sdk.trackEvent("allowed")
        Thread.sleep(300)
        assertEquals(listOf("install", "undefined:allowed"), awaitEvents(2).map { it.kind() })

        // A later answer announcing a newer list has it fetched again.
        backend.setEventBlockList(true, listOf(), 2L)
        // This answer carries the newer setting; the next fetch is awaited before tracking again.
        sdk.trackEvent("announces.new.list")
        awaitEvents(3)
        awaitBlockListFetches(2)
        sdk.trackEvent("blocked.by.all")
        // With the second setting, "blocked.by.all" is not on any list but is still expected to be
        // withheld: the count stays at 3 (install, allowed, announces.new.list).
        sdk.setUserID("flush")
        Thread.sleep(500)
        assertEquals(3, events().size)
    }

    private fun awaitBlockListFetches(count: Int) {
        // Polls the received requests every 20 ms for up to 10 s, counting the block-list path for
        // this app name. On timeout it returns silently, and the caller's assertion then fails.
        // The final one-second sleep gives the fetched list time to take effect.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline &&
            backend.received().count { it.path() == "/v1/apps/$name/event-block-list" } < count
        ) Thread.sleep(20)
        Thread.sleep(1_000)
    }
}
