/*
 * Carries a tracking link reply with appName, deeplink and fallback strings, each nullable, so
 * callers must handle any of them being null.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.TrackingLinkResultRule

@RuleWith(TrackingLinkResultRule::class)
internal data class TrackingLinkResult(
    @SerializedName("appName")
    val appName: String?,

    @SerializedName("deeplink")
    val deeplink: String?,

    @SerializedName("fallback")
    val fallback: String?
)
