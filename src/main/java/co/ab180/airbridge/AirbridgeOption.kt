package co.ab180.airbridge

import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.common.OnSuccess

/**
 * Settings of an SDK instance: the app's [name] and [token] from the dashboard, and what the app
 * sets before it initializes the SDK.
 */
class AirbridgeOption(val name: String, val token: String) {
    var logLevel: AirbridgeLogLevel = AirbridgeLogLevel.WARNING
    var lifecycleIntegration: AirbridgeLifecycleIntegration? = null
    var isSdkEnabled: Boolean = true
    var isAutoStartTrackingEnabled: Boolean = true
    var isResetEventBufferEnabled: Boolean = false
    var secretId: String? = null
    var secretKey: String? = null
    var facebookAppId: String? = null
    var trackingBlocklist: List<AirbridgeTrackingBlocklist> = emptyList()
    var customDomains: Collection<String> = emptyList()
    var appMarketIdentifier: String = ""
    /** Name and version of the wrapper (such as a Flutter plug-in) the SDK runs in; events carry them. */
    var sdkWrapperName: String? = null
    var sdkWrapperVersion: String? = null
    /** Receives the install's attribution when the backend's answer holds one. */
    var onAttributionReceived: OnSuccess<Map<String, String>>? = null
}
