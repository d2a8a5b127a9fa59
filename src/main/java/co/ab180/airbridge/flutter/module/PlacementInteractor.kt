/*
 * Bridges Flutter method-channel calls for placement click, impression and tracking-link creation
 * to the Airbridge SDK. The init block registers three handler lambdas on a MethodStream under
 * their method names, and attach and detach are passed straight to that stream. Each handler reads
 * its arguments from a map. If a key is missing or has the wrong type, the handler returns without
 * answering the result. Click and impression reply at once with the SDK's return value and hand
 * the Dart callbacks to callback objects built with this interactor, while tracking-link outcomes
 * are posted to the main thread first.
 */
package co.ab180.airbridge.flutter.module

import android.net.Uri
import android.os.Handler
import android.os.Looper

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.flutter.architecture.MethodStream
import co.ab180.airbridge.flutter.architecture.MethodStreamCallback
import co.ab180.airbridge.flutter.extension.toStringAnyMap

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class PlacementInteractor(
    binding: FlutterPlugin.FlutterPluginBinding,
    name: String
) {
    private val stream: MethodStream = MethodStream(binding, name)

    /**
     * A missing or non-string trackingLink, or a missing callback, ends the lambda before
     * result.success, so the Dart call gets no reply.
     */
    private val click: (Map<*, *>, MethodChannel.Result) -> Unit =
        l@{ arguments, result ->
            val link =
                arguments["trackingLink"] as? String ?: return@l
            val trackingURI =
                Uri.parse(link)
            val onSuccess =
                arguments["onSuccess"] as? MethodStreamCallback
                    ?: return@l
            val onFailure =
                arguments["onFailure"] as? MethodStreamCallback
                    ?: return@l
            // The SDK's return value goes back unchanged, and both callback objects get 0 here,
            // where impression passes 1.
            result.success(
                Airbridge.Interface.click(
                    trackingURI,
                    PlacementSuccessCallback(this, onSuccess, 0),
                    PlacementFailureCallback(this, onFailure, 0)
                )
            )
        }

    private val impression: (Map<*, *>, MethodChannel.Result) -> Unit =
        l@{ arguments, result ->
            val link =
                arguments["trackingLink"] as? String ?: return@l
            val trackingURI =
                Uri.parse(link)
            val onSuccess =
                arguments["onSuccess"] as? MethodStreamCallback ?: return@l
            val onFailure =
                arguments["onFailure"] as? MethodStreamCallback ?: return@l
            result.success(
                Airbridge.Interface.impression(
                    trackingURI,
                    PlacementSuccessCallback(this, onSuccess, 1),
                    PlacementFailureCallback(this, onFailure, 1)
                )
            )
        }

    private val createTrackingLink: (Map<*, *>, MethodChannel.Result) -> Unit =
        l@{ arguments, result ->
            val channel = arguments["channel"] as? String ?: return@l
            // The cast checks only that the value is a Map, because generic key and value types
            // are erased at runtime.
            val map = arguments["option"] as? Map<String, Any> ?: return@l
            val onSuccess =
                arguments["onSuccess"] as? MethodStreamCallback ?: return@l
            val onFailure =
                arguments["onFailure"] as? MethodStreamCallback ?: return@l
            // The link arrives asynchronously here, so both SDK callbacks post to the main thread
            // before calling into Dart.
            Airbridge.Interface.createTrackingLink(channel, map.toStringAnyMap(),
                { link ->
                    post {
                        // Both URLs are turned into strings, so Dart receives a plain map of two
                        // strings.
                        onSuccess.call(
                            mapOf(
                                "shortURL" to link.shortURL.toString(),
                                "qrcodeURL" to link.qrcodeURL.toString()
                            )
                        )
                    }
                },
                { ex ->
                    post {
                        onFailure.call(ex.localizedMessage)
                    }
                }
            )
            // The call is answered with null at once, before the link exists, and the link reaches
            // Dart only through onSuccess or onFailure.
            result.success(null)
        }

    /**
     * Registering at construction puts the handlers in place before attach can be called.
     */
    init {
        stream.setMethods(
            mapOf(
                "click" to click,
                "impression" to impression,
                "createTrackingLink" to createTrackingLink,
            )
        )
    }

    fun attach() = stream.attach()

    fun detach() = stream.detach()

    /** Answers a click's or impression's success to the Dart side's [callback] (which goes on the main thread). */
    fun handleSuccess(callback: MethodStreamCallback) = callback.call(null)

    /**
     * Only the throwable's localized message is sent, and it can be null.
     */
    fun handleFailure(callback: MethodStreamCallback, throwable: Throwable) = callback.call(throwable.localizedMessage)

    // Runs the given block on the main thread.
    private fun post(runnable: Runnable) {
        // A new Handler bound to the main looper is created for every post.
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
