package co.ab180.airbridge.internal.network

/**
 * Addresses of a lower [priority] sort first.
 */
enum class NetworkType(val priority: Int) {
    VPN(0),
    WIFI(1),
    CELLULAR(2),
}
