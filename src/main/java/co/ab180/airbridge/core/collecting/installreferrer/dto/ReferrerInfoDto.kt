package co.ab180.airbridge.core.collecting.installreferrer.dto

/**
 * A store's install referrer with its click and install-begin times.
 */
data class ReferrerInfoDto(
    val referrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)
