/*
 * Tests tracking link creation, click and impression against the backend. Created links take their
 * URLs from the backend's answer. A refused request reaches the failure callback as an
 * InternalErrorException carrying the response code. A click opens the link's deeplink when an
 * activity resolves it and otherwise opens the fallback, while an impression only reports. The
 * backend's record of paths gives the order of click and impression requests.
 */
package co.ab180.airbridge

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.core.common.network.InternalErrorException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlacementTest : SdkTestSupport() {

    private fun link(option: Map<String, Any>): AirbridgeTrackingLink =
        await { sdk.createTrackingLink("banner", option, it::invoke) }

    @Test
    fun trackingLinkUrlsComeFromTheBackendAndARefusalReachesFailure() {
        initialize()
        val link = link(mapOf("campaign" to "spring"))
        // The body of the last tracking-links request holds the option exactly as passed.
        val request = JSONObject(backend.received().last { it.path().endsWith("/tracking-links") }.body())
        assertEquals("spring", request.getJSONObject("option").getString("campaign"))
        assertEquals("https://link.airbridge.io/1", link.shortURL.toString())
        assertEquals("https://link.airbridge.io/1/qrcode", link.qrcodeURL.toString())
        // A blank first argument is refused, and the failure callback gets the 400 response code.
        val refusal = await<Throwable> { sdk.createTrackingLink(" ", mapOf<String, Any>(), { }, it::invoke) }
        assertEquals(400, (refusal as InternalErrorException).responseCode)
    }

    @Test
    fun clickOpensTheDeeplinkOrElseTheFallbackAndImpressionOnlyReports() {
        initialize()
        val withDeeplink = link(mapOf("deeplink" to "myapp://a", "fallback" to "https://example.com/a")).shortURL
        val noApp = link(mapOf("deeplink" to "other://b", "fallback" to "https://example.com/b")).shortURL
        // With checkActivities on, starting an intent that nothing resolves fails, so only the two
        // URIs registered below can be opened.
        val started = shadowOf(app).apply { checkActivities(true) }
        for (opened in listOf("myapp://a", "https://example.com/b")) {
            shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(opened)), ResolveInfo())
        }
        assertEquals(Unit, await<Unit> { assertTrue(sdk.click(withDeeplink, it::invoke)) })
        assertEquals(Uri.parse("myapp://a"), started.nextStartedActivity.data)
        // No activity resolves this link's deeplink, so its fallback URL is opened as a view
        // intent.
        await<Unit> { sdk.click(noApp, it::invoke) }
        val opened = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.com/b"), opened.action to opened.data)

        assertEquals(Unit, await<Unit> { assertTrue(sdk.impression(withDeeplink, it::invoke)) })
        val unknown = Uri.parse("https://link.airbridge.io/9")
        // An unknown link gets 404 for both calls, and no activity is started.
        assertEquals(404, (await<Throwable> { sdk.impression(unknown, { }, it::invoke) } as InternalErrorException).responseCode)
        assertEquals(404, (await<Throwable> { sdk.click(unknown, { }, it::invoke) } as InternalErrorException).responseCode)
        assertNull(started.nextStartedActivity)
        val placements = backend.received().filter { it.path().contains("tracking-links/") }
        // Five requests in call order: two clicks, two impressions, then the failed click.
        assertEquals(listOf("click", "click", "impression", "impression", "click"), placements.map { it.path().substringAfterLast('/') })
    }
}
