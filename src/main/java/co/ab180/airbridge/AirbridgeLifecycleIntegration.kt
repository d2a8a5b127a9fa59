package co.ab180.airbridge

import android.app.Activity

/**
 * Lets the app hand the SDK the deeplink of an activity that the SDK cannot read from its intent.
 */
fun interface AirbridgeLifecycleIntegration {
    fun getDataString(activity: Activity): String?
}
