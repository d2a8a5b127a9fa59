package co.ab180.airbridge.internal.logging

import co.ab180.airbridge.core.common.extension.instanceToHex

object LogTags {
    /** The tag of one SDK facade: its class name and identity, e.g. "AirbridgeInterface@1b2c3d". */
    @JvmStatic
    fun tagOf(owner: Any): String = owner.javaClass.simpleName + "@" + owner.instanceToHex()
}
