/*
 * Builds an https URL whose host joins optional prefixes onto the fixed base domain. Callers can
 * then set a path and read the URL back as a string.
 */
package co.ab180.airbridge.internal.network

import android.net.Uri
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.internal.t.SdkConfig

class EndpointUrl(host: String, sdkConfig: SdkConfig? = null) {
  /**
   * The authority is fixed at construction; with IS_DEV on and no hostPrefix, host "api" gives
   * "api.dev.airbridge.io".
   */
  private var uri =
    Uri.Builder()
      .scheme(SCHEME)
      .authority(
        buildAuthority(
          host,
          "dev".takeIf { BuildConfig.IS_DEV },
          sdkConfig?.hostPrefix,
        ),
      )
      .build()

  fun appendPath(path: String): EndpointUrl {
    // Replaces any existing path rather than adding to it, and returns this so calls can be
    // chained.
    uri =
      uri.buildUpon()
        .path(path)
        .build()
    return this
  }

  val url: String
    get() = uri.toString()

  companion object {
    private const val SCHEME = "https"
    private const val HOST = "airbridge.io"

    fun buildAuthority(vararg hostPrefixes: String?): String {
      // Null and blank prefixes are removed and the rest keep their order, so ("api", null, "")
      // gives "api.airbridge.io".
      return listOfNotNull(*hostPrefixes)
        .filter { it.isNotBlank() }
        .plus(HOST)
        .joinToString(".")
    }
  }
}
