/*
 * Exercises the SDK's advertising id and install referrer calls against services and content
 * providers registered on the Robolectric application. bind installs a package and routes the
 * bindService intent for an action to a binder that answers with fixed values. provider registers
 * a content provider under an authority, holding one row. Each public fetch is awaited and
 * compared with what the device holds, and blocklist changes are checked in the payloads of the
 * events that follow.
 */
package co.ab180.airbridge

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.IBinder
import android.provider.Settings
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.collecting.installreferrer.dto.OneStoreReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.runner.OneStoreInstallReferrerRunnerImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.device.AdvertisingIdBinder
import standin.device.InstallReferrerBinder
import standin.device.ReferrerProvider

/** Advertising ids and store referrers as the device stand-ins hold them, through the public calls. */
@RunWith(RobolectricTestRunner::class)
class DeviceIdsTest : SdkTestSupport() {

    /**
     * Installs the package so it exists on the device, then routes a bindService intent for this
     * action, limited to this package, to the given binder.
     */
    private fun bind(action: String, packageName: String, binder: IBinder) {
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(packageName), ComponentName(packageName, "Service"), binder
        )
    }

    private fun provider(authority: String) = Robolectric.setupContentProvider(ReferrerProvider::class.java, authority)

    @Test
    fun advertisingIds() {
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = "com.android.vending" })
        bind(
            "com.google.android.gms.ads.identifier.service.START", "com.google.android.gms",
            AdvertisingIdBinder("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", "gaid-1", true)
        )
        bind(
            "com.uodis.opendevice.OPENIDS_SERVICE", "com.huawei.hwid",
            AdvertisingIdBinder("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", "oaid-1", false)
        )
        // The secure settings supply an id and a limit flag; the flag value 1 comes back as true
        // below.
        Settings.Secure.putString(app.contentResolver, "advertising_id", "fire-1")
        Settings.Secure.putInt(app.contentResolver, "limit_ad_tracking", 1)
        initialize()
        // Only this call's boolean return is asserted; the other calls are awaited for their
        // answers alone.
        assertEquals(AdvertisingIdInfo("gaid-1", true), await { assertTrue(sdk.fetchGoogleAdvertisingIdInfo(it::invoke)) })
        assertEquals(AdvertisingIdInfo("oaid-1", false), await { sdk.fetchHuaweiAdvertisingIdInfo(it::invoke) })
        assertEquals(AdvertisingIdInfo("fire-1", true), await { sdk.fetchAmazonAdvertisingIdInfo(it::invoke) })
    }

    @Test
    fun blockedIdentifierStaysOutOfEventsUntilAllowed() {
        Settings.Secure.putString(app.contentResolver, "advertising_id", "fire-1")
        // The blocklist option blocks the id from the first event. allowTrackingItem and
        // blockTrackingItem then switch it on and off for the next two events.
        initialize { trackingBlocklist = listOf(AirbridgeTrackingBlocklist.FIRE_ADID) }
        sdk.trackEvent("blocked.by.option")
        awaitEvents(1)
        sdk.allowTrackingItem(AirbridgeTrackingBlocklist.FIRE_ADID)
        sdk.trackEvent("allowed")
        awaitEvents(2)
        sdk.blockTrackingItem(AirbridgeTrackingBlocklist.FIRE_ADID)
        sdk.trackEvent("blocked")
        // opt gives null for a missing key and toString turns that into "null", which gives one
        // comparable string per event.
        val ids = awaitEvents(3).map { it.getJSONObject("device").opt("fireAdid").toString() }
        assertEquals(listOf("null", "fire-1", "null"), ids)
    }

    @Test
    fun installReferrersAndMetasError() {
        bind(
            "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE", "com.android.vending",
            InstallReferrerBinder(app.packageName, "utm_source=play", 11, 12)
        )
        // Each provider row names its columns, followed by the values in the same order.
        provider("com.facebook.katana.provider.InstallReferrerProvider")
            .holding(arrayOf("install_referrer", "actual_timestamp"), "utm_source=meta", 21L)
        provider("com.sec.android.app.samsungapps.referrer")
            .holding(arrayOf("referrer", "referrer_click_timestamp_seconds", "install_begin_timestamp_seconds"), "utm_source=galaxy", 31L, 32L)
        // This row holds its times as strings, yet the result below carries them as numbers 41 and
        // 42.
        provider("com.huawei.appmarket.commondata")
            .holding(arrayOf("referrer", "clickTime", "installTime"), "utm_source=huawei", "41", "42")
        provider("com.onestore.installreferrer").holding(
            arrayOf("onestore_pid", "install_referrer", "referrer_click_timestamp_seconds", "install_begin_timestamp_seconds"),
            "pid-1", "utm_source=onestore", 51L, 52L
        )
        initialize { facebookAppId = "fb-1" }
        assertEquals(ReferrerDetails("utm_source=play", 11, 12), await { assertTrue(sdk.fetchGoogleInstallReferrerDetails(it::invoke)) })
        // This provider holds one timestamp, 21, and the result carries it as both times.
        assertEquals(ReferrerDetails("utm_source=meta", 21, 21), await { sdk.fetchMetaInstallReferrerDetails(it::invoke) })
        assertEquals(ReferrerDetails("utm_source=galaxy", 31, 32), await { sdk.fetchGalaxyStoreInstallReferrerDetails(it::invoke) })
        assertEquals(ReferrerDetails("utm_source=huawei", 41, 42), await { sdk.fetchHuaweiInstallReferrerDetails(it::invoke) })
        // No public call reads ONE store's referrer; its runner answers what the store holds.
        assertEquals(OneStoreReferrerInfoDto("pid-1", "utm_source=onestore", 51, 52), runBlocking { OneStoreInstallReferrerRunnerImpl(app).request() })

        // Registering the provider again, this time throwing, sends the exception to the failure
        // callback with its message intact.
        provider("com.facebook.katana.provider.InstallReferrerProvider").refusing(SecurityException("not allowed"))
        assertEquals("not allowed", await<Throwable> { sdk.fetchMetaInstallReferrerDetails({ }, it::invoke) }.message)
    }
}
