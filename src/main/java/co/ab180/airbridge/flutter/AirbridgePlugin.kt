/*
 * On attach, creates one interactor per channel on the same engine binding and registers each. It
 * keeps their detach functions so that the matching detach undoes exactly those registrations.
 */
package co.ab180.airbridge.flutter

import co.ab180.airbridge.flutter.module.AttributionInteractor
import co.ab180.airbridge.flutter.module.DeeplinkInteractor
import co.ab180.airbridge.flutter.module.EventInteractor
import co.ab180.airbridge.flutter.module.FetchInteractor
import co.ab180.airbridge.flutter.module.PlacementInteractor
import io.flutter.embedding.engine.plugins.FlutterPlugin

/**
 * The plug-in the engine attaches: it serves the five channels below while attached. The SDK itself
 * is initialized by the host app ([AirbridgeFlutter]).
 */
class AirbridgePlugin : FlutterPlugin {
    private var detachers: List<() -> Unit> = emptyList()

    override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        val attribution = AttributionInteractor(binding, ATTRIBUTION_CHANNEL)
        val deeplink = DeeplinkInteractor(binding, DEEPLINK_CHANNEL)
        val event = EventInteractor(binding, EVENT_CHANNEL)
        val fetch = FetchInteractor(binding, FETCH_CHANNEL)
        val placement = PlacementInteractor(binding, PLACEMENT_CHANNEL)
        attribution.attach()
        deeplink.attach()
        event.attach()
        fetch.attach()
        placement.attach()
        // The bound references capture these instances, so detach reaches the same objects that
        // were attached.
        detachers = listOf(attribution::detach, deeplink::detach, event::detach, fetch::detach, placement::detach)
    }

    override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
        // The list is emptied after running, so a repeated detach does nothing.
        detachers.forEach { it() }
        detachers = emptyList()
    }

    /**
     * These names must match the channels the Dart side opens; with a differing name, that
     * channel's calls and events go unanswered.
     */
    companion object {
        const val ATTRIBUTION_CHANNEL = "co.ab180.airbridge.flutter/attribution"
        const val DEEPLINK_CHANNEL = "co.ab180.airbridge.flutter/deeplink"
        const val EVENT_CHANNEL = "co.ab180.airbridge.flutter/event"
        const val FETCH_CHANNEL = "co.ab180.airbridge.flutter/fetch"
        const val PLACEMENT_CHANNEL = "co.ab180.airbridge.flutter/placement"
    }
}
