/*
 * Gates the public Airbridge calls behind two atomic flags, initialized and enabled, and forwards
 * allowed calls to submodules of a TrackingModule or an AnalyticsModule. initialize must come
 * first: it sets the initialized flag once, registers the name and log tag, starts the initializer
 * and loads both modules only when the option enables the SDK. After that, disableSDK and
 * enableSDK flip the enabled flag and unload or reload the modules and the initializer. Gated
 * calls that return a value fall back to false, an empty string or a failed Deferred, while gated
 * void calls just log a warning and do nothing.
 */
package co.ab180.airbridge.internal

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import co.ab180.airbridge.AirbridgeInterface
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.common.log.AbTimber.Forest
import co.ab180.airbridge.core.lifecycle.Lifecycle
import co.ab180.airbridge.internal.network.model.NetworkRequest
import co.ab180.airbridge.internal.network.TokenValidator
import co.ab180.airbridge.internal.component.analytics.AnalyticsModule
import co.ab180.airbridge.internal.component.analytics.DeeplinkApi
import co.ab180.airbridge.internal.component.tracking.AirbridgeApi
import co.ab180.airbridge.internal.component.tracking.TrackingModule
import co.ab180.airbridge.internal.t.DeferredDeeplink
import co.ab180.airbridge.internal.t.Source
import co.ab180.airbridge.internal.tracking.event.EventModule
import co.ab180.airbridge.internal.util.SdkNameRegistry

import com.google.firebase.messaging.RemoteMessage

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 *  AirbridgeInstance class holds pipe to Airbridge functions
 *
 *  AirbridgeInstance determines if airbridge is on the initialized & enabled state
 *  and controls public functions based on this state
 *
 *  state changes occur only when initialize, enableSDK or disableSDK are called
 *
 * @property [logTag] log tag used for logging
 * @property [name] name of instance
 */
