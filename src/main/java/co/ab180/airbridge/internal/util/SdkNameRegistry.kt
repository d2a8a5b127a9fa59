package co.ab180.airbridge.internal.util

import co.ab180.airbridge.core.common.log.AbTimber
import java.util.concurrent.ConcurrentHashMap

/**
 * The app names of the initialized SDK instances and the log tag of each.
 */
object SdkNameRegistry {
    private val tags = ConcurrentHashMap<String, String>()

    fun register(name: String, tag: String) {
        tags.put(name, tag)?.takeIf { it != tag }?.let {
            AbTimber.getTree(tag).w("Another SDK instance already uses the app name $name")
        }
    }

    fun tagOf(name: String): String? = tags[name]
}
