/*
 * Builds a new map of device facts on each call from Build, the default Locale and TimeZone, and
 * the display metrics of the given context; nothing is cached.
 */
package co.ab180.airbridge.core.collecting.deviceinfo

import android.content.Context
import android.os.Build
import java.util.Locale
import java.util.TimeZone

class DeviceInfoProviderImpl : DeviceInfoProvider {
    override fun getDeviceInfo(context: Context): Map<String, Any> {
        val metrics = context.resources.displayMetrics
        // The locale is a BCP 47 tag such as en-US, and the timezone is a zone id such as
        // Europe/Berlin.
        return mapOf(
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "osName" to "Android",
            "osVersion" to Build.VERSION.RELEASE,
            "locale" to Locale.getDefault().toLanguageTag(),
            "timezone" to TimeZone.getDefault().id,
            "screenWidth" to metrics.widthPixels,
            "screenHeight" to metrics.heightPixels,
            "screenDensity" to metrics.densityDpi,
        )
    }
}
