package co.ab180.airbridge.internal.network.model

/**
 * What an event packet says about the device: identifiers that are not blocked, the device's
 * facts and the app's install source.
 */
data class DeviceInfo(
    val deviceUUID: String,
    val generatedUUID: String,
    val gaid: String?,
    val oaid: String?,
    val fireAdid: String?,
    val appSetId: String?,
    val limitAdTracking: Boolean,
    val facts: Map<String, Any>,
    val ipAddresses: List<String>,
    val installerPackageName: String?,
    val appMarketIdentifier: String?,
    val pushToken: String?,
    val headers: Map<String, String>,
    val additionalParams: Map<String, Any?>,
)
