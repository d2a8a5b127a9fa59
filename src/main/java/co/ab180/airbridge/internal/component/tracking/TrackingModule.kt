/*
 * Holds the tracking side of one SDK instance as a set of sub-modules, each wrapping a group of
 * public calls over services injected under the same tag. init makes a CoroutineWorker shared by
 * the modules that run async calls, builds every module and starts the tag's ServiceController;
 * unload frees the worker and sets the modules to null, so callers find nothing to call until init
 * runs again. uninstallModule is the exception: it is made once, needs no services and survives
 * unload. The async calls go through call, which launches the block on the worker and hands its
 * value or its exception to the callbacks.
 */
package co.ab180.airbridge.internal.component.tracking

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import co.ab180.airbridge.AirbridgeInterface
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.AirbridgeTrackingLink
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.core.common.coroutine.CoroutineWorker
import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.extension.toUri
import co.ab180.airbridge.core.common.util.DeepLinkValidator
import co.ab180.airbridge.core.lifecycle.extension.dispose
import co.ab180.airbridge.core.lifecycle.extension.isDisposed
import co.ab180.airbridge.internal.Tracker
import co.ab180.airbridge.internal.TrackerImpl
import co.ab180.airbridge.internal.api.Api
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.internal.hybrid.HybridHandler
import co.ab180.airbridge.internal.hybrid.HybridHandlerImpl
import co.ab180.airbridge.internal.identity.DeviceInfoCollector
import co.ab180.airbridge.internal.network.CustomDomainsUtils
import co.ab180.airbridge.internal.network.EndpointUrl
import co.ab180.airbridge.internal.network.IntentUtils
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.model.NetworkRequest
import co.ab180.airbridge.internal.service.ServiceController
import co.ab180.airbridge.internal.service.ServiceHandler
import co.ab180.airbridge.internal.t.DeeplinkResult
import co.ab180.airbridge.internal.t.DeferredDeeplink
import co.ab180.airbridge.internal.t.resolve
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Deferred

/**
 * The tracking side of an SDK instance, one sub-module per group of public calls. [init] builds
 * the sub-modules over the instance's services and starts them; [unload] drops them, so the calls
 * become no-ops until the next [init]. Only the uninstall check needs no services.
 */
class TrackingModule {
    /**
     * Null before init and after unload; callers must check for null.
     */
    var eventModule: TrackingEventModule? = null
        private set
    var userModule: UserModule? = null
        private set
    var attributionModule: AttributionModule? = null
        private set
    var deviceModule: DeviceModule? = null
        private set
    var deeplinkModule: DeeplinkModule? = null
        private set
    var webInterfaceModule: WebInterfaceModule? = null
        private set
    var sdkControlModule: SdkControlModule? = null
        private set
    /**
     * Only reads the message data, so it is kept across unload.
     */
    val uninstallModule = UninstallModule()
    var pushModule: PushModule? = null
        private set

    private var worker: CoroutineWorker? = null

    /**
     * Modules inject their services lazily, so nothing is resolved until first use, but the
     * ServiceController is fetched with get and started here, at the end, once the modules exist.
     */
    fun init(tag: String) {
        val worker = CoroutineWorker("tracking-module-$tag").also { this.worker = it }
        eventModule = TrackingEventModule(tag)
        userModule = UserModule(tag)
        attributionModule = AttributionModule(tag, worker)
        deviceModule = DeviceModule(tag, worker)
        deeplinkModule = DeeplinkModule(tag, worker)
        webInterfaceModule = WebInterfaceModule(tag)
        sdkControlModule = SdkControlModule(tag)
        pushModule = PushModule(tag)
        DebrisComponent.get(ServiceController::class.java, named(tag)).start()
    }

    /**
     * Frees the worker before dropping the modules; the ServiceController is not stopped here.
     */
    fun unload() {
        worker?.dealloc()
        worker = null
        eventModule = null
        userModule = null
        attributionModule = null
        deviceModule = null
        deeplinkModule = null
        webInterfaceModule = null
        sdkControlModule = null
        pushModule = null
    }
}

/**
 * Lazy lookup, so each module resolves the Tracker on its first call.
 */
private fun tracker(tag: String) = DebrisComponent.inject(Tracker::class.java, named(tag))

