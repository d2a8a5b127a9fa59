/*
 * Covers how the SDK answers deeplink intents and deferred deeplinks. Tracking links are created
 * through the backend with a deeplink option and then opened as view intents. Each handled open
 * must pass the link's deeplink to the callback and send one deeplink_open event. The last test
 * calls the resolver directly to see which of several instances' deferred deeplinks wins.
 */
package co.ab180.airbridge

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.internal.t.DeeplinkResult
import co.ab180.airbridge.internal.t.DeferredDeeplink
import co.ab180.airbridge.internal.t.Source
import co.ab180.airbridge.internal.t.resolve
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkTest : SdkTestSupport() {

    /**
     * Creates a tracking link carrying the given deeplink and waits for the backend's answer.
     */
    private fun link(deeplink: String): AirbridgeTrackingLink =
        await { sdk.createTrackingLink("news", mapOf("deeplink" to deeplink), it::invoke) }

    private fun view(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri))

    @Test
    fun appDeeplinksAndTrackingLinksOnTheAppsDomainsAreHandled() {
        backend.addCustomDomain("go.example.com")
        // The option spells the domain in a different case from the one registered on the backend,
        // and links on it must still be handled.
        initialize { customDomains = listOf("Go.Example.com") }
        val link = link("myapp://from-link").shortURL
        assertEquals(Uri.parse("myapp://product/1"), await<Uri> { assertTrue(sdk.handleDeeplink(view("myapp://product/1"), it::invoke)) })
        // The link's own short URL and the same path on the custom domain must both resolve to the
        // link's deeplink.
        for (uri in listOf(link.toString(), "https://go.example.com/${link.lastPathSegment}")) {
            assertEquals(Uri.parse("myapp://from-link"), await<Uri> { assertTrue(sdk.handleDeeplink(view(uri), it::invoke)) })
        }
        var called = false
        // The same path on an unregistered host, and an intent with no data, both return false
        // without calling back.
        assertFalse(sdk.handleDeeplink(view("https://example.com/${link.lastPathSegment}")) { called = true })
        assertFalse(sdk.handleDeeplink(Intent()) { called = true })
        assertFalse(called)
        // Three handled opens give three events. They are sorted before comparing, so arrival
        // order does not matter.
        val opens = awaitEvents(3).map { it.kind() + " " + it.getJSONObject("eventData").getString("deeplink") }
        assertEquals(listOf("myapp://from-link", "myapp://from-link", "myapp://product/1").map { "deeplink_open $it" }, opens.sorted())
    }

    @Test
    fun firstDeferredDeeplinkCallAfterAClickGetsTheLinksDeeplink() {
        initialize()
        await<Unit> { sdk.click(link("myapp://deferred").shortURL, it::invoke) }
        launch()
        assertEquals(Uri.parse("myapp://deferred"), await<Uri> { assertTrue(sdk.handleDeferredDeeplink(it::invoke)) })
        // The click is consumed by the first deferred call, so a second call returns false.
        assertFalse(sdk.handleDeferredDeeplink { })
    }

    @Test
    fun deferredDeeplinkOfSeveralInstancesWithoutAClickIsNull() {
        // A second instance under its own name is passed in. With no click recorded, the callback
        // gets null, yet the call still returns true.
        val other = AirbridgeInterface().also { it.initializeSDK(app, AirbridgeOption(name + "b", TOKEN)) }
        initialize()
        launch()
        assertNull(await<Uri?> { assertTrue(sdk.handleDeferredDeeplink(listOf(other), it::invoke)) })
        // stopAll only disables sdk, so this extra instance is disabled here.
        other.disableSDK()
    }

    @Test
    fun resolverPicksTheFirstMetaDeeplink() {
        val meta = "meta" to DeferredDeeplink(url = "myapp://meta", source = Source.Meta)
        val airbridge = "ab" to DeferredDeeplink(url = "myapp://ab", encrypted = "x", source = Source.Airbridge2)
        // The Meta-sourced entry wins even though it is listed second.
        assertEquals("myapp://meta", (resolve(listOf(airbridge, meta)) as DeeplinkResult.Found).deeplink)
        // A blank Meta url yields Empty rather than the other entry's deeplink.
        assertSame(DeeplinkResult.Empty, resolve(listOf(airbridge, "blank" to DeferredDeeplink(url = " ", source = Source.Meta))))
        // An entry built without a source yields NotFound even though it has a url.
        assertSame(DeeplinkResult.NotFound, resolve(listOf("none" to DeferredDeeplink(url = "myapp://x"))))
    }
}
