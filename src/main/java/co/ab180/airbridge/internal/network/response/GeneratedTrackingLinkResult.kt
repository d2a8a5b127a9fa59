/*
 * Wraps a generated tracking link reply, whose "data" key holds the GeneratedTrackingLinkInfo with
 * the short and QR code URLs.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.GeneratedTrackingLinkResultRule

@RuleWith(GeneratedTrackingLinkResultRule::class)
internal data class GeneratedTrackingLinkResult(
    @SerializedName("data")
    val data: GeneratedTrackingLinkInfo
)