private fun sessionState(tag: String) = DebrisComponent.inject(SessionState::class.java, named(tag))

/** Runs [block] on the worker and hands its result or its failure to the callbacks. */
internal fun <T> CoroutineWorker.call(onSuccess: OnSuccess<T>?, onFailure: OnFailure?, block: suspend () -> T): Boolean {
    // The launch is not awaited, so call returns before the block runs. Any exception from the
    // block goes to onFailure, and a null callback drops the result or the failure.
    launch {
        runCatching { block() }.fold({ onSuccess?.invoke(it) }, { onFailure?.invoke(it) })
    }
    // Always true; every refusal happens before call.
    return true
}

class TrackingEventModule(tag: String) {
    private val tracker by tracker(tag)

    /**
     * Custom events carry GoalType.UNDEFINED and are dropped while the tracker is not running.
     */
    fun sendEvent(request: NetworkRequest, event: Event, options: Map<String, Any>) =
        tracker.trackEvent(GoalType.UNDEFINED, request, event, options)
}

class UserModule(tag: String) {
    private val tracker by tracker(tag)
    private val sessionState by sessionState(tag)

    fun setUserID(id: String?) = tracker.setUserId(id)
    fun setUserEmail(email: String?) = sessionState.setUserEmail(email)
    fun setUserPhone(phone: String?) = sessionState.setUserPhone(phone)

    /**
     * A null value removes the key. Example: setUserAttribute("age", null) removes "age", while
     * setUserAttribute("age", 30) stores it.
     */
    fun setUserAttribute(key: String, value: Any?) {
        value?.let { sessionState.setUserAttribute(key, it) } ?: sessionState.removeUserAttribute(key)
    }

    /**
     * Same rule as attributes: null removes the alias.
     */
    fun setUserAlias(key: String, value: String?) {
        value?.let { sessionState.setUserAlias(key, it) } ?: sessionState.removeUserAlias(key)
    }

    fun clearUser() = sessionState.reset()
    fun clearUserAlias() = sessionState.clearUserAlias()
    fun clearUserAttributes() = sessionState.clearUserAttributes()
}

/** Placement clicks and impressions of tracking links. */
class AttributionModule(private val tag: String, private val worker: CoroutineWorker) {
    private val api by DebrisComponent.inject(Api::class.java, named(tag))
    private val context by DebrisComponent.inject(Context::class.java)

    /** Reports the click, then opens the link's deeplink, or its fallback when no app opens the deeplink. */
    fun fetchAttribution(trackingLink: String, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean =
        worker.call(onSuccess, onFailure) {
            // The click reply gives the target. Because || stops at the first true, the fallback
            // is opened only when opening the deeplink returns false.
            val target = api.click(trackingLink)
            IntentUtils.openUrl(context, target.deeplink, tag) || IntentUtils.openUrl(context, target.fallback, tag)
            // onSuccess runs whether or not either URL opened; only an exception reaches
            // onFailure.
            Unit
        }

    fun fetchAttributionStatus(trackingLink: String, onSuccess: OnSuccess<Unit>?, onFailure: OnFailure?): Boolean =
        worker.call(onSuccess, onFailure) {
            // The reply is discarded; success only means the request did not throw.
            api.impression(trackingLink)
            Unit
        }
}

class DeviceModule(tag: String, private val worker: CoroutineWorker) {
    private val deviceInfoCollector by DebrisComponent.inject(DeviceInfoCollector::class.java, named(tag))
    private val sessionState by sessionState(tag)

    fun allowTrackingItem(item: AirbridgeTrackingBlocklist) = deviceInfoCollector.allowTrackingItem(item)
    fun blockTrackingItem(item: AirbridgeTrackingBlocklist) = deviceInfoCollector.blockTrackingItem(item)
    fun setDeviceAlias(key: String, value: String) = sessionState.setDeviceAlias(key, value)
    fun removeDeviceAlias(key: String) = sessionState.removeDeviceAlias(key)
    fun clearDeviceAlias() = sessionState.clearDeviceAlias()

