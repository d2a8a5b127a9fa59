/*
 * Covers start-up through the static and instance entry points. A repeated initialize only logs a
 * message. The first launch sends install and a return to the foreground sends open. An invalid
 * token is warned about, yet events still go out. With the SDK disabled by option, nothing is sent
 * until enableSDK.
 */
package co.ab180.airbridge

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class InitializeTest : SdkTestSupport() {

    /**
     * Searches the log that Robolectric captured for a message containing the text.
     */
    private fun logged(text: String) = ShadowLog.getLogs().any { it.msg.contains(text) }

    @Test
    fun firstLaunchSendsInstallAndReturnToForegroundSendsOpen() {
        Airbridge.initializeSDK(app, option())
        Airbridge.initializeSDK(app, option())
        assertTrue(logged("Airbridge is already initialized"))
        assertTrue(Airbridge.isSDKEnabled())

        val activity = launch()
        val install = awaitEvents(1)[0]
        assertEquals("install", install.kind())
        assertTrue(install.getJSONObject("eventData").has("installReferrers"))
        activity.pause().stop()
        activity.start().resume()
        assertEquals("open", awaitEvents(2)[1].kind())
        // The events request must carry the app token as its authorization.
        assertEquals(TOKEN, backend.received().first { it.path().endsWith("/events") }.authorization())
        // stopAll only disables sdk, not the static instance, so it is disabled here.
        Airbridge.disableSDK()
    }

    @Test
    fun invalidTokenIsOnlyWarnedAbout() {
        sdk = AirbridgeInterface()
        sdk.initializeSDK(app, AirbridgeOption(name, "short-token"))
        assertTrue(logged("app token is not valid"))
        sdk.trackEvent("after.warning")
        assertEquals("undefined:after.warning", awaitEvents(1)[0].kind())
    }

    @Test
    fun disabledByOptionSendsNothingUntilEnableSDK() {
        initialize { isSdkEnabled = false }
        launch()
        sdk.trackEvent("while.disabled")
        assertFalse(sdk.isSDKEnabled())
        // The wait gives a stray event time to arrive, so a count of zero shows nothing was sent.
        Thread.sleep(500)
        assertEquals(0, events().size)

        sdk.enableSDK()
        assertTrue(sdk.isSDKEnabled())
        sdk.trackEvent("after.enable")
        // Compared as a set, so the order in which install and the app event arrive does not
        // matter.
        assertEquals(setOf("install", "undefined:after.enable"), awaitEvents(2).map { it.kind() }.toSet())
    }
}
