/*
 * Holds the short and QR code URLs of a generated tracking link, both non-null strings, nested
 * inside GeneratedTrackingLinkResult.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.GeneratedTrackingLinkInfoRule

@RuleWith(GeneratedTrackingLinkInfoRule::class)
internal data class GeneratedTrackingLinkInfo(
    @SerializedName("shortURL")
    val shortURL: String,

    @SerializedName("qrcodeURL")
    val qrcodeURL: String
)
