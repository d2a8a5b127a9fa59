package co.ab180.airbridge.core.collecting.installreferrer.dto

/**
 * The Meta app's install referrer, or the error it answered with.
 */
data class MetaReferrerInfoDto(
    val error: String?,
    val referrer: String?,
    val actualTimestampSeconds: Long?,
)
