/*
 * An advertising identifier paired with its limit-ad-tracking flag.
 */
package co.ab180.airbridge.common

data class AdvertisingIdInfo(val id: String, val limitAdTracking: Boolean)
