/*
 * Checks the SDK's on/off switches against what the backend receives. While the SDK is disabled,
 * calls are gated and their effects are lost, and enabling it resumes sending. With automatic
 * start off, nothing is tracked until startTracking.
 */
package co.ab180.airbridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ControlTest : SdkTestSupport() {

    @Test
    fun disableStopsSendingAndGatesCallsUntilEnable() {
        initialize()
        sdk.disableSDK()
        assertFalse(sdk.isSDKEnabled())
        assertFalse(sdk.isTrackingEnabled())
        assertFalse(sdk.fetchDeviceUUID { })
        assertEquals("", sdk.createWebInterfaceScript("bridge", null))
        // A user ID and an event set while disabled must leave no trace: the event sent after
        // enabling has no external user ID, and it is the only event.
        sdk.setUserID("ignored")
        sdk.trackEvent("while.disabled")

        sdk.enableSDK()
        assertTrue(sdk.isSDKEnabled())
        assertTrue(sdk.isTrackingEnabled())
        sdk.trackEvent("after.enable")
        // The pause gives any event queued while disabled time to arrive, and awaitEvents then
        // fails on its exact count of 1.
        Thread.sleep(300)
        val events = awaitEvents(1)
        assertEquals("undefined:after.enable", events[0].kind())
        assertTrue(events[0].getJSONObject("user").isNull("externalUserID"))
    }

    @Test
    fun trackingWaitsForStartTrackingWhenAutoStartIsOff() {
        initialize { isAutoStartTrackingEnabled = false }
        launch()
        assertFalse(sdk.isTrackingEnabled())
        sdk.trackEvent("before.start")
        // Same pause: an event kept from before startTracking would raise the count past 1 and
        // fail the check.
        Thread.sleep(300)

        sdk.startTracking()
        assertTrue(sdk.isTrackingEnabled())
        sdk.trackEvent("after.start")
        assertEquals(listOf("undefined:after.start"), awaitEvents(1).map { it.kind() })
        sdk.stopTracking()
        assertFalse(sdk.isTrackingEnabled())
    }
}
