/*
 * Gives the SDK one static entry point: every call on Airbridge goes through its companion object
 * to one shared AirbridgeInterface, and the result comes back unchanged. The companion implements
 * AirbridgeFunctions, and each override is a single-expression body that passes its arguments on
 * to the method of the same name on INSTANCE. Success and failure callbacks pass through as given.
 * Boolean results and the script String from createWebInterfaceScript come straight from INSTANCE.
 * The companion holds no state of its own beyond that one INSTANCE reference, so all behaviour,
 * and any call order it needs, lives in AirbridgeInterface.
 */
package co.ab180.airbridge

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.internal.AirbridgeFunctions
import com.google.firebase.messaging.RemoteMessage

class Airbridge {

    /**
     * The companion is named Interface, so Airbridge.Interface and Airbridge name the same object
     * in Kotlin. Overloads that take fewer callbacks forward to the matching shorter overload on
     * INSTANCE rather than filling in defaults here. The one exception is
     * handleDeferredDeeplink(interfaces, success), which calls the three-argument form with an
     * explicit null failure. A new method added to AirbridgeFunctions must also get an override
     * here that forwards to INSTANCE, or this object no longer compiles.
     */
    companion object Interface : AirbridgeFunctions {
        @JvmField
        val INSTANCE = AirbridgeInterface()

        /**
         *  See [AirbridgeFunctions.allowTrackingItem]
         */
        @JvmStatic
        override fun allowTrackingItem(blocklist: AirbridgeTrackingBlocklist): Unit = INSTANCE.allowTrackingItem(blocklist)

        /**
         *  See [AirbridgeFunctions.blockTrackingItem]
         */
        @JvmStatic
        override fun blockTrackingItem(blocklist: AirbridgeTrackingBlocklist): Unit = INSTANCE.blockTrackingItem(blocklist)

        /**
         *  See [AirbridgeFunctions.clearDeviceAlias]
         */
        @JvmStatic
        override fun clearDeviceAlias(): Unit = INSTANCE.clearDeviceAlias()

        /**
         *  See [AirbridgeFunctions.clearUser]
         */
        @JvmStatic
        override fun clearUser(): Unit = INSTANCE.clearUser()

        /**
         *  See [AirbridgeFunctions.clearUserAlias]
         */
        @JvmStatic
        override fun clearUserAlias(): Unit = INSTANCE.clearUserAlias()

        /**
         *  See [AirbridgeFunctions.clearUserAttributes]
         */
        @JvmStatic
        override fun clearUserAttributes(): Unit = INSTANCE.clearUserAttributes()

        /**
         *  See [AirbridgeFunctions.clearUserEmail]
         */
        @JvmStatic
        override fun clearUserEmail(): Unit = INSTANCE.clearUserEmail()

        /**
         *  See [AirbridgeFunctions.clearUserID]
         */
        @JvmStatic
        override fun clearUserID(): Unit = INSTANCE.clearUserID()

        /**
         *  See [AirbridgeFunctions.clearUserPhone]
         */
        @JvmStatic
        override fun clearUserPhone(): Unit = INSTANCE.clearUserPhone()

        /**
         *  See [AirbridgeFunctions.click]
         */
        @JvmStatic
        override fun click(uri: Uri): Boolean = INSTANCE.click(uri)

        /**
         *  See [AirbridgeFunctions.click]
         */
        @JvmStatic
        override fun click(uri: Uri, success: OnSuccess<Unit>): Boolean =
            INSTANCE.click(uri, success)

        /**
         *  See [AirbridgeFunctions.click]
         */
        @JvmStatic
        override fun click(uri: Uri, success: OnSuccess<Unit>, failure: OnFailure?): Boolean =
            INSTANCE.click(uri, success, failure)

        /**
         *  See [AirbridgeFunctions.createTrackingLink]
         */
        @JvmStatic
        override fun createTrackingLink(name: String, attributes: Map<String, Any>, success: OnSuccess<AirbridgeTrackingLink>): Unit =
            INSTANCE.createTrackingLink(name, attributes, success)

        /**
         *  See [AirbridgeFunctions.createTrackingLink]
         */
        @JvmStatic
        override fun createTrackingLink(
                name: String,
                attributes: Map<String, Any>,
                success: OnSuccess<AirbridgeTrackingLink>,
                failure: OnFailure?
        ): Unit = INSTANCE.createTrackingLink(name, attributes, success, failure)

        /**
         *  See [AirbridgeFunctions.createWebInterfaceScript]
         */
        @JvmStatic
        override fun createWebInterfaceScript(interfaceName: String, scriptName: String): String =
                INSTANCE.createWebInterfaceScript(interfaceName, scriptName)

        /**
         *  See [AirbridgeFunctions.disableSDK]
         */
        @JvmStatic
        override fun disableSDK(): Unit = INSTANCE.disableSDK()

        /**
         *  See [AirbridgeFunctions.enableSDK]
         */
        @JvmStatic
        override fun enableSDK(): Unit = INSTANCE.enableSDK()

        /**
         *  See [AirbridgeFunctions.fetchAirbridgeGeneratedUUID]
         */
        @JvmStatic
        override fun fetchAirbridgeGeneratedUUID(success: OnSuccess<String?>): Boolean = INSTANCE.fetchAirbridgeGeneratedUUID(success)

        /**
         *  See [AirbridgeFunctions.fetchAirbridgeGeneratedUUID]
         */
        @JvmStatic
        override fun fetchAirbridgeGeneratedUUID(success: OnSuccess<String?>, failure: OnFailure?): Boolean =
                INSTANCE.fetchAirbridgeGeneratedUUID(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchAmazonAdvertisingIdInfo]
         */
        @JvmStatic
        override fun fetchAmazonAdvertisingIdInfo(success: OnSuccess<AdvertisingIdInfo>): Boolean =
                INSTANCE.fetchAmazonAdvertisingIdInfo(success)

        /**
         *  See [AirbridgeFunctions.fetchAmazonAdvertisingIdInfo]
         */
        @JvmStatic
        override fun fetchAmazonAdvertisingIdInfo(success: OnSuccess<AdvertisingIdInfo>, failure: OnFailure?): Boolean =
                INSTANCE.fetchAmazonAdvertisingIdInfo(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchDeviceUUID]
         */
        @JvmStatic
        override fun fetchDeviceUUID(success: OnSuccess<String?>): Boolean = INSTANCE.fetchDeviceUUID(success)

        /**
         *  See [AirbridgeFunctions.fetchDeviceUUID]
         */
        @JvmStatic
        override fun fetchDeviceUUID(success: OnSuccess<String?>, failure: OnFailure?): Boolean =
                INSTANCE.fetchDeviceUUID(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchGalaxyStoreInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchGalaxyStoreInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>): Boolean =
                INSTANCE.fetchGalaxyStoreInstallReferrerDetails(success)

        /**
         *  See [AirbridgeFunctions.fetchGalaxyStoreInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchGalaxyStoreInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>, failure: OnFailure?): Boolean =
                INSTANCE.fetchGalaxyStoreInstallReferrerDetails(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchGoogleAdvertisingIdInfo]
         */
        @JvmStatic
        override fun fetchGoogleAdvertisingIdInfo(success: OnSuccess<AdvertisingIdInfo>): Boolean =
                INSTANCE.fetchGoogleAdvertisingIdInfo(success)

        /**
         *  See [AirbridgeFunctions.fetchGoogleAdvertisingIdInfo]
         */
        @JvmStatic
        override fun fetchGoogleAdvertisingIdInfo(success: OnSuccess<AdvertisingIdInfo>, failure: OnFailure?): Boolean =
                INSTANCE.fetchGoogleAdvertisingIdInfo(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchGoogleInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchGoogleInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>): Boolean =
                INSTANCE.fetchGoogleInstallReferrerDetails(success)

        /**
         *  See [AirbridgeFunctions.fetchGoogleInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchGoogleInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>, failure: OnFailure?): Boolean =
                INSTANCE.fetchGoogleInstallReferrerDetails(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchHuaweiAdvertisingIdInfo]
         */
        @JvmStatic
        override fun fetchHuaweiAdvertisingIdInfo(success: OnSuccess<AdvertisingIdInfo>): Boolean =
                INSTANCE.fetchHuaweiAdvertisingIdInfo(success)

        /**
         *  See [AirbridgeFunctions.fetchHuaweiAdvertisingIdInfo]
         */
        @JvmStatic
        override fun fetchHuaweiAdvertisingIdInfo(success: OnSuccess<AdvertisingIdInfo>, failure: OnFailure?): Boolean =
                INSTANCE.fetchHuaweiAdvertisingIdInfo(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchHuaweiInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchHuaweiInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>): Boolean =
                INSTANCE.fetchHuaweiInstallReferrerDetails(success)

        /**
         *  See [AirbridgeFunctions.fetchHuaweiInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchHuaweiInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>, failure: OnFailure?): Boolean =
                INSTANCE.fetchHuaweiInstallReferrerDetails(success, failure)

        /**
         *  See [AirbridgeFunctions.fetchMetaInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchMetaInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>): Boolean =
                INSTANCE.fetchMetaInstallReferrerDetails(success)

        /**
         *  See [AirbridgeFunctions.fetchMetaInstallReferrerDetails]
         */
        @JvmStatic
        override fun fetchMetaInstallReferrerDetails(success: OnSuccess<ReferrerDetails?>, failure: OnFailure?): Boolean =
                INSTANCE.fetchMetaInstallReferrerDetails(success, failure)

        /**
         *  See [AirbridgeFunctions.handleDeeplink]
         */
        @JvmStatic
        override fun handleDeeplink(intent: Intent, success: OnSuccess<Uri>): Boolean = INSTANCE.handleDeeplink(intent, success)

        /**
         *  See [AirbridgeFunctions.handleDeeplink]
         */
        @JvmStatic
        override fun handleDeeplink(intent: Intent, success: OnSuccess<Uri>, failure: OnFailure?): Boolean =
                INSTANCE.handleDeeplink(intent, success, failure)

        /**
         *  See [AirbridgeFunctions.handleDeferredDeeplink]
         */
        @JvmStatic
        override fun handleDeferredDeeplink(success: OnSuccess<Uri?>): Boolean = INSTANCE.handleDeferredDeeplink(success)

        /**
         *  See [AirbridgeFunctions.handleDeferredDeeplink]
         */
        @JvmStatic
        override fun handleDeferredDeeplink(success: OnSuccess<Uri?>, failure: OnFailure?): Boolean =
                INSTANCE.handleDeferredDeeplink(success, failure)

        /**
         *  See [AirbridgeFunctions.handleDeferredDeeplink]
         */
        @JvmStatic
        override fun handleDeferredDeeplink(interfaces: List<AirbridgeInterface>, success: OnSuccess<Uri?>): Boolean =
                INSTANCE.handleDeferredDeeplink(interfaces, success, null)

        /**
         *  See [AirbridgeFunctions.handleDeferredDeeplink]
         */
        @JvmStatic
        override fun handleDeferredDeeplink(interfaces: List<AirbridgeInterface>, success: OnSuccess<Uri?>, failure: OnFailure?): Boolean =
                INSTANCE.handleDeferredDeeplink(interfaces, success, failure)

        /**
         *  See [AirbridgeFunctions.handleWebInterfaceCommand]
         */
        @JvmStatic
        override fun handleWebInterfaceCommand(command: String): Unit = INSTANCE.handleWebInterfaceCommand(command)

        /**
         *  See [AirbridgeFunctions.impression]
         */
        @JvmStatic
        override fun impression(uri: Uri): Boolean = INSTANCE.impression(uri)

        /**
         *  See [AirbridgeFunctions.impression]
         */
        @JvmStatic
        override fun impression(uri: Uri, success: OnSuccess<Unit>): Boolean =
                INSTANCE.impression(uri, success)

        /**
         *  See [AirbridgeFunctions.impression]
         */
        @JvmStatic
        override fun impression(uri: Uri, success: OnSuccess<Unit>, failure: OnFailure?): Boolean =
                INSTANCE.impression(uri, success, failure)

        /**
         *  See [AirbridgeFunctions.initializeSDK]
         */
        @JvmStatic
        override fun initializeSDK(application: Application, option: AirbridgeOption): Unit =
                INSTANCE.initializeSDK(application, option)

        /**
         *  See [AirbridgeFunctions.isInAppPurchaseTrackingEnabled]
         */
        @JvmStatic
        override fun isInAppPurchaseTrackingEnabled(): Boolean = INSTANCE.isInAppPurchaseTrackingEnabled()

        /**
         *  See [AirbridgeFunctions.isSDKEnabled]
         */
        @JvmStatic
        override fun isSDKEnabled(): Boolean = INSTANCE.isSDKEnabled()

        /**
         *  See [AirbridgeFunctions.isTrackingEnabled]
         */
        @JvmStatic
        override fun isTrackingEnabled(): Boolean = INSTANCE.isTrackingEnabled()

        /**
         *  See [AirbridgeFunctions.isUninstallTrackingNotification]
         */
        @JvmStatic
        override fun isUninstallTrackingNotification(message: RemoteMessage): Boolean =
                INSTANCE.isUninstallTrackingNotification(message)

        /**
         *  See [AirbridgeFunctions.registerPushToken]
         */
        @JvmStatic
        override fun registerPushToken(token: String): Unit = INSTANCE.registerPushToken(token)

        /**
         *  See [AirbridgeFunctions.removeDeviceAlias]
         */
        @JvmStatic
        override fun removeDeviceAlias(alias: String): Unit = INSTANCE.removeDeviceAlias(alias)

        /**
         *  See [AirbridgeFunctions.removeUserAlias]
         */
        @JvmStatic
        override fun removeUserAlias(alias: String): Unit = INSTANCE.removeUserAlias(alias)

        /**
         *  See [AirbridgeFunctions.removeUserAttribute]
         */
        @JvmStatic
        override fun removeUserAttribute(key: String): Unit = INSTANCE.removeUserAttribute(key)

        /**
         *  See [AirbridgeFunctions.setDeviceAlias]
         */
        @JvmStatic
        override fun setDeviceAlias(key: String, value: String): Unit = INSTANCE.setDeviceAlias(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAlias]
         */
        @JvmStatic
        override fun setUserAlias(key: String, value: String): Unit = INSTANCE.setUserAlias(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAttribute]
         */
        @JvmStatic
        override fun setUserAttribute(key: String, value: Double): Unit = INSTANCE.setUserAttribute(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAttribute]
         */
        @JvmStatic
        override fun setUserAttribute(key: String, value: Float): Unit = INSTANCE.setUserAttribute(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAttribute]
         */
        @JvmStatic
        override fun setUserAttribute(key: String, value: Int): Unit = INSTANCE.setUserAttribute(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAttribute]
         */
        @JvmStatic
        override fun setUserAttribute(key: String, value: Long): Unit = INSTANCE.setUserAttribute(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAttribute]
         */
        @JvmStatic
        override fun setUserAttribute(key: String, value: String): Unit = INSTANCE.setUserAttribute(key, value)

        /**
         *  See [AirbridgeFunctions.setUserAttribute]
         */
        @JvmStatic
        override fun setUserAttribute(key: String, value: Boolean): Unit = INSTANCE.setUserAttribute(key, value)

        /**
         *  See [AirbridgeFunctions.setUserEmail]
         */
        @JvmStatic
        override fun setUserEmail(email: String): Unit = INSTANCE.setUserEmail(email)

        /**
         *  See [AirbridgeFunctions.setUserID]
         */
        @JvmStatic
        override fun setUserID(id: String): Unit = INSTANCE.setUserID(id)

        /**
         *  See [AirbridgeFunctions.setUserPhone]
         */
        @JvmStatic
        override fun setUserPhone(phone: String): Unit = INSTANCE.setUserPhone(phone)

        /**
         *  See [AirbridgeFunctions.setWebInterface]
         */
        @JvmStatic
        override fun setWebInterface(view: WebView, interfaceName: String): Unit = INSTANCE.setWebInterface(view, interfaceName)

        /**
         *  See [AirbridgeFunctions.startInAppPurchaseTracking]
         */
        @JvmStatic
        override fun startInAppPurchaseTracking(): Unit = INSTANCE.startInAppPurchaseTracking()

        /**
         *  See [AirbridgeFunctions.startTracking]
         */
        @JvmStatic
        override fun startTracking(): Unit = INSTANCE.startTracking()

        /**
         *  See [AirbridgeFunctions.stopInAppPurchaseTracking]
         */
        @JvmStatic
        override fun stopInAppPurchaseTracking(): Unit = INSTANCE.stopInAppPurchaseTracking()

        /**
         *  See [AirbridgeFunctions.stopTracking]
         */
        @JvmStatic
        override fun stopTracking(): Unit = INSTANCE.stopTracking()

        /**
         *  See [AirbridgeFunctions.trackEvent]
         */
        @JvmStatic
        override fun trackEvent(name: String): Unit = INSTANCE.trackEvent(name)

        /**
         *  See [AirbridgeFunctions.trackEvent]
         */
        @JvmStatic
        override fun trackEvent(name: String, attributes: Map<String, Any?>?): Unit = INSTANCE.trackEvent(name, attributes)

        /**
         *  See [AirbridgeFunctions.trackEvent]
         */
        @JvmStatic
        override fun trackEvent(name: String, attributes: Map<String, Any?>?, customAttributes: Map<String, Any?>?): Unit =
                INSTANCE.trackEvent(name, attributes, customAttributes)
    }
}
