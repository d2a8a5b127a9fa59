package co.ab180.airbridge.internal

import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.database.session.SessionState
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A session runs while the app is in the foreground; each start counts a new session and lets the
 * event block list refresh.
 */
class SessionImpl(private val tag: String) : Session {
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))
    private val eventBlockListHandler by DebrisComponent.inject(EventBlockListHandler::class.java, named(tag))
    private val active = AtomicBoolean(false)

    override fun start() {
        if (active.getAndSet(true)) return
        sessionState.setLastSessionTime(System.currentTimeMillis())
        sessionState.setAppInForeground(true)
        eventBlockListHandler.onNewSession()
    }

    override fun isActive(): Boolean = active.get()

    override fun stop() {
        if (!active.getAndSet(false)) return
        sessionState.setAppInForeground(false)
    }

    override fun close() = stop()
}
