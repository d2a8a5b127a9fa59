/*
 * Exposes a single trackEvent method on a Flutter method channel that forwards an event category
 * and optional attribute maps to the Airbridge SDK. The handler is registered once at
 * construction, and attach and detach open and close the channel.
 */
package co.ab180.airbridge.flutter.module

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.flutter.architecture.MethodStream
import co.ab180.airbridge.flutter.extension.toStringAnyMap
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class EventInteractor(binding: FlutterPlugin.FlutterPluginBinding, name: String) {

    private val stream: MethodStream = MethodStream(binding, name)

    /**
     * A missing or non-string category ends the handler before the SDK call. Attribute entries
     * that are absent or are not maps are passed as null.
     */
    private val trackEvent: (Map<*, *>, MethodChannel.Result) -> Unit =
        trackEvent@{ arguments: Map<*, *>, result: MethodChannel.Result ->
            val category = arguments["category"] as? String
                ?: return@trackEvent

            val semanticAttributes: Map<String, Any?>? =
                (arguments["semanticAttributes"] as? Map<*, *>)?.toStringAnyMap()

            val customAttributes: Map<String, Any?>? =
                (arguments["customAttributes"] as? Map<*, *>)?.toStringAnyMap()

            Airbridge.Interface.trackEvent(category, semanticAttributes, customAttributes)
            result.success(null)
        }

    init {
        stream.setMethods(
            mapOf(
                "trackEvent" to trackEvent
            )
        )
    }

    fun attach() {
        stream.attach()
    }

    fun detach() {
        stream.detach()
    }
}
