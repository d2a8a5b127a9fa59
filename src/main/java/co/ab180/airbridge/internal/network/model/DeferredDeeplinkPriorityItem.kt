/*
 * Describes one app in the deferred-deeplink priority list by its name, an encrypted click
 * timestamp and a generated UUID.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.DeferredDeeplinkPriorityItemRule

/**
 * All three fields are nullable, so readers must check each before use; the timestamp stays
 * encrypted text here.
 */
@RuleWith(DeferredDeeplinkPriorityItemRule::class)
data class DeferredDeeplinkPriorityItem(
    @SerializedName("appName") val appName: String?,
    @SerializedName("encryptedClickTimestamp") val encryptedClickTimestamp: String?,
    @SerializedName("airbridgeGeneratedUUID") val airbridgeGeneratedUUID: String?
)
