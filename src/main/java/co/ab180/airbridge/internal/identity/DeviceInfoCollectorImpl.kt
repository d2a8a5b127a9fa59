/*
 * Gathers what an event packet says about the device and app: advertising identifiers from the
 * UUID provider; the install id, push token and SDK version from session state; and live facts
 * from the platform. The identifiers are the only cached part. identifiers() fills the cache under
 * a mutex, and refreshAdIdInfo or any blocklist change empties it, so the next collection asks the
 * provider again. The suspending overrides implement the Continuation-taking members of
 * DeviceInfoCollector.
 */
package co.ab180.airbridge.internal.identity

import android.content.Context
import android.os.Build
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.core.collecting.advertisementid.UUIDProvider
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.collecting.deviceinfo.DeviceInfoProvider
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.network.InstallSourceResolver
import co.ab180.airbridge.internal.network.IpAddressProvider
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeviceInfo
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Device and app facts for event packets. The advertising identifiers are asked once and kept
 * until [refreshAdIdInfo] or a change of the tracking blocklist.
 */
class DeviceInfoCollectorImpl(private val tag: String) : DeviceInfoCollector {
    private val context by DebrisComponent.inject(Context::class.java)
    private val option by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))
    private val uuidProvider by DebrisComponent.inject(UUIDProvider::class.java, named(tag))
    private val deviceInfoProvider by DebrisComponent.inject(DeviceInfoProvider::class.java, named(tag))
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))

    /**
     * Keeps two coroutines from querying the provider at once when the cache is empty; the second
     * waits and then finds the cached value.
     */
    private val mutex = Mutex()

    /**
     * Volatile, so a reset from refreshAdIdInfo on one thread is seen by collections running on
     * another.
     */
    @Volatile
    private var identifiers: Identifiers? = null

    private class Identifiers(
        val gaid: IdentifierInfoDto?,
        val oaid: IdentifierInfoDto?,
        val fireAdid: IdentifierInfoDto?,
        val appSetId: String?,
    )

    /**
     * The provider is updated first, so the refetch after the cache is dropped already follows the
     * new blocklist.
     */
    override fun allowTrackingItem(airbridgeTrackingBlocklist: AirbridgeTrackingBlocklist) {
        uuidProvider.allowTrackingItem(airbridgeTrackingBlocklist)
        refreshAdIdInfo()
    }

    override fun blockTrackingItem(airbridgeTrackingBlocklist: AirbridgeTrackingBlocklist) {
        uuidProvider.blockTrackingItem(airbridgeTrackingBlocklist)
        refreshAdIdInfo()
    }

    override fun refreshAdIdInfo() {
        identifiers = null
    }

    private suspend fun identifiers(): Identifiers = mutex.withLock {
        identifiers ?: Identifiers(
            uuidProvider.getGoogleAdvertisingId(),
            uuidProvider.getHuaweiAdvertisingId(),
            uuidProvider.getAmazonAdvertisingId(),
            uuidProvider.getAppSetId(),
        ).also { identifiers = it }
    }

    override suspend fun collectDeviceInfo(
        async: Boolean,
        headers: Map<String, String>?,
        additionalParams: Map<String, Any?>?,
    ): DeviceInfo {
        val ids = identifiers()
        val generated = sessionState.installId
        // For example, gaid absent, oaid with a blank uuid and fireAdid uuid f1 give deviceUUID
        // f1; with none usable it falls back to the install id. Limit ad tracking is on if any of
        // the three says so, and a failed address lookup gives an empty list.
        return DeviceInfo(
            deviceUUID = listOf(ids.gaid, ids.oaid, ids.fireAdid)
                .firstOrNull { !it?.uuid.isNullOrBlank() }?.uuid ?: generated,
            generatedUUID = generated,
            gaid = ids.gaid?.uuid,
            oaid = ids.oaid?.uuid,
            fireAdid = ids.fireAdid?.uuid,
            appSetId = ids.appSetId,
            limitAdTracking = listOf(ids.gaid, ids.oaid, ids.fireAdid).any { it?.limitAdTracking == true },
            facts = deviceInfoProvider.getDeviceInfo(context),
            ipAddresses = runCatching { IpAddressProvider.collectAddresses(context).values.flatten() }.getOrDefault(emptyList()),
            installerPackageName = InstallSourceResolver.INSTANCE.getInstallerPackageName(context),
            appMarketIdentifier = InstallSourceResolver.INSTANCE.getAppMarketIdentifier(context, option),
            pushToken = sessionState.pushToken,
            headers = headers.orEmpty(),
            additionalParams = additionalParams.orEmpty(),
        )
    }

    /**
     * Reads the app's own package. From API 28 the long version code is used, earlier the int one,
     * and a missing versionName becomes an empty string.
     */
    override suspend fun fetchAppInfo(): AppInfo {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        @Suppress("DEPRECATION")
        val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        return AppInfo(info.versionName ?: "", versionCode.toString(), context.packageName)
    }

    override suspend fun fetchInstallId(): String = sessionState.installId

    override suspend fun fetchSdkToken(): String = option.token

    /**
     * For example, Airbridge-Android-SDK/<sdk version> (Android 14; <model>).
     */
    override fun getUserAgent(): String =
        "Airbridge-Android-SDK/${sessionState.sdkVersion} (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"

    /**
     * Only the flag is stored; the change time in the result is taken now and kept nowhere here.
     */
    override suspend fun updateTrackingState(enabled: Boolean): TrackingState {
        sessionState.setTrackingEnabled(enabled)
        return TrackingState(enabled, System.currentTimeMillis())
    }
}
