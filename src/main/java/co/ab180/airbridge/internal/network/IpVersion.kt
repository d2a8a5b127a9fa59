/*
 * Names the two IP address families, version 4 and 6.
 */
package co.ab180.airbridge.internal.network

enum class IpVersion {
    IPv4,
    IPv6,
}
