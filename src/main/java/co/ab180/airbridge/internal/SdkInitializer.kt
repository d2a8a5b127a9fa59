package co.ab180.airbridge.internal

import android.app.Application
import co.ab180.airbridge.AirbridgeOption

/**
 * Sets up the services of an SDK instance: [start] at initialization, [init] again after a
 * disable, [unload] when the SDK is disabled.
 */
interface SdkInitializer {
    fun start(application: Application, option: AirbridgeOption, tag: String)

    fun init(tag: String)

    fun unload()
}