@Suppress("RedundantVisibilityModifier", "unused")
public class AirbridgeInstance internal constructor(
    private val initializer: SdkInitializer = SdkBootstrap()
) : AirbridgeApi, DeeplinkApi, EventModule {

    /**
     * Set to true once by initialize and never reset here, so the instance cannot be initialized a
     * second time.
     */
    private val initialized = AtomicBoolean(false)
    /**
     * Starts from option.isSdkEnabled and then changes only through enableSDK and disableSDK;
     * getAndSet on it lets only one of two racing toggle calls do the module work.
     */
    private val enabled = AtomicBoolean(false)

    /**
     * Read by every warning and info log, checkInitialized included, so it must be assigned before
     * any method here runs, or reading it throws UninitializedPropertyAccessException.
     */
    public lateinit var logTag: String
    public var name: String? = null

    /**
     * Submodules are read with safe calls, so when one is null the surrounding method falls back
     * to its default, the same as when the SDK is disabled.
     */
    private val trackingModule = TrackingModule()
    private val analyticsModule = AnalyticsModule()

    /**
     * Runs block only when the instance is both initialized and enabled. For example, if it is
     * initialized but disabled, isEnabled logs "not enabled" and defaultValue is returned; if it
     * is not initialized, only the "not initialized" warning is logged.
     */
    private fun <T> valueIfEnabled(block: () -> T, defaultValue: T): T {
        if (!checkInitialized()) return defaultValue
        return if (isEnabled()) block() else defaultValue
    }

    /**
     * Same gate as valueIfEnabled for calls with no result: a blocked call just returns after the
     * warning.
     */
    private fun runIfEnabled(block: () -> Unit) {
        if (!checkInitialized()) return
        if (isEnabled()) block()
    }

    /**
     * Logs a warning on every failed check, so each gated call made before initialize leaves one
     * log line.
     */
    private fun checkInitialized(): Boolean {
        return initialized.get().also {
            if (!it) {
                Forest.getTree(logTag).w("Airbridge is not initialized")
            }
        }
    }

    /**
     * Intialize airbridge with given SDK initializer
     */
    public fun initialize(application: Application, option: AirbridgeOption) {
        // getAndSet makes the check and the claim a single atomic step, so only the first of
        // several concurrent calls continues. Because the flag is set before the work below, a
        // failure later in this method still leaves the instance marked initialized.
        if (initialized.getAndSet(true)) {
            Forest.getTree(logTag).w("Airbridge is already initialized")
            return
        }

        name = option.name
        // An invalid token only produces a warning; initialization goes on with it anyway.
        if (!TokenValidator.isValidAppToken(option.token)) {
            Forest.getTree(logTag).w("Airbridge app token is not valid")
        }
        SdkNameRegistry.register(option.name, logTag)

        Forest.getTree(logTag).setLogLevel(option.logLevel.androidLogLevel)
        Lifecycle.addChannel(logTag, option.lifecycleIntegration)
        // The flag is set before the modules load, so a call made during the steps below already
        // passes the enabled gate.
        enabled.set(option.isSdkEnabled)
        // start runs even when the SDK begins disabled, whereas enableSDK later calls
        // initializer.init instead.
        initializer.start(application, option, logTag)
        Forest.getTree(logTag).i("Airbridge is initialized")

        // When the SDK starts disabled the modules stay unloaded until enableSDK loads them.
        if (option.isSdkEnabled) {
            trackingModule.init(logTag)
            analyticsModule.init(logTag)
        }

        // startTracking goes through runIfEnabled, so with the SDK disabled by the option this
        // auto start only logs a "not enabled" warning.
        if (option.isAutoStartTrackingEnabled) {
            Forest.getTree(logTag).i("startTracking signal is sent automatically")
            startTracking()
        }
    }

    /**
     * Track user's event
     *
     * @param [request] Request the event belongs to
     * @param [event] Event object
     * @param [options] Additional values sent with the event
     */
    override fun sendEvent(request: NetworkRequest, event: Event, options: Map<String, Any>) {
        runIfEnabled {
            trackingModule.eventModule?.sendEvent(request, event, options)
        }
    }

    /**
     * Same behaviour as sendEvent, gate included.
     */
    override fun trackEvent(request: NetworkRequest, event: Event, options: Map<String, Any>) =
        sendEvent(request, event, options)

    /**
     * Set user's attribute
     *
     * @param [key] Name of the attribute
     * @param [value] Value of attribute
     */
    override fun setUserAttribute(key: String, value: Any?) {
        runIfEnabled {
            trackingModule.userModule?.setUserAttribute(key, value)
        }
    }

    public override fun fetchAttribution(
        trackingLink: String,
        onSuccess: OnSuccess<Unit>?,
        onFailure: OnFailure?,
    ): Boolean = valueIfEnabled({
        // Returns false both when the gate blocks the call and when attributionModule is null, so
        // callers cannot tell the two cases apart.
        trackingModule.attributionModule?.fetchAttribution(
            trackingLink,
            onSuccess,
            onFailure
        ) ?: false
    }, false)

    /**
     * Not gated: this runs whenever deviceModule is present, even before initialize or while
     * disabled.
     */
    public override fun allowTrackingItem(trackingItem: AirbridgeTrackingBlocklist) {
        trackingModule.deviceModule?.allowTrackingItem(trackingItem)
    }

    public override fun fetchAttributionStatus(
        trackingLink: String,
        onSuccess: OnSuccess<Unit>?,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        trackingModule.attributionModule?.fetchAttributionStatus(trackingLink, onSuccess, onFailure)
            ?: false
    }, false)

    /**
     * Not gated either, which matches allowTrackingItem.
     */
    override fun blockTrackingItem(trackingItem: AirbridgeTrackingBlocklist) {
        trackingModule.deviceModule?.blockTrackingItem(trackingItem)
    }

    override fun fetchReferrer(
        store: String,
        onSuccess: OnSuccess<ReferrerDetails>,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        analyticsModule.attributionApi?.fetchReferrer(
            store,
            onSuccess,
            onFailure
        ) ?: false
    }, false)

    override fun clearDeviceAlias() {
        runIfEnabled {
            trackingModule.deviceModule?.clearDeviceAlias()
        }
    }

    override fun clearUser() {
        runIfEnabled {
            trackingModule.userModule?.clearUser()
        }
    }

    override fun clearUserAlias() {
        runIfEnabled {
            trackingModule.userModule?.clearUserAlias()
        }
    }

    override fun clearUserAttributes() {
        runIfEnabled {
            trackingModule.userModule?.clearUserAttributes()
        }
    }

    /**
     * Set a tracking link
     * @param trackingLinkName Tracking link name
     * @param values Map that contains tracking links information
     * @param onSuccess Callback function that is invoked when tracking link is created successfully
     * @param onFailure Callback function that is invoked when tracking link is not created successfully
     */
    override fun createTrackingLink(
        trackingLinkName: String,
        values: Map<String, Any>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure?
    ) {
        runIfEnabled {
            trackingModule.deeplinkModule?.createTrackingLink(
                trackingLinkName, values, onSuccess, onFailure
            )
        }
    }

    override fun createWebInterfaceScript(interfaceName: String?, customAction: String?): String {
        return valueIfEnabled({
            // orEmpty turns a null module or a null script into "", the same value returned when
            // the gate blocks the call.
            trackingModule.webInterfaceModule?.createWebInterfaceScript(interfaceName, customAction).orEmpty()
        }, "")
    }

    override fun fetchAdvertisingId(
        provider: String,
        onSuccess: OnSuccess<AdvertisingIdInfo>,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        analyticsModule.advertisingApi?.fetchAdvertisingId(provider, onSuccess, onFailure) ?: false
    }, false)

    /**
     * Disable Airbridge Tracking SDK.
     *
     * After disabling SDK, received events will be dropped automatically. Use "enableSDK()" method
     * to enable SDK.
     */
    public override fun disableSDK() {
        // Before initialize, this returns after the "not initialized" warning and changes nothing.
        if (!checkInitialized()) return

        // Clearing the flag first closes the gate for other calls right away, before the modules
        // are torn down below.
        if (!enabled.getAndSet(false)) {
            // Already disabled.
            Forest.getTree(logTag).w("Airbridge is already disabled")
            return
        }

        // Called before the unload calls, while sdkControlModule is still reachable through
        // trackingModule.
        trackingModule.sdkControlModule?.disableSDK()
        trackingModule.unload()
        analyticsModule.unload()
        initializer.unload()

        Forest.getTree(logTag).i("Airbridge is disabled")
    }

    public fun isEnabled(): Boolean {
        // The && short-circuits, so an uninitialized instance logs only the "not initialized"
        // warning and never reads enabled.
        return checkInitialized() && enabled.get().also {
            if (!it) {
                Forest.getTree(logTag).w("Airbridge is not enabled")
            }
        }
    }

    public override fun enableSDK() {
        if (!checkInitialized()) return

        // Setting the flag atomically lets only one of two racing enableSDK calls run the reload
        // below.
        if (enabled.getAndSet(true)) {
            Forest.getTree(logTag).w("Airbridge is already enabled")
            return
        }

        // Reload order mirrors disableSDK in reverse: initializer, then modules, then
        // sdkControlModule.enableSDK once the modules exist.
        initializer.init(logTag)
        trackingModule.init(logTag)
        analyticsModule.init(logTag)
        trackingModule.sdkControlModule?.enableSDK()

        Forest.getTree(logTag).i("Airbridge is enabled")
    }

    public override fun fetchAirbridgeGeneratedUUID(
        onSuccess: OnSuccess<String>,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        trackingModule.deviceModule?.fetchAirbridgeGeneratedUUID(
            onSuccess,
            onFailure
        ) ?: false
    }, false)

    public override fun fetchDeviceUUID(
        onSuccess: OnSuccess<String>,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        trackingModule.deviceModule?.fetchDeviceUUID(onSuccess, onFailure) ?: false
    }, false)

    public override fun handleDeeplink(
        intent: Intent,
        onSuccess: OnSuccess<Uri>,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        trackingModule.deeplinkModule?.handleDeeplink(
            intent,
            onSuccess,
            onFailure
        ) ?: false
    }, false)

    public override fun handleDeferredDeeplink(
        onSuccess: OnSuccess<Uri>,
        onFailure: OnFailure?
    ): Boolean = valueIfEnabled({
        trackingModule.deeplinkModule?.handleDeferredDeeplink(onSuccess, onFailure) ?: false
    }, false)

    public override fun handleDeferredDeeplink(
        sdks: List<AirbridgeInterface>,
        onSuccess: OnSuccess<Uri>,
        onFailure: OnFailure?,
    ): Boolean = valueIfEnabled({
        trackingModule.deeplinkModule?.handleDeferredDeeplink(sdks, onSuccess, onFailure) ?: false
    }, false)

    public override fun handleWebInterfaceCommand(queryString: String) {
        runIfEnabled {
            trackingModule.webInterfaceModule?.handleWebInterfaceCommand(queryString)
        }
    }

    public override fun isInAppPurchaseTrackingEnabled(): Boolean = valueIfEnabled({
        trackingModule.sdkControlModule?.isInAppPurchaseTrackingEnabled() ?: false
    }, false)

    public override fun isTrackingEnabled(): Boolean = valueIfEnabled({
        trackingModule.sdkControlModule?.isTrackingEnabled() ?: false
    }, false)

    /**
     * Deferred deeplink result of the deeplink module
     *
     * Fails with an exception when the SDK is not enabled
     */
    public override val configAsync: Deferred<DeferredDeeplink>
        get() {
            // A new already-failed Deferred is built on each read, even when the SDK is enabled
            // and it goes unused; awaiting it throws the IllegalStateException.
            val notEnabledDeeplink = CompletableDeferred<DeferredDeeplink>()
                .apply {
                    completeExceptionally(IllegalStateException("AirbridgeInstance is not enabled"))
                }

            return valueIfEnabled({
                // When enabled but deeplinkModule is null, callers get an already-completed result
                // with Source.Unknown rather than an error.
                trackingModule.deeplinkModule?.configAsync
                    ?: CompletableDeferred(DeferredDeeplink(source = Source.Unknown))
            }, notEnabledDeeplink)
        }

    /**
     * Check if push notification is tracking for uninstalls
     *
     * @param remoteMessage push notification message
     * @return remoteMessage is tracking notification for Airbridge
     */
    public override fun isUninstallTrackingNotification(remoteMessage: RemoteMessage) =
        trackingModule.uninstallModule.isUninstallTrackingNotification(remoteMessage)

    public override fun registerPushToken(pushToken: String) {
        runIfEnabled {
            trackingModule.pushModule?.registerPushToken(pushToken)
        }
    }

    public override fun removeDeviceAlias(alias: String) {
        runIfEnabled {
            trackingModule.deviceModule?.removeDeviceAlias(alias)
        }
    }

    public override fun setDeviceAlias(key: String, value: String) {
        runIfEnabled {
            trackingModule.deviceModule?.setDeviceAlias(key, value)
        }
    }

    public override fun setUserAlias(key: String, value: String?) {
        runIfEnabled {
            trackingModule.userModule?.setUserAlias(key, value)
        }
    }

    public override fun setUserEmail(email: String?) {
        runIfEnabled {
            trackingModule.userModule?.setUserEmail(email)
        }
    }

    public override fun setUserID(userID: String?) {
        runIfEnabled {
            trackingModule.userModule?.setUserID(userID)
        }
    }

    public override fun setUserPhone(phone: String?) {
        runIfEnabled {
            trackingModule.userModule?.setUserPhone(phone)
        }
    }

    public override fun setWebInterface(webView: WebView, interfaceName: String?) {
        runIfEnabled {
            trackingModule.webInterfaceModule?.setWebInterface(webView, interfaceName)
        }
    }

    /**
     * Not gated: it is forwarded whenever sdkControlModule is present, unlike startTracking.
     */
    override fun startInAppPurchaseTracking() {
        trackingModule.sdkControlModule?.startInAppPurchaseTracking()
    }

    /**
     * Start tracking operation
     */
    override fun startTracking() {
        // Gated, so calling it before initialize or while disabled only logs a warning.
        runIfEnabled {
            trackingModule.sdkControlModule?.startTracking()
        }
    }

    /**
     * Not gated, the same as startInAppPurchaseTracking.
     */
    override fun stopInAppPurchaseTracking() {
        trackingModule.sdkControlModule?.stopInAppPurchaseTracking()
    }

    /**
     * Stop tracking operation
     */
    override fun stopTracking() {
        runIfEnabled {
            trackingModule.sdkControlModule?.stopTracking()
        }
    }
}
