/*
 * Coordinates the background services of one SDK instance, each looked up under the instance tag.
 * start launches the string fetcher, the event block-list handler and the lifecycle handler, then
 * dispatches stored packets. close stops only the fetcher and the block-list handler. Turning
 * tracking on or off, and asking whether it is on, go straight to the shared Tracker.
 */
package co.ab180.airbridge.internal.service

import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.Dispatcher
import co.ab180.airbridge.internal.EventBlockListHandler
import co.ab180.airbridge.internal.SuspendingStringFetcher
import co.ab180.airbridge.internal.Tracker
import co.ab180.airbridge.internal.lifecycle.LifecycleHandler
import java.io.Closeable

/**
 * Starts and stops the tracking services of an SDK instance and tells whether tracking runs.
 */
interface ServiceController : Closeable {
    fun start()

    fun startTracking()

    fun stopTracking()

    fun isTrackingEnabled(): Boolean
}

class ServiceControllerImpl(private val tag: String) : ServiceController {
    private val lifecycleHandler by DebrisComponent.inject(LifecycleHandler::class.java, named(tag))
    private val fetcher by DebrisComponent.inject(SuspendingStringFetcher::class.java, named(tag))
    private val eventBlockListHandler by DebrisComponent.inject(EventBlockListHandler::class.java, named(tag))
    private val dispatcher by DebrisComponent.inject(Dispatcher::class.java, named(tag))
    private val tracker by DebrisComponent.inject(Tracker::class.java, named(tag))

    override fun start() {
        fetcher.start()
        eventBlockListHandler.start()
        lifecycleHandler.start()
        // Packets stored by an earlier run go out first.
        dispatcher.dispatch()
    }

    override fun startTracking() = tracker.startTracking()

    override fun stopTracking() = tracker.stopTracking()

    /**
     * This is the Tracker's own running flag, so it also reflects changes made to that Tracker by
     * other code under the same tag.
     */
    override fun isTrackingEnabled(): Boolean = tracker.isRunning

    override fun close() {
        fetcher.stop()
        eventBlockListHandler.stop()
    }
}
