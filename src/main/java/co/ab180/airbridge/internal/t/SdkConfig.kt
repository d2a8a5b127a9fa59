package co.ab180.airbridge.internal.t

/**
 * Settings of the backend: [hostPrefix] goes before the host name, for example a region.
 */
data class SdkConfig(val hostPrefix: String? = null)