    /**
     * A null install id becomes an IllegalStateException and reaches onFailure.
     */
    fun fetchAirbridgeGeneratedUUID(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean =
        worker.call(onSuccess, onFailure) { checkNotNull(deviceInfoCollector.fetchInstallId()) }

    /**
     * A null device info likewise reaches onFailure as an IllegalStateException.
     */
    fun fetchDeviceUUID(onSuccess: OnSuccess<String>, onFailure: OnFailure?): Boolean =
        worker.call(onSuccess, onFailure) { checkNotNull(deviceInfoCollector.collectDeviceInfo(false, null, null)).deviceUUID }
}

class DeeplinkModule(private val tag: String, private val worker: CoroutineWorker) {
    private val api by DebrisComponent.inject(Api::class.java, named(tag))
    private val option by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))
    private val preferences by DebrisComponent.inject(PreferenceDatabase::class.java, named(tag))
    private val tracker by tracker(tag)

    /** The deferred deeplink of this install, known once the install (or open) event is answered. */
    val configAsync: Deferred<DeferredDeeplink> get() = tracker.statusFlow

    fun createTrackingLink(
        channel: String,
        options: Map<String, Any>,
        onSuccess: OnSuccess<AirbridgeTrackingLink>,
        onFailure: OnFailure?,
    ) {
        // The Boolean from call is discarded, since this method returns nothing.
        worker.call(onSuccess, onFailure) {
            val link = api.createTrackingLink(channel, options)
            // Both URLs in the reply become Uris for the result.
            AirbridgeTrackingLink(link.shortURL.toUri(), link.qrcodeURL.toUri())
        }
    }

    /**
     * A deeplink of the app, or a tracking link on the tracking-link domain or one of the option's
     * custom domains (reported as a click to get its deeplink), is handed to [onSuccess] and
     * tracked as a deeplink open once per intent; any other intent is left alone.
     */
    fun handleDeeplink(intent: Intent, onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean {
        // An intent with no data is not a deeplink and is left alone.
        val uri = intent.data ?: return false
        // The host is lowercased before it is compared with the tracking-link domain and the
        // normalized custom domains.
        val host = uri.host?.lowercase()
        // The scheme is not checked here, so any scheme on a matching host counts as a tracking
        // link.
        val trackingLink = host != null &&
            (host == TRACKING_LINK_DOMAIN || host in CustomDomainsUtils.getNormalizedCustomDomains(option))
        val appDeeplink = uri.scheme != null && uri.scheme !in WEB_SCHEMES &&
            DeepLinkValidator.isValid(DebrisComponent.get(Context::class.java), uri.toString())
        if (!trackingLink && !appDeeplink) return false
        // Read before dispose marks the intent. The first call for an intent tracks the open; a
        // second call with the same intent still reaches onSuccess but tracks nothing.
        val untracked = !intent.isDisposed(tag)
        intent.dispose(tag)
        return worker.call(onSuccess, onFailure) {
            // A tracking link is resolved by the click API to its deeplink, and the original uri
            // is kept when the reply has none. An app deeplink is used as it is.
            val deeplink = if (trackingLink) api.click(uri.toString()).deeplink?.toUri() ?: uri else uri
            if (untracked) {
                // Goes through trackEvent, so it is dropped while tracking is stopped.
                tracker.trackEvent(GoalType.DEEPLINK_OPEN, NetworkRequest.SDK, null, mapOf(TrackerImpl.DEEPLINK to deeplink.toString()))
            }
            deeplink
        }
    }

    /** Only the first call of an install is answered, with the deferred deeplink or null. */
    fun handleDeferredDeeplink(onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean {
        // The claim is taken before the work starts, so only one call passes even when several
        // arrive at once. The flag is stored in preferences and stays set even if the wait below
        // fails; every later call returns false with no callback.
        if (!claimDeferredDeeplink()) return false
        // The cast lets the block return null, so a deferred deeplink with no URL reaches
        // onSuccess as null.
        @Suppress("UNCHECKED_CAST")
        return worker.call(onSuccess as OnSuccess<Uri?>, onFailure) { configAsync.await().url?.toUri() }
    }

    /** The same, picking among the deferred deeplinks of several SDK instances ([resolve]). */
    fun handleDeferredDeeplink(sdks: List<AirbridgeInterface>, onSuccess: OnSuccess<Uri>, onFailure: OnFailure?): Boolean {
        if (!claimDeferredDeeplink()) return false
        @Suppress("UNCHECKED_CAST")
        return worker.call(onSuccess as OnSuccess<Uri?>, onFailure) {
            // An instance whose request throws is skipped. Each answer is paired with its
            // instance's log tag for resolve.
            val candidates = sdks.mapNotNull { sdk ->
                runCatching { sdk.instance.logTag to sdk.requestDeferredDeeplink().await() }.getOrNull()
            }
            // A Found result wins; any other result falls back to this instance's own deferred
            // deeplink.
            when (val result = resolve(candidates)) {
                is DeeplinkResult.Found -> result.deeplink.toUri()
                else -> configAsync.await().url?.toUri()
            }
        }
    }

    /**
     * Locks this module, so the read and the write of the flag happen as one step for callers of
     * the same instance.
     */
    @Synchronized
    private fun claimDeferredDeeplink(): Boolean {
        if (preferences.optBoolean(DEFERRED_DEEPLINK_HANDLED, false)) return false
        preferences.putBoolean(DEFERRED_DEEPLINK_HANDLED, true)
        return true
    }

    private companion object {
        const val DEFERRED_DEEPLINK_HANDLED = "deferred_deeplink_handled"
        /**
         * The tracking-link host is made from "link" by EndpointUrl.buildAuthority and compared
         * with the lowercased intent host.
         */
        val TRACKING_LINK_DOMAIN = EndpointUrl.buildAuthority("link")
        val WEB_SCHEMES = setOf("http", "https")
    }
}

class WebInterfaceModule(tag: String) {
    private val hybridHandler by DebrisComponent.inject(HybridHandler::class.java, named(tag))
    private val javascriptInterface by DebrisComponent.inject(AirbridgeJavascriptInterface::class.java, named(tag))

    /**
     * May return null, as the HybridHandler result passes through unchanged.
     */
    fun createWebInterfaceScript(interfaceName: String?, customAction: String?): String? =
        hybridHandler.createScript(interfaceName, customAction)

    fun handleWebInterfaceCommand(command: String) = hybridHandler.handleCommand(command)

    /**
     * A null name falls back to HybridHandlerImpl.DEFAULT_INTERFACE_NAME.
     */
    @SuppressLint("JavascriptInterface")
    fun setWebInterface(webView: WebView, interfaceName: String?) =
        webView.addJavascriptInterface(javascriptInterface, interfaceName ?: HybridHandlerImpl.DEFAULT_INTERFACE_NAME)
}

class SdkControlModule(tag: String) {
    private val serviceController by DebrisComponent.inject(ServiceController::class.java, named(tag))
    private val serviceHandler by DebrisComponent.inject(ServiceHandler::class.java, named(tag))
    private val option by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))

