/*
 * Checks that ActivityLifecycleEmitter, registered for the Robolectric application's activity
 * callbacks, feeds Lifecycle. Lifecycle in turn hands a LifecycleContext to each runner registered
 * by name. Each runner is a blocking queue filled by its callback and read with a timeout.
 * tearDown unregisters the emitter and revokes Lifecycle, so runners and channels from one test do
 * not reach the next.
 */
package co.ab180.airbridge.core

import android.app.Activity
import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.AirbridgeLifecycleIntegration
import co.ab180.airbridge.core.lifecycle.ActivityLifecycleEmitter
import co.ab180.airbridge.core.lifecycle.Lifecycle
import co.ab180.airbridge.core.lifecycle.common.LifecycleContext
import co.ab180.airbridge.core.lifecycle.common.LifecycleType
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LifecycleTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new emitter is made and registered for each test instance, and tearDown removes that same
     * instance.
     */
    private val emitter = ActivityLifecycleEmitter().also { app.registerActivityLifecycleCallbacks(it) }

    @After
    fun tearDown() {
        app.unregisterActivityLifecycleCallbacks(emitter)
        Lifecycle.revoke()
    }

    private fun register(name: String): LinkedBlockingQueue<LifecycleContext> {
        val received = LinkedBlockingQueue<LifecycleContext>()
        // The callback may arrive on another thread; the blocking queue lets the test wait for it.
        Lifecycle.register(name) { received.put(it) }
        return received
    }

    /**
     * poll gives null after 5 s, and !! turns a missing context into an exception that fails the
     * test.
     */
    private fun LinkedBlockingQueue<LifecycleContext>.next() = poll(5, TimeUnit.SECONDS)!!

    @Test
    fun eachRunnerGetsTheIntentLinkOnce() {
        val first = register("first")
        val second = register("second")
        val activity = Robolectric.buildActivity(
            Activity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("example://product/1"))
        ).create().start().resume()

        // Both runners receive the same LAUNCHED context carrying the intent's URI, each exactly
        // once.
        for (runner in listOf(first, second)) {
            runner.next().let {
                assertEquals(LifecycleType.LAUNCHED, it.type)
                assertEquals("example://product/1", it.uri)
            }
        }

        // Going to the background and back yields BACKGROUNDED and then FOREGROUNDED. The later
        // context carries no uri, because the intent link was already delivered at launch.
        activity.pause().stop()
        activity.start()
        for (runner in listOf(first, second)) {
            assertEquals(LifecycleType.BACKGROUNDED, runner.next().type)
            runner.next().let {
                assertEquals(LifecycleType.FOREGROUNDED, it.type)
                assertNull(it.uri)
            }
        }
    }

    @Test
    fun theIntegrationLinkTakesPrecedence() {
        // The channel uses the same name as the runner registered next; its lambda supplies the
        // link.
        Lifecycle.addChannel("integrated", AirbridgeLifecycleIntegration { "example://from/integration" })
        val received = register("integrated")
        Robolectric.buildActivity(
            Activity::class.java, Intent(Intent.ACTION_MAIN, Uri.parse("example://from/intent"))
        ).create().start()

        // The intent is ACTION_MAIN with another URI, yet the context carries the integration's
        // link and ACTION_VIEW.
        received.next().let {
            assertEquals("example://from/integration", it.uri)
            assertEquals(Intent.ACTION_VIEW, it.action)
        }
    }
}
