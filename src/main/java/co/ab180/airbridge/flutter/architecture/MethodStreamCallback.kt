package co.ab180.airbridge.flutter.architecture

import io.flutter.plugin.common.MethodChannel

/**
 * A callback the Dart side passed by its [id] in a call's arguments: [call] invokes the method named
 * by the id on the Dart side of the same [channel], with the value as its argument.
 */
class MethodStreamCallback(private val channel: MethodChannel, val id: String) {
    fun call(value: Any?) = channel.invokeMethod(id, value)
}
