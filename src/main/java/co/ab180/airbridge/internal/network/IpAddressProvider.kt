/*
 * Gathers the device's IP addresses from the connectivity service and tags each with a VPN, Wi-Fi
 * or cellular type. The addresses are sorted by type priority and then by address family. The
 * usable ones are grouped into IPv4 and IPv6 lists. Collection is best effort: an exception stops
 * it, but addresses already found are kept.
 */
package co.ab180.airbridge.internal.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Collections

object IpAddressProvider {
  /**
   * Both keys are always present, so a device with no usable address yields two empty lists; each
   * list keeps the sorted order.
   */
  fun collectAddresses(context: Context): Map<IpVersion, List<String>> {
    val result =
      mapOf(
        IpVersion.IPv4 to mutableListOf<String>(),
        IpVersion.IPv6 to mutableListOf(),
      )

    sortedAddresses(context).forEach { (inetAddress, _) ->
      if (inetAddress.isLoopbackAddress || inetAddress.isLinkLocalAddress) return@forEach

      val version =
        when (inetAddress) {
          is Inet4Address -> IpVersion.IPv4
          is Inet6Address -> IpVersion.IPv6
          else -> return@forEach
        }

      inetAddress.hostAddress?.let { result[version]?.add(it) }
    }

    return result
  }

  private fun listInterfaceAddresses(): List<TypedInetAddress> {
    val result = mutableListOf<TypedInetAddress>()

    try {
      Collections.list(NetworkInterface.getNetworkInterfaces())
        .forEach { networkInterface ->
          val name = networkInterface.name.lowercase()
          val type =
            when {
              name.startsWith("tun") || name.startsWith("ppp") -> {
                NetworkType.VPN
              }

              name.startsWith("wlan") -> {
                NetworkType.WIFI
              }

              name.startsWith("rmnet") || name.startsWith("ccmni") || name.startsWith("pdp") -> {
                NetworkType.CELLULAR
              }

              else -> {
                return@forEach
              }
            }

          Collections.list(networkInterface.inetAddresses)
            .forEach { result.add(TypedInetAddress(it, type)) }
        }
    } catch (cause: Throwable) {
      // Best effort: keep whatever was collected so far
    }

    return result
  }

  private fun listConnectivityAddresses(context: Context): List<TypedInetAddress> {
    val result = mutableListOf<TypedInetAddress>()

    try {
      val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

      connectivityManager.allNetworks
        .forEach { network ->
          val capabilities = connectivityManager.getNetworkCapabilities(network)
          val type =
            when {
              // The VPN check runs first, so a VPN carried over Wi-Fi is typed as VPN, not WIFI.
              capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN) -> {
                NetworkType.VPN
              }

              capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                NetworkType.WIFI
              }

              capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> {
                NetworkType.CELLULAR
              }

              else -> {
                // Networks with null capabilities, or that match none of the three checks,
                // contribute no addresses.
                return@forEach
              }
            }

          // A network without link properties adds nothing; otherwise every one of its link
          // addresses gets the same type.
          connectivityManager.getLinkProperties(network)
            ?.linkAddresses
            ?.also {
              it.forEach { linkAddress -> result.add(TypedInetAddress(linkAddress.address, type)) }
            }
        }
    } catch (cause: Throwable) {
      // Best effort: keep whatever was collected so far
    }

    return result
  }

  /**
   * The result is ordered ascending by the type's priority, with IPv4 before IPv6 when the types
   * tie.
   */
  fun sortedAddresses(context: Context): List<TypedInetAddress> {
    return listConnectivityAddresses(context)
      .sortedWith(AddressFamilyComparator(TypeComparator()))
  }

  private class TypeComparator : Comparator<TypedInetAddress> {
    override fun compare(o1: TypedInetAddress, o2: TypedInetAddress): Int {
      // Lower priority values sort first.
      return compareValues(o1.type.priority, o2.type.priority)
    }
  }

  // Falls back to ordering IPv4 before IPv6 before other address families
  private class AddressFamilyComparator(
    private val comparator: Comparator<TypedInetAddress>,
  ) : Comparator<TypedInetAddress> {
    override fun compare(o1: TypedInetAddress, o2: TypedInetAddress): Int {
      // The address family decides only when the types tie, so an IPv6 address on a
      // lower-priority-value type precedes an IPv4 address on a higher one.
      return comparator.compare(o1, o2).takeIf { it != 0 }
        ?: compareValues(addressFamilyOrder(o1.address), addressFamilyOrder(o2.address))
    }

    private fun addressFamilyOrder(address: InetAddress): Int =
      when (address) {
        is Inet4Address -> 0
        is Inet6Address -> 1
        else -> 2
      }
  }
}
