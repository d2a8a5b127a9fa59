package co.ab180.airbridge.internal.api

import co.ab180.airbridge.internal.network.response.EventBlockListResult
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import org.json.JSONObject

/**
 * Calls to the attribution backend; each blocks until answered and throws on a failed call.
 */
internal interface Api {
    /** Sends one event packet; the answer may hold a deferred deeplink and an attribution. */
    fun sendEvent(packet: String): JSONObject

    fun fetchEventBlockList(): EventBlockListResult

    fun createTrackingLink(channel: String, option: Map<String, Any?>): GeneratedTrackingLinkInfo

    fun click(trackingLink: String): TrackingLinkResult

    fun impression(trackingLink: String): TrackingLinkResult
}
