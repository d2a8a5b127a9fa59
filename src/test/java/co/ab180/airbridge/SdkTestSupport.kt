package co.ab180.airbridge

import android.app.Activity
import android.app.Application
import android.os.Looper
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.backend.AttributionBackendStandIn
import java.util.concurrent.atomic.AtomicInteger

/**
 * An app using the SDK against the backend stand-in: each test gets its own app name, so the
 * events of other tests' SDK instances are told apart by their path.
 */
abstract class SdkTestSupport {
    protected val backend = AttributionBackendStandIn()
    protected val app: Application get() = RuntimeEnvironment.getApplication()
    protected val name = "app" + counter.incrementAndGet()
    protected lateinit var sdk: AirbridgeInterface

    @Before
    fun startBackend() = backend.start()

    @After
    fun stopAll() {
        if (::sdk.isInitialized) sdk.disableSDK()
        backend.stop()
    }

    protected fun option(block: AirbridgeOption.() -> Unit = {}) = AirbridgeOption(name, TOKEN).apply(block)

    protected fun initialize(block: AirbridgeOption.() -> Unit = {}): AirbridgeInterface =
        AirbridgeInterface().also { sdk = it; it.initializeSDK(app, option(block)) }

    protected fun launch(): ActivityController<Activity> = Robolectric.buildActivity(Activity::class.java).setup()

    /** The event packets the backend received from this test's app, in order. */
    protected fun events(): List<JSONObject> =
        backend.received().filter { it.path() == "/v1/apps/$name/events" }.mapNotNull { runCatching { JSONObject(it.body()) }.getOrNull() }

    protected fun awaitEvents(count: Int): List<JSONObject> {
        val deadline = System.currentTimeMillis() + 15_000
        // Device services answer on the main looper, so it runs while the events are awaited.
        while (events().size < count && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return events().also { assertEquals(count, it.size) }
    }

    /** The event type, with the category for app events: "install", "undefined:purchase", ... */
    protected fun JSONObject.kind(): String = getString("eventType") +
        (optJSONObject("eventData")?.optJSONObject("goal")?.let { ":" + it.getString("category") } ?: "")

    protected fun <T> await(block: ((T) -> Unit) -> Unit): T {
        val result = java.util.concurrent.LinkedBlockingQueue<Any>()
        block { result.put(it ?: NULL) }
        // Device services answer on the main looper, so it runs while the answer is awaited.
        val deadline = System.currentTimeMillis() + 10_000
        var value: Any? = null
        while (value == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            value = result.poll(5, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        @Suppress("UNCHECKED_CAST")
        return value.takeIf { it !== NULL } as T
    }

    companion object {
        const val TOKEN = "0123456789abcdef0123456789abcdef0123456789abcdef0123456789abcdef"
        private val NULL = Any()
        private val counter = AtomicInteger()
    }
}
