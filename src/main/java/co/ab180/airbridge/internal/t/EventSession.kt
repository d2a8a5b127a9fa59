/*
 * Pairs a session id with its start timestamp, and equality compares both fields.
 */
package co.ab180.airbridge.internal.t

data class EventSession(
    val id: String,
    val startTimestamp: Long,
)
