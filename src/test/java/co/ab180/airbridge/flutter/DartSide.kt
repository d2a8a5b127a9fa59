package co.ab180.airbridge.flutter

import android.content.Context
import android.os.Looper
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.robolectric.Shadows.shadowOf
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/** Plays the Dart side of the plug-in's five channels on the engine stand-in. */
class DartSide(context: Context) {
    val engine = FlutterEngine(context)
    private val received = ConcurrentHashMap<String, MutableList<Any?>>()
    /** Channels on which something reached the Dart side off the main thread. */
    val offMainThread: MutableSet<String> = ConcurrentHashMap.newKeySet()

    init {
        with(AirbridgePlugin) {
            listOf(ATTRIBUTION_CHANNEL, DEEPLINK_CHANNEL, EVENT_CHANNEL, FETCH_CHANNEL, PLACEMENT_CHANNEL)
        }.forEach { channel ->
            engine.setDartReceiver(channel) {
                if (Looper.myLooper() != Looper.getMainLooper()) offMainThread.add(channel)
                list(channel).add(it)
            }
        }
    }

    private fun list(channel: String): MutableList<Any?> =
        received.getOrPut(channel) { Collections.synchronizedList(mutableListOf()) }

    /** What reached the Dart side on [channel], once the main looper has run what was posted to it. */
    fun received(channel: String): MutableList<Any?> {
        shadowOf(Looper.getMainLooper()).idle()
        return list(channel)
    }

    /** The callback invocations (callback id to value) that reached the Dart side on [channel]. */
    fun callbacks(channel: String): List<Pair<String, Any?>> =
        received(channel).toList().map { (it as MethodCall).method to it.arguments }

    /** Calls [method] and returns the reply: its value, "error <code>", "notImplemented" or [NO_REPLY]. */
    fun call(channel: String, method: String, arguments: Map<String, Any?>? = null): Any? {
        var reply: Any? = NO_REPLY
        engine.invokeMethod(channel, method, arguments, object : MethodChannel.Result {
            override fun success(result: Any?) { reply = result }
            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) { reply = "error $errorCode" }
            override fun notImplemented() { reply = "notImplemented" }
        })
        return reply
    }

    /** Runs the main looper until [done] holds (10 s at most). */
    fun awaitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    companion object {
        val NO_REPLY = Any()
    }
}
