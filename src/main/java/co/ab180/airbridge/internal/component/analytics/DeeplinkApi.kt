/*
 * Lists the deeplink and tracking-link calls of an SDK instance. In this document DeeplinkModule
 * has the matching members.
 */
package co.ab180.airbridge.internal.component.analytics

import android.content.Intent
import android.net.Uri
import co.ab180.airbridge.AirbridgeInterface
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.internal.t.DeferredDeeplink
import kotlinx.coroutines.Deferred

/**
 * The deeplink and tracking-link calls of an SDK instance.
 */
interface DeeplinkApi {
    /**
     * Completes with the instance's deferred deeplink.
     */
    val configAsync: Deferred<DeferredDeeplink>
    fun createTrackingLink(trackingLinkName: String, values: Map<String, Any>, onSuccess: OnSuccess<AirbridgeTrackingLink>, onFailure: OnFailure?)
    fun handleDeeplink(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean
    /**
     * Returns false when the call is refused without running.
     */
    fun handleDeferredDeeplink(onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean
    /**
     * Chooses among the deferred deeplinks of several instances.
     */
    fun handleDeferredDeeplink(sdks: List<AirbridgeInterface>, onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean
}
