/*
 * Attaches AirbridgePlugin to the engine held by DartSide, which records what reaches each of the
 * five channels and calls methods the way Dart would. The tests cover channel registration on
 * attach and detach. They check that AttributionInteractor and DeeplinkInteractor hold a value
 * until the Dart side calls listen. They also cover replies to unknown methods and to calls
 * missing a callback, and LibraryInfoJSON.load without its asset. @After destroys the engine,
 * detaching the plug-in between tests.
 */
package co.ab180.airbridge.flutter

import android.content.ContextWrapper
import android.content.res.Resources
import android.net.Uri
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.ATTRIBUTION_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.DEEPLINK_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.EVENT_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.FETCH_CHANNEL
import co.ab180.airbridge.flutter.AirbridgePlugin.Companion.PLACEMENT_CHANNEL
import co.ab180.airbridge.flutter.extension.LibraryInfoJSON
import co.ab180.airbridge.flutter.module.AttributionInteractor
import co.ab180.airbridge.flutter.module.DeeplinkInteractor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class AirbridgePluginTest {
    private val dart = DartSide(RuntimeEnvironment.getApplication())
    private val channels = listOf(ATTRIBUTION_CHANNEL, DEEPLINK_CHANNEL, EVENT_CHANNEL, FETCH_CHANNEL, PLACEMENT_CHANNEL)

    @After
    fun detach() = dart.engine.destroy()

    @Test
    fun attachingRegistersTheFiveChannelsAndDetachingUnregistersThem() {
        dart.engine.addPlugin(AirbridgePlugin())
        // Every channel has a handler after attaching, and destroying the engine removes every one
        // of them.
        assertTrue(channels.all { dart.engine.hasHandler(it) })
        dart.engine.destroy()
        assertTrue(channels.none { dart.engine.hasHandler(it) })
    }

    @Test
    fun attributionIsKeptUntilTheDartSideListensThenDeliveredAsItArrives() {
        dart.engine.addPlugin(AirbridgePlugin())
        // Nothing is delivered before listen, and only the latest value is held: of "first" and
        // "latest", only "latest" arrives.
        AttributionInteractor.onAttributionReceived(mapOf("channel" to "first"))
        AttributionInteractor.onAttributionReceived(mapOf("channel" to "latest"))
        assertEquals(listOf<Any>(), dart.received(ATTRIBUTION_CHANNEL))

        dart.call(ATTRIBUTION_CHANNEL, "listen")
        // A second listen does not replay the held value; "latest" appears once in the expected
        // list.
        dart.call(ATTRIBUTION_CHANNEL, "listen")
        AttributionInteractor.onAttributionReceived(mapOf("channel" to "later"))
        assertEquals(listOf(mapOf("channel" to "latest"), mapOf("channel" to "later")), dart.received(ATTRIBUTION_CHANNEL))

        // After detaching, a new attribution is not sent (the count stays 2). It is instead kept
        // as initialAttribution.
        dart.engine.destroy()
        AttributionInteractor.onAttributionReceived(mapOf("channel" to "detached"))
        assertEquals(2, dart.received(ATTRIBUTION_CHANNEL).size)
        assertEquals(mapOf("channel" to "detached"), AttributionInteractor.initialAttribution)
    }

    @Test
    fun deeplinksReachTheDartSideAsStringsKeptUntilItListens() {
        dart.engine.addPlugin(AirbridgePlugin())
        // The Uri reaches the Dart side as its string form, held until listen like attribution.
        DeeplinkInteractor.onDeeplinkReceived(Uri.parse("demo://kept"))
        dart.call(DEEPLINK_CHANNEL, "listen")
        DeeplinkInteractor.onDeeplinkReceived(Uri.parse("demo://later"))
        assertEquals(listOf("demo://kept", "demo://later"), dart.received(DEEPLINK_CHANNEL))

        dart.engine.destroy()
        DeeplinkInteractor.onDeeplinkReceived(Uri.parse("demo://detached"))
        // After detaching, the deeplink is kept as a Uri in initialDeeplink.
        assertEquals(Uri.parse("demo://detached"), DeeplinkInteractor.initialDeeplink)
    }

    @Test
    fun unknownMethodsAreNotImplementedAndCallsWithoutTheirCallbacksAreNotRun() {
        dart.engine.addPlugin(AirbridgePlugin())
        // A method no channel handles is answered with notImplemented.
        assertEquals("notImplemented", dart.call(FETCH_CHANNEL, "fetchSomethingElse", mapOf()))
        // A fetch without onFailure and a trackEvent without a category are expected to get no
        // answer at all: the result is never called, so NO_REPLY stays.
        assertSame(DartSide.NO_REPLY, dart.call(FETCH_CHANNEL, "fetchDeviceUUID", mapOf("onSuccess" to "1")))
        assertSame(DartSide.NO_REPLY, dart.call(EVENT_CHANNEL, "trackEvent", mapOf("semanticAttributes" to mapOf("a" to 1))))
    }

    @Test
    fun aMissingLibraryInfoFileOnlyLogsAWarning() {
        // The wrapper returns the system's assets, which do not contain the app's
        // libraryInfo.json.
        val withoutAsset = object : ContextWrapper(RuntimeEnvironment.getApplication()) {
            override fun getAssets() = Resources.getSystem().assets
        }
        assertNull(LibraryInfoJSON.load(withoutAsset))
        // load returns null and logs a warning naming the file under the AirbridgeFlutter tag,
        // instead of throwing.
        assertTrue(ShadowLog.getLogsForTag("AirbridgeFlutter").any { it.msg.contains("libraryInfo.json") })
    }
}
