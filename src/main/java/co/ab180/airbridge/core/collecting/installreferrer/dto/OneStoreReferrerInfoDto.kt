/*
 * A OneStore referrer with its oneStorePID and its click and install-begin timestamps.
 */
package co.ab180.airbridge.core.collecting.installreferrer.dto

data class OneStoreReferrerInfoDto(
    val oneStorePID: String,
    val referrer: String,
    val referrerClickTimestampSeconds: Long,
    val installBeginTimestampSeconds: Long,
)
