/*
 * Delivers deep link URIs to a Flutter event stream as strings. A URI received while nothing
 * listens is buffered in the companion object, and only the latest one is kept. On connection it
 * is emitted and cleared, and later URIs go straight to the stream. Detaching resets to buffering
 * with nothing held.
 */
package co.ab180.airbridge.flutter.module

import android.net.Uri
import co.ab180.airbridge.flutter.architecture.EventStream
import co.ab180.airbridge.flutter.architecture.Interactor
import io.flutter.embedding.engine.plugins.FlutterPlugin
import java.lang.ref.WeakReference

class DeeplinkInteractor(binding: FlutterPlugin.FlutterPluginBinding, name: String) : Interactor(binding, name) {

    private lateinit var stream: EventStream

    private fun listen() {
        val reference = WeakReference(this)

        initialDeeplink?.let {
            reference.get()?.stream?.emit(it.toString())
            // The link is cleared after emitting, so a second connection does not receive the same
            // link again.
            initialDeeplink = null
        }

        onDeeplinkReceived = {
            reference.get()?.stream?.emit(it.toString())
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
        var initialDeeplink: Uri? = null
            private set

        lateinit var onDeeplinkReceived: (Uri) -> Unit
            private set

        private fun initializeInteractor() {
            initialDeeplink = null
            // Until a listener connects, keep the latest deeplink for later delivery
            onDeeplinkReceived = {
                initialDeeplink = it
            }
        }

        init {
            initializeInteractor()
        }
    }
}
