package co.ab180.airbridge.flutter.architecture

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodChannel

/**
 * A callback the Dart side passed by its [id] in a call's arguments: [call] invokes the method named
 * by the id on the Dart side of the same [channel], with the value as its argument, on the main thread
 * (the only one the engine takes channel messages on).
 */
class MethodStreamCallback(private val channel: MethodChannel, val id: String) {
    fun call(value: Any?) {
        Handler(Looper.getMainLooper()).post { channel.invokeMethod(id, value) }
    }
}
