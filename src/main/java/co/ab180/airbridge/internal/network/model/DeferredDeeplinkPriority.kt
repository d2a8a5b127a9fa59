/*
 * Wraps the deferred-deeplink priority entries under the serialized key "apps", kept in the given
 * order.
 */
package co.ab180.airbridge.internal.network.model

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.DeferredDeeplinkPriorityRule

/**
 * The list itself is non-null, though each entry's fields may be null.
 */
@RuleWith(DeferredDeeplinkPriorityRule::class)
data class DeferredDeeplinkPriority(
    @SerializedName("apps") val apps: List<DeferredDeeplinkPriorityItem>
)
