package co.ab180.airbridge.internal.database

/**
 * One stored event packet waiting for delivery.
 */
data class EventEntry(
    val uuid: String,
    val backendHintOrdinal: Int,
    val createdTimestamp: Long,
    val name: String,
    val payload: String?,
    val sessionToken: String?,
)
