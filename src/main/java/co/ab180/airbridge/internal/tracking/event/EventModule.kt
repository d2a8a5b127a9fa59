package co.ab180.airbridge.internal.tracking.event

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.internal.network.model.NetworkRequest

/**
 * Tracks an app event; the options default to none.
 */
interface EventModule {
    fun trackEvent(request: NetworkRequest, event: Event, options: Map<String, Any> = emptyMap())
}
