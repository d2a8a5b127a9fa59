/*
 * Holds the inputs for one event: a required goal type plus an optional deeplink, referrer, push
 * token, goal data and attributes.
 */
package co.ab180.airbridge.internal.t

import co.ab180.airbridge.internal.network.model.GoalData
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.model.NetworkRequest

data class EventSeed(
    val eventType: GoalType,
    val createdTimeMillis: Long = System.currentTimeMillis(),
    val triggerType: NetworkRequest = NetworkRequest.SDK,
    val deeplink: String? = null,
    val referrer: String? = null,
    val pushToken: String? = null,
    val goalData: GoalData? = null,
    val chkInstallReferrer: Boolean = false,
    val sdkAttributes: Map<String, Any>? = null,
)
