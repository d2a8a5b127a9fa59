/*
 * Turns an EventSeed into the JSON string of one event packet. fetchValue merges three sources:
 * the seed's own fields captured when the event was tracked (type, timestamp, trigger, goal,
 * deeplink, referrer, push token, and the user and device-alias snapshot stored under
 * TrackerImpl.USER and TrackerImpl.DEVICE_ALIAS), the device and app facts read from
 * DeviceInfoCollector at build time, and the session counters and SDK version from SessionState.
 * start only asks the collector to refresh its advertising-id info, and stop and close do nothing.
 * Store install referrers are queried only when the seed's chkInstallReferrer flag is set.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.core.collecting.installreferrer.InstallReferrerProvider
import co.ab180.airbridge.core.collecting.installreferrer.dto.ReferrerInfoDto
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.extension.toJSONObject
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.identity.DeviceInfoCollector
import co.ab180.airbridge.internal.t.EventSeed
import java.util.UUID

/**
 * Builds the JSON packet of an event from its seed (which holds the user and device aliases as they
 * were when the event was tracked) and the device facts.
 */
class SuspendingStringFetcherImpl(private val tag: String) : SuspendingStringFetcher {
    private val deviceInfoCollector by DebrisComponent.inject(DeviceInfoCollector::class.java, named(tag))
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))
    private val installReferrerProvider by DebrisComponent.inject(InstallReferrerProvider::class.java, named(tag))
    private val option by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))

    /**
     * Refreshes the collector's advertising-id info; fetchValue itself never requests that
     * refresh.
     */
    override fun start() {
        deviceInfoCollector.refreshAdIdInfo()
    }

    override suspend fun fetchValue(eventSeed: EventSeed): String {
        // checkNotNull throws IllegalStateException when the collector has no device or app info,
        // so no packet is built without those sections and the failure reaches the suspending
        // caller.
        val device = checkNotNull(deviceInfoCollector.collectDeviceInfo(true, null, null))
        val app = checkNotNull(deviceInfoCollector.fetchAppInfo())
        val goal = eventSeed.goalData
        // A new random UUID is made on every call, so building the same seed twice gives two
        // different eventUUID values. The trigger is the enum name lowercased, for example
        // NetworkRequest.SDK becomes "sdk". sdkWrapper is null unless the option has a wrapper
        // name. The seed's push token wins over the device's. Null values are handed to
        // toJSONObject as they are.
        return mapOf(
            EVENT_UUID to UUID.randomUUID().toString(),
            "eventType" to eventSeed.eventType.value,
            "eventTimestamp" to eventSeed.createdTimeMillis,
            "triggerType" to eventSeed.triggerType.name.lowercase(),
            "sdkVersion" to sessionState.sdkVersion,
            "sdkWrapper" to option.sdkWrapperName?.let { mapOf("name" to it, "version" to option.sdkWrapperVersion) },
            "eventData" to mapOf(
                "goal" to goal?.let {
                    // With no goal data the "goal" entry is null; otherwise it carries the event's
                    // category and both attribute maps.
                    mapOf("category" to it.category, "semanticAttributes" to it.semanticAttributes, "customAttributes" to it.customAttributes)
                },
                "deeplink" to eventSeed.deeplink,
                "referrer" to eventSeed.referrer,
                "installReferrers" to if (eventSeed.chkInstallReferrer) installReferrers() else null,
            ),
            "user" to eventSeed.sdkAttributes?.get(TrackerImpl.USER),
            "device" to device.facts + mapOf(
                "deviceUUID" to device.deviceUUID,
                "airbridgeGeneratedUUID" to device.generatedUUID,
                "gaid" to device.gaid,
                "oaid" to device.oaid,
                "fireAdid" to device.fireAdid,
                "appSetID" to device.appSetId,
                "limitAdTracking" to device.limitAdTracking,
                "alias" to eventSeed.sdkAttributes?.get(TrackerImpl.DEVICE_ALIAS),
                "pushToken" to (eventSeed.pushToken ?: device.pushToken),
                "ipAddresses" to device.ipAddresses,
                "userAgent" to deviceInfoCollector.userAgent,
            ),
            "app" to mapOf(
                "packageName" to app.packageName,
                "version" to app.version,
                "versionCode" to app.versionCode,
                "installerPackageName" to device.installerPackageName,
                "appMarketIdentifier" to device.appMarketIdentifier,
            ),
            "session" to mapOf(
                "sessionCount" to sessionState.sessionCount,
                "firstLaunchTime" to sessionState.firstLaunchTime,
            ),
        ).toJSONObject().toString()
    }

    /** What each store keeps as this app's install referrer; a store without one gives null. */
    private suspend fun installReferrers(): Map<String, Any?> {
        // Local mapper for the three stores that answer with a ReferrerInfoDto; the meta answer is
        // mapped separately below with its own fields (actualTimestampSeconds and error).
        fun ReferrerInfoDto.toMap() = mapOf(
            "referrer" to referrer,
            "clickTimestampSeconds" to referrerClickTimestampSeconds,
            "installBeginTimestampSeconds" to installBeginTimestampSeconds,
        )
        // Each provider call suspends in turn, so the four stores are queried one after another,
        // meta first, not in parallel.
        val meta = installReferrerProvider.getMetaReferrer()
        return mapOf(
            "google" to installReferrerProvider.getGoogleReferrer()?.toMap(),
            "huawei" to installReferrerProvider.getHuaweiReferrer()?.toMap(),
            "galaxyStore" to installReferrerProvider.getGalaxyStoreReferrer()?.toMap(),
            "meta" to meta?.let { mapOf("referrer" to it.referrer, "timestampSeconds" to it.actualTimestampSeconds, "error" to it.error) },
        )
    }

    /**
     * Nothing is held open by this class, so there is nothing to release.
     */
    override fun stop() {
    }

    override fun close() = stop()

    companion object {
        // Public key of the packet's unique event id.
        const val EVENT_UUID = "eventUUID"
    }
}
