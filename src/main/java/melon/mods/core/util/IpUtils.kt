package melon.mods.core.util

import java.net.NetworkInterface
import java.net.SocketException
import java.util.Enumeration
import java.util.HashMap
import timber.log.Timber

object IpUtils {
  /**
   * Get ip address of the wifi networks (wlan0, wlan1, ap0, eth0) or you can set [isWiFiDirectConnected] to true to
   * prefer the wifi direct networks (p2p-p2p0, p2p-wlan0, p2p0) ip.
   */
  fun getIp(isWiFiDirectConnected: Boolean = false): String? {
    val addresses = getAllAddresses()
    // Prefixes are tried in order, so Wi-Fi Direct mode tries the p2p interfaces first and the
    // others after. "wl" also matches "wlan" and "p2p" also matches "p2p-p2p".
    val prefixes =
      if (isWiFiDirectConnected) {
        arrayOf("p2p-p2p", "p2p-wlan", "p2p") + arrayOf("wlan", "wl", "ap", "eth")
      } else {
        arrayOf("wlan", "wl", "ap", "eth") + arrayOf("p2p-p2p", "p2p-wlan", "p2p")
      }
    for (prefix in prefixes) {
      // HashMap order is unspecified, so if several interfaces share a prefix, any of them may be
      // returned.
      for ((interfaceName, address) in addresses) {
        if (interfaceName.startsWith(prefix)) {
          return address
        }
      }
    }
    return null
  }

  /**
   * Get a map of all the ip addresses of the device, with the interface name as key and IP address as value
   */
  private fun getAllAddresses(): HashMap<String, String> {
    val addresses = HashMap<String, String>()
    try {
      val interfaces: Enumeration<NetworkInterface> = NetworkInterface.getNetworkInterfaces()
      while (interfaces.hasMoreElements()) {
        val networkInterface = interfaces.nextElement()
        val enumIpAddr = networkInterface.inetAddresses
        while (enumIpAddr.hasMoreElements()) {
          val ia = enumIpAddr.nextElement()
          // Check if it's an IPv4 address
          val address = ia.hostAddress
          // The pattern checks the dotted-quad shape only, so octets above 255 would pass; IPv6
          // and loopback are dropped.
          if (address?.matches("^\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\$".toRegex()) == true &&
            address != "127.0.0.1") {
            val interfaceName = networkInterface.name
            // An interface holding several IPv4 addresses keeps only the last one enumerated.
            addresses[interfaceName] = address
          }
        }
      }
    } catch (ex: SocketException) {
      Timber.d(ex)
    }
    return addresses
  }
}
