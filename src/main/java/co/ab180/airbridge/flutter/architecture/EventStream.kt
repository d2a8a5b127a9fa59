package co.ab180.airbridge.flutter.architecture

import android.os.Handler
import android.os.Looper
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.EventChannel

/**
 * The event channel [name]: while the Dart side listens, [emit] sends it a value; the block given to
 * [setOnConnected] runs each time the Dart side starts listening.
 */
class EventStream(binding: FlutterPlugin.FlutterPluginBinding, name: String) : EventChannel.StreamHandler {
    private val channel = EventChannel(binding.binaryMessenger, name)
    private var onConnected: () -> Unit = {}

    @Volatile
    private var sink: EventChannel.EventSink? = null

    fun setOnConnected(block: () -> Unit) {
        onConnected = block
    }

    /** Sends [value] to the Dart side on the main thread; dropped while it does not listen. */
    fun emit(value: Any?) {
        Handler(Looper.getMainLooper()).post { sink?.success(value) }
    }

    fun attach() = channel.setStreamHandler(this)

    fun detach() {
        channel.setStreamHandler(null)
        sink = null
    }

    override fun onListen(arguments: Any?, events: EventChannel.EventSink) {
        sink = events
        onConnected()
    }

    override fun onCancel(arguments: Any?) {
        sink = null
    }
}
