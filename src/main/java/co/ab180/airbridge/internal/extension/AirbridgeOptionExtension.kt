package co.ab180.airbridge.internal.extension

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.t.SdkConfig

/** Requests are signed only when the option has both a secret id and a secret key. */
fun AirbridgeOption.isSignatureEnabled(): Boolean = !secretId.isNullOrBlank() && !secretKey.isNullOrBlank()

/** The option sets no host prefix, so requests go to the default hosts. */
fun AirbridgeOption.toSdkConfig(): SdkConfig = SdkConfig()
