/*
 * An install referrer string with its click and install-begin timestamps.
 */
package co.ab180.airbridge.common

data class ReferrerDetails(
    val referrer: String,
    val clickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)
