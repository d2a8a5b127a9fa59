/*
 * Carries a deferred deep link reply: the key "at" maps to timestamp, and encrypted defaults to
 * null.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.DeferredDeeplinkResultRule

@RuleWith(DeferredDeeplinkResultRule::class)
internal data class DeferredDeeplinkResult(
    @SerializedName("at")
    val timestamp: Long,

    @SerializedName("deeplink")
    val deeplink: String?,

    @SerializedName("encryptedClickTimestamp")
    val encrypted: String? = null
)
