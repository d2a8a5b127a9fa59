package co.ab180.airbridge.flutter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.ATTRIBUTION_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.DEEPLINK_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.EVENT_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.FETCH_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.PLACEMENT_CHANNEL
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.backend.AttributionBackendStandIn

/**
 * The host app initializes the SDK through the glue and runs the engine with the plug-in; the Dart
 * side's calls reach the backend stand-in. The SDK is process-wide, so one test runs the whole app.
 */
@RunWith(RobolectricTestRunner::class)
// A sandbox (class loader) of its own, so that this app is the first to initialize the process-wide SDK.
@Config(instrumentedPackages = ["co.ab180.airbridge.flutter"])
class FlutterHostAppTest {
    private val backend = AttributionBackendStandIn().apply { start() }
    private val dart = DartSide(RuntimeEnvironment.getApplication())

    @After
    fun stop() {
        dart.engine.destroy()
        backend.stop()
    }

    private fun events() = backend.received().filter { it.path() == "/v1/apps/flutterhost/events" }.map { JSONObject(it.body()) }

    @Test
    fun dartCallsReachTheSdkAndAttributionAndDeeplinksReachTheDartSide() {
        AirbridgeFlutter.initializeSDK(RuntimeEnvironment.getApplication(), "flutterhost", "0123456789abcdef0123456789abcdef")
        dart.engine.addPlugin(AirbridgePlugin())

        // Placement: a tracking link is made, then clicked; the callbacks reach Dart.
        val link = mapOf("deeplink" to "demo://product/7", "campaign" to "spring")
        assertNull(dart.call(PLACEMENT_CHANNEL, "createTrackingLink", mapOf("channel" to "mail", "option" to link, "onSuccess" to "made", "onFailure" to "failed")))
        dart.awaitUntil { dart.received(PLACEMENT_CHANNEL).isNotEmpty() }
        val made = dart.callbacks(PLACEMENT_CHANNEL)[0]
        assertEquals("made", made.first)
        val shortURL = (made.second as Map<*, *>)["shortURL"] as String
        assertEquals("$shortURL/qrcode", (made.second as Map<*, *>)["qrcodeURL"])
        assertEquals(true, dart.call(PLACEMENT_CHANNEL, "click", mapOf("trackingLink" to shortURL, "onSuccess" to "clicked", "onFailure" to "failed")))
        assertEquals(true, dart.call(PLACEMENT_CHANNEL, "impression", mapOf("trackingLink" to "https://link.airbridge.io/none", "onSuccess" to "seen", "onFailure" to "unseen")))
        dart.awaitUntil { dart.received(PLACEMENT_CHANNEL).size == 3 }
        assertEquals(setOf("clicked", "unseen"), dart.callbacks(PLACEMENT_CHANNEL).drop(1).map { it.first }.toSet())

        // The install that follows the click is attributed to the link; it reaches the listening Dart side.
        dart.call(ATTRIBUTION_CHANNEL, "listen")
        Robolectric.buildActivity(Activity::class.java).setup()
        dart.awaitUntil { dart.received(ATTRIBUTION_CHANNEL).isNotEmpty() }
        assertEquals(listOf(link + ("channel" to "mail")), dart.received(ATTRIBUTION_CHANNEL))

        // Event: sent with its attributes and the wrapper's name and version; without a category nothing is sent.
        assertNull(dart.call(EVENT_CHANNEL, "trackEvent", mapOf("category" to "purchase", "semanticAttributes" to mapOf("value" to 3))))
        dart.call(EVENT_CHANNEL, "trackEvent", mapOf("customAttributes" to mapOf("color" to "red")))
        fun goalEvents() = events().filter { it.getJSONObject("eventData").optJSONObject("goal") != null }
        dart.awaitUntil { goalEvents().isNotEmpty() }
        val event = goalEvents().single()
        val goal = event.getJSONObject("eventData").getJSONObject("goal")
        assertEquals("purchase 3", goal.getString("category") + " " + goal.getJSONObject("semanticAttributes").getInt("value"))
        assertEquals("flutter 1.0.0", event.getJSONObject("sdkWrapper").let { it.getString("name") + " " + it.getString("version") })

        // Fetch: the reply is the SDK call's result, the UUID goes to the success callback.
        assertEquals(true, dart.call(FETCH_CHANNEL, "fetchDeviceUUID", mapOf("onSuccess" to "uuid", "onFailure" to "failed")))
        dart.awaitUntil { dart.received(FETCH_CHANNEL).isNotEmpty() }
        assertEquals("uuid" to events()[0].getJSONObject("device").getString("deviceUUID"), dart.callbacks(FETCH_CHANNEL)[0])

        // Deeplink: the activity's intent, handed in by the host app, reaches the listening Dart side.
        dart.call(DEEPLINK_CHANNEL, "listen")
        assertTrue(AirbridgeFlutter.trackDeeplink(Intent(Intent.ACTION_VIEW, Uri.parse("demo://product/8"))))
        dart.awaitUntil { dart.received(DEEPLINK_CHANNEL).isNotEmpty() }
        assertEquals(listOf("demo://product/8"), dart.received(DEEPLINK_CHANNEL))
        // Whatever thread the SDK answers from, every value reaches Dart on the main thread.
        assertEquals(emptySet<String>(), dart.offMainThread)
    }
}
