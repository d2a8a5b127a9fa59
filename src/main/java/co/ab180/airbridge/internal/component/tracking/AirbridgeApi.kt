/*
 * Lists the public calls of one SDK instance apart from the deeplink ones. TrackingModule's
 * sub-modules and the AnalyticsModule APIs in this document have matching methods.
 */
package co.ab180.airbridge.internal.component.tracking

import android.webkit.WebView
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.internal.network.model.NetworkRequest
import com.google.firebase.messaging.RemoteMessage

/**
 * The calls of an SDK instance other than the deeplink ones ([co.ab180.airbridge.internal.component.analytics.DeeplinkApi]).
 */
interface AirbridgeApi {
    /**
     * Sends a custom event with its trigger and option map.
     */
    fun sendEvent(request: NetworkRequest, event: Event, options: Map<String, Any>)
    fun setUserAttribute(key: String, value: Any?)
    /**
     * Reports a tracking-link click.
     */
    fun fetchAttribution(trackingLink: String, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean
    fun allowTrackingItem(trackingItem: AirbridgeTrackingBlocklist)
    /**
     * Reports an impression of a tracking link.
     */
    fun fetchAttributionStatus(trackingLink: String, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean
    fun blockTrackingItem(trackingItem: AirbridgeTrackingBlocklist)
    /**
     * AttributionApi.fetchReferrer accepts "google", "meta", "galaxy_store" and "huawei" as store
     * names.
     */
    fun fetchReferrer(store: String, onSuccess: OnSuccess<ReferrerDetails>, onFailure: OnFailure?): Boolean
    fun clearDeviceAlias()
    fun clearUser()
    fun clearUserAlias()
    fun clearUserAttributes()
    /**
     * Builds the script for a WebView's web interface.
     */
    fun createWebInterfaceScript(interfaceName: String?, customAction: String?): String
    /**
     * AdvertisingApi.fetchAdvertisingId accepts "google", "huawei" and "amazon" as providers.
     */
    fun fetchAdvertisingId(provider: String, onSuccess: OnSuccess<AdvertisingIdInfo>, onFailure: OnFailure?): Boolean
    fun disableSDK()
    fun enableSDK()
    fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean
    fun fetchDeviceUUID(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean
    fun handleWebInterfaceCommand(queryString: String)
    fun isInAppPurchaseTrackingEnabled(): Boolean
    fun isTrackingEnabled(): Boolean
    /**
     * True for the SDK's own uninstall-tracking push.
     */
    fun isUninstallTrackingNotification(remoteMessage: RemoteMessage): Boolean
    fun registerPushToken(pushToken: String)
    fun removeDeviceAlias(alias: String)
    fun setDeviceAlias(key: String, value: String)
    fun setUserAlias(key: String, value: String?)
    fun setUserEmail(email: String?)
    fun setUserID(userID: String?)
    fun setUserPhone(phone: String?)
    fun setWebInterface(webView: WebView, interfaceName: String?)
    fun startInAppPurchaseTracking()
    fun startTracking()
    fun stopInAppPurchaseTracking()
    fun stopTracking()
}
