package co.ab180.airbridge.core.collecting.deviceinfo

import android.content.Context

/**
 * Facts about the device that events carry.
 */
interface DeviceInfoProvider {
    fun getDeviceInfo(context: Context): Map<String, Any>
}
