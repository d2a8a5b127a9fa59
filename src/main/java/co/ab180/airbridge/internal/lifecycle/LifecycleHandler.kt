package co.ab180.airbridge.internal.lifecycle

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.lifecycle.Lifecycle
import co.ab180.airbridge.core.lifecycle.common.LifecycleContext
import co.ab180.airbridge.core.lifecycle.common.LifecycleType
import co.ab180.airbridge.internal.Session
import co.ab180.airbridge.internal.Tracker
import co.ab180.airbridge.internal.TrackerImpl
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.model.NetworkRequest
import java.io.Closeable

/**
 * Receives the app's lifecycle under the instance's tag: a launch or a return to the foreground
 * starts the session and is tracked (install on the first launch, a deeplink open when the
 * activity carries a deeplink, an open otherwise); going to the background stops the session.
 */
class LifecycleHandler(private val tag: String) : Closeable {
    private val session by DebrisComponent.inject(Session::class.java, named(tag))
    private val tracker by DebrisComponent.inject(Tracker::class.java, named(tag))
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))
    private val option by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))

    fun start() {
        // After a disable closed the channel, it comes back with the option's integration.
        Lifecycle.addChannel(tag, option.lifecycleIntegration)
        Lifecycle.register(tag) { handle(it) }
    }

    private fun handle(context: LifecycleContext) {
        when (context.type) {
            LifecycleType.LAUNCHED, LifecycleType.FOREGROUNDED -> {
                session.start()
                val firstLaunch = sessionState.isFirstLaunch && tracker.isRunning
                val goal = when {
                    firstLaunch -> GoalType.INSTALL
                    context.uri != null -> GoalType.DEEPLINK_OPEN
                    else -> GoalType.OPEN
                }
                if (firstLaunch) sessionState.setFirstLaunch(false)
                tracker.trackEvent(
                    goal, NetworkRequest.SDK, null,
                    mapOf(TrackerImpl.DEEPLINK to context.uri, TrackerImpl.REFERRER to context.referrer)
                )
            }
            LifecycleType.BACKGROUNDED -> session.stop()
        }
    }

    override fun close() {
        Lifecycle.unregister(tag)
    }
}
