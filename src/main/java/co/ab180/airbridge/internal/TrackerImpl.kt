/*
 * Gate between the public tracking calls and the EventPipeline. trackEvent drops every event while
 * running is false; otherwise it packs the goal, trigger, event data and caller attributes into an
 * EventSeed, together with a snapshot of the current user and device aliases from SessionState,
 * and sends it to the pipeline. running is set by startTracking and cleared by stopTracking and
 * close. statusFlow is made once per instance; this class only hands it out through getStatusFlow
 * and never completes it.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.network.model.GoalData
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.model.NetworkRequest
import co.ab180.airbridge.internal.t.DeferredDeeplink
import co.ab180.airbridge.internal.t.EventSeed
import kotlinx.coroutines.CompletableDeferred

/**
 * Entry of every tracked event: builds its seed and hands it to the pipeline while tracking runs.
 * [getStatusFlow] completes with the deferred deeplink of the first install or open answer.
 */
class TrackerImpl(private val tag: String) : Tracker {
    private val pipeline by DebrisComponent.inject(EventPipeline::class.java, named(tag))
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))
    private val statusFlow = CompletableDeferred<DeferredDeeplink>()

    @Volatile
    private var running = false

    /**
     * deeplink and referrer are taken from attributes only when they are Strings; any other type
     * becomes null. Only an INSTALL goal asks for install referrers.
     */
    override fun trackEvent(goal: GoalType, request: NetworkRequest, event: Event?, attributes: Map<String, *>?) {
        // Dropped silently, with no callback or error.
        if (!running) return
        @Suppress("UNCHECKED_CAST")
        pipeline.send(
            EventSeed(
                eventType = goal,
                triggerType = request,
                deeplink = attributes?.get(DEEPLINK) as? String,
                referrer = attributes?.get(REFERRER) as? String,
                pushToken = sessionState.pushToken,
                chkInstallReferrer = goal == GoalType.INSTALL,
                goalData = event?.let { GoalData(it.category, it.semanticAttributes, it.customAttributes) },
                sdkAttributes = (attributes.orEmpty().filterValues { it != null } as Map<String, Any>) + snapshot(),
            )
        )
    }

    /** The user and the device aliases as they are now, for the packet built later. */
    private fun snapshot(): Map<String, Any> = mapOf(
        USER to mapOf(
            "externalUserID" to sessionState.userId,
            "externalUserEmail" to sessionState.userEmail,
            "externalUserPhone" to sessionState.userPhone,
            "attributes" to sessionState.userAttributes,
            "alias" to sessionState.userAliases,
        ),
        DEVICE_ALIAS to sessionState.deviceAliases,
    )

    /**
     * Goes through SessionState, so the new id is in the snapshot of the next tracked event, not
     * in seeds already sent.
     */
    override fun setUserId(userId: String?) = sessionState.setUserIdValue(userId)

    override fun getStatusFlow(): CompletableDeferred<DeferredDeeplink> = statusFlow

    override fun registerPushToken(token: String?) = sessionState.setPushToken(token)

    override fun isRunning(): Boolean = running

    override fun startTracking() {
        running = true
    }

    override fun stopTracking() {
        running = false
    }

    override fun close() {
        running = false
    }

    /**
     * Attribute keys shared with SuspendingStringFetcherImpl, which reads USER and DEVICE_ALIAS
     * back out of the seed, and with DeeplinkModule, which passes DEEPLINK.
     */
    companion object {
        const val DEEPLINK = "deeplink"
        const val REFERRER = "referrer"
        const val USER = "user"
        const val DEVICE_ALIAS = "deviceAlias"
    }
}
