/*
 * Carries event block settings from a reply: the eventBlockAll flag, a list of category strings
 * and an update timestamp, each under its own key.
 */
package co.ab180.airbridge.internal.network.response

import co.ab180.airbridge.core.common.parser.RuleWith
import co.ab180.airbridge.core.common.parser.SerializedName
import co.ab180.airbridge.internal.z.a.EventBlockListResultRule

/**
 * Parsing goes through EventBlockListResultRule; only the timestamp field can be null.
 */
@RuleWith(EventBlockListResultRule::class)
internal data class EventBlockListResult(
    @SerializedName("eventBlockAll")
    val eventBlockAll: Boolean,

    @SerializedName("eventBlockCategories")
    val eventBlockCategories: List<String>,

    @SerializedName("eventBlockUpdatedTimestamp")
    val eventBlockUpdatedTimestamp: Long?,
)
