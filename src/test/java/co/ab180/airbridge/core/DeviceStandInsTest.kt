package co.ab180.airbridge.core

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Looper
import android.provider.Settings
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.collecting.installreferrer.dto.OneStoreReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.runner.OneStoreInstallReferrerRunnerImpl
import co.ab180.airbridge.core.common.di.DebrisApplication
import co.ab180.airbridge.core.common.di.DebrisGlobalContext
import co.ab180.airbridge.core.common.di.module
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.identity.ExpandScrapperImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.device.AdvertisingIdBinder
import standin.device.InstallReferrerBinder
import standin.device.ReferrerProvider

/**
 * The identifier and referrer runners, reached as the SDK reaches them (IdentityProvider), answer
 * what the device stand-ins hold, and nothing when the service is absent.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceStandInsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val option = AirbridgeOption("app", "token").apply { facebookAppId = "fb-1" }
    private val identity = ExpandScrapperImpl("device-test")

    @Before
    fun startDebris() {
        DebrisGlobalContext.start(DebrisApplication.init().modules(module {
            single<Context> { app }
            single<AirbridgeOption>(named("device-test")) { option }
        }))
    }

    // Binding answers on the main looper, so the request runs elsewhere while the test idles it.
    private fun <T> request(block: suspend () -> T): T {
        val answer = CoroutineScope(Dispatchers.IO).async { block() }
        while (!answer.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return runBlocking { answer.await() }
    }

    private fun bind(action: String, packageName: String, binder: android.os.IBinder) {
        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = packageName })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent(action).setPackage(packageName), ComponentName(packageName, "Service"), binder
        )
    }

    @Test
    fun advertisingIds() {
        assertEquals(AdvertisingIdInfo("", false), request { identity.fetchFallbackAdvertisingIdInfo() })
        assertEquals(AdvertisingIdInfo("", false), request { identity.fetchAdvertisingIdInfo() })
        assertEquals(AdvertisingIdInfo("", false), request { identity.fetchLimitedAdvertisingIdInfo() })

        shadowOf(app.packageManager).installPackage(PackageInfo().also { it.packageName = "com.android.vending" })
        bind(
            "com.google.android.gms.ads.identifier.service.START", "com.google.android.gms",
            AdvertisingIdBinder("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService", "gaid-1", true)
        )
        bind(
            "com.uodis.opendevice.OPENIDS_SERVICE", "com.huawei.hwid",
            AdvertisingIdBinder("com.uodis.opendevice.aidl.OpenDeviceIdentifierService", "oaid-1", false)
        )
        Settings.Secure.putString(app.contentResolver, "advertising_id", "fire-1")
        Settings.Secure.putInt(app.contentResolver, "limit_ad_tracking", 1)

        assertEquals(AdvertisingIdInfo("gaid-1", true), request { identity.fetchFallbackAdvertisingIdInfo() })
        assertEquals(AdvertisingIdInfo("oaid-1", false), request { identity.fetchAdvertisingIdInfo() })
        assertEquals(AdvertisingIdInfo("fire-1", true), request { identity.fetchLimitedAdvertisingIdInfo() })
    }

    @Test
    fun installReferrers() {
        assertNull(request { identity.fetchPrimaryReferrerDetails() })
        assertNull(request { identity.fetchSecondaryReferrerDetails() })
        assertNull(request { identity.fetchTertiaryReferrerDetails() })
        assertNull(request { identity.fetchFallbackReferrerDetails() })
        assertNull(request { OneStoreInstallReferrerRunnerImpl(app).request() })

        bind(
            "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE", "com.android.vending",
            InstallReferrerBinder(app.packageName, "utm_source=play", 11, 12)
        )
        Robolectric.setupContentProvider(ReferrerProvider::class.java, "com.facebook.katana.provider.InstallReferrerProvider")
            .holding(arrayOf("install_referrer", "actual_timestamp"), "utm_source=meta", 21L)
        Robolectric.setupContentProvider(ReferrerProvider::class.java, "com.sec.android.app.samsungapps.referrer")
            .holding(arrayOf("referrer", "referrer_click_timestamp_seconds", "install_begin_timestamp_seconds"), "utm_source=galaxy", 31L, 32L)
        Robolectric.setupContentProvider(ReferrerProvider::class.java, "com.huawei.appmarket.commondata")
            .holding(arrayOf("referrer", "clickTime", "installTime"), "utm_source=huawei", "41", "42")
        Robolectric.setupContentProvider(ReferrerProvider::class.java, "com.onestore.installreferrer")
            .holding(
                arrayOf("onestore_pid", "install_referrer", "referrer_click_timestamp_seconds", "install_begin_timestamp_seconds"),
                "pid-1", "utm_source=onestore", 51L, 52L
            )

        assertEquals(ReferrerDetails("utm_source=play", 11, 12), request { identity.fetchPrimaryReferrerDetails() })
        assertEquals(ReferrerDetails("utm_source=meta", 21, 21), request { identity.fetchSecondaryReferrerDetails() })
        assertEquals(ReferrerDetails("utm_source=galaxy", 31, 32), request { identity.fetchTertiaryReferrerDetails() })
        assertEquals(ReferrerDetails("utm_source=huawei", 41, 42), request { identity.fetchFallbackReferrerDetails() })
        assertEquals(
            OneStoreReferrerInfoDto("pid-1", "utm_source=onestore", 51, 52),
            request { OneStoreInstallReferrerRunnerImpl(app).request() }
        )
    }

    @Test
    fun metaProviderErrorIsThrown() {
        Robolectric.setupContentProvider(ReferrerProvider::class.java, "com.facebook.katana.provider.InstallReferrerProvider")
            .refusing(SecurityException("not allowed"))
        val error = runCatching { request { identity.fetchSecondaryReferrerDetails() } }.exceptionOrNull()
        assertEquals("not allowed", error?.message)
    }
}
