/*
 * Pairs an address with the network type it was found on, so addresses can be sorted by type.
 */
package co.ab180.airbridge.internal.network

import java.net.InetAddress

data class TypedInetAddress(
  val address: InetAddress,
  val type: NetworkType,
)
