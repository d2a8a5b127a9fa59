package co.ab180.airbridge.flutter

import android.app.Application
import android.content.Intent
import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.flutter.extension.LibraryInfoJSON
import co.ab180.airbridge.flutter.module.AttributionInteractor
import co.ab180.airbridge.flutter.module.DeeplinkInteractor

/**
 * What the host app of the plug-in calls: [initializeSDK] from its Application.onCreate, and
 * [trackDeeplink] with the intent of each activity it starts or resumes. Attributions and deeplinks
 * go to the plug-in's streams, which keep the latest until the Dart side listens.
 */
object AirbridgeFlutter {
    @JvmStatic
    fun initializeSDK(application: Application, name: String, token: String) {
        val option = AirbridgeOption(name, token)
        LibraryInfoJSON.load(application)?.let {
            option.sdkWrapperName = it.optString("name")
            option.sdkWrapperVersion = it.optString("version")
        }
        option.onAttributionReceived = OnSuccess { AttributionInteractor.onAttributionReceived(it) }
        Airbridge.initializeSDK(application, option)
    }

    /** Hands the activity's [intent] to the SDK; a deeplink it carries goes to the deeplink stream. */
    @JvmStatic
    fun trackDeeplink(intent: Intent): Boolean =
        Airbridge.handleDeeplink(intent, { DeeplinkInteractor.onDeeplinkReceived(it) })
}