    /**
     * Disabling is stopping tracking through the service controller; nothing else is torn down
     * here.
     */
    fun disableSDK() = serviceController.stopTracking()

    /** Tracking starts again as at initialization: when the option's auto-start flag is on. */
    fun enableSDK() {
        // With the auto-start flag off, enabling leaves tracking stopped until startTracking is
        // called.
        if (option.isAutoStartTrackingEnabled) serviceController.startTracking()
    }

    fun isInAppPurchaseTrackingEnabled(): Boolean = serviceHandler.isInAppPurchaseTrackingEnabled()
    fun isTrackingEnabled(): Boolean = serviceController.isTrackingEnabled()
    fun startInAppPurchaseTracking() = serviceHandler.startInAppPurchaseTracking()
    fun stopInAppPurchaseTracking() = serviceHandler.stopInAppPurchaseTracking()
    fun startTracking() = serviceController.startTracking()
    fun stopTracking() = serviceController.stopTracking()
}

/** Tells the SDK's own uninstall-tracking push (its data flag set) from any other message. */
class UninstallModule {
    /**
     * Only the exact string "true" counts. An absent key or "TRUE" gives false.
     */
    fun isUninstallTrackingNotification(message: RemoteMessage): Boolean =
        message.data[UNINSTALL_TRACKING_KEY] == "true"

    companion object {
        const val UNINSTALL_TRACKING_KEY = "airbridge-uninstall-tracking"
    }
}

class PushModule(tag: String) {
    private val tracker by tracker(tag)

    /**
     * The token goes to SessionState through the tracker, so later event seeds carry it.
     */
    fun registerPushToken(token: String) = tracker.registerPushToken(token)
}
