package co.ab180.airbridge.internal.identity

/**
 * Whether tracking is on, and since when.
 */
data class TrackingState(val enabled: Boolean, val changedTimeMillis: Long)
