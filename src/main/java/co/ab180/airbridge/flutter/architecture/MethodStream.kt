package co.ab180.airbridge.flutter.architecture

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

/**
 * The method channel [name]: a Dart call runs the method of that name given to [setMethods] with the
 * call's arguments map, in which each callback id (a string under a key of the form "onXxx", such as
 * "onSuccess") is turned into a [MethodStreamCallback]. A call of any other method is not
 * implemented.
 */
class MethodStream(binding: FlutterPlugin.FlutterPluginBinding, name: String) {
    private val channel = MethodChannel(binding.binaryMessenger, name)
    private var methods: Map<String, (Map<*, *>, MethodChannel.Result) -> Unit> = emptyMap()

    fun setMethods(methods: Map<String, (Map<*, *>, MethodChannel.Result) -> Unit>) {
        this.methods = methods
    }

    fun attach() = channel.setMethodCallHandler { call, result ->
        val method = methods[call.method] ?: return@setMethodCallHandler result.notImplemented()
        val arguments = (call.arguments as? Map<*, *>).orEmpty().mapValues { (key, value) ->
            if (key is String && key.matches(CALLBACK_KEY) && value is String) MethodStreamCallback(channel, value) else value
        }
        method(arguments, result)
    }

    fun detach() = channel.setMethodCallHandler(null)

    private companion object {
        val CALLBACK_KEY = Regex("on[A-Z].*")
    }
}
