/*
 * Passes attribution maps from the native side to a Flutter event stream. An attribution that
 * arrives before any listener connects is held in the companion object. When the stream reports a
 * connection, the held value is emitted once and cleared, and the callback is swapped to emit
 * directly. Detaching closes the stream and restores buffering with nothing held.
 */
package co.ab180.airbridge.flutter.module

import co.ab180.airbridge.flutter.architecture.EventStream
import co.ab180.airbridge.flutter.architecture.Interactor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.lang.ref.WeakReference

class AttributionInteractor(binding: FlutterPlugin.FlutterPluginBinding, name: String) :
    Interactor(binding, name) {

    internal lateinit var stream: EventStream

    private fun listen() {
        // The weak reference keeps the static callback from holding this interactor alive after it
        // is dropped.
        val reference = WeakReference(this)

        initialAttribution?.let {
            reference.get()?.stream?.emit(it)
            initialAttribution = null
        }

        onAttributionReceived = {
            reference.get()?.stream?.emit(it)
        }
    }

    init {
        stream = EventStream(binding, name)
        stream.setOnConnected { listen() }
    }

    override fun attach() {
        stream.attach()
    }

    override fun detach() {
        stream.detach()
        initializeInteractor()
    }

    companion object {
        var initialAttribution: Map<String, String>? = null
            private set

        lateinit var onAttributionReceived: (Map<String, String>) -> Unit
            private set

        private fun initializeInteractor() {
            initialAttribution = null
            // Until a listener connects, keep the latest attribution for later delivery
            onAttributionReceived = {
                initialAttribution = it
            }
        }

        init {
            initializeInteractor()
        }
    }
}
