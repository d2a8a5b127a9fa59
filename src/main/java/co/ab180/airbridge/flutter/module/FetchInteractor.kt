/*
 * Handles two Flutter method-channel calls that ask the Airbridge SDK for an identifier. Each
 * handler takes onSuccess and onFailure callbacks from the arguments. It gives the SDK lambdas
 * that relay the value, or the failure's localized message, through those callbacks. It then
 * completes the channel result with whatever the SDK call returns immediately. Handlers are
 * registered at construction, and attach and detach open and close the channel.
 */
package co.ab180.airbridge.flutter.module

import co.ab180.airbridge.Airbridge
import co.ab180.airbridge.flutter.architecture.MethodStream
import co.ab180.airbridge.flutter.architecture.MethodStreamCallback
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.plugin.common.MethodChannel

class FetchInteractor(binding: FlutterPlugin.FlutterPluginBinding, name: String) {

    private val stream: MethodStream = MethodStream(binding, name)

    /**
     * Both callback arguments must be MethodStreamCallback instances. If either is missing, the
     * handler returns before touching the SDK or the result.
     */
    private val fetchDeviceUUID: (Map<*, *>, MethodChannel.Result) -> Unit =
        fetchDeviceUUID@{ arguments: Map<*, *>, result: MethodChannel.Result ->
            val onSuccess = arguments["onSuccess"] as? MethodStreamCallback
                ?: return@fetchDeviceUUID
            val onFailure = arguments["onFailure"] as? MethodStreamCallback
                ?: return@fetchDeviceUUID
            result.success(
                Airbridge.Interface.fetchDeviceUUID(
                    {
                        onSuccess.call(
                            it
                        )
                    },
                    {
                        // Only the failure's message string crosses the channel, not the throwable
                        // itself.
                        onFailure.call(
                            it.localizedMessage
                        )
                    }
                )
            )
        }

    private val fetchAirbridgeGeneratedUUID: (Map<*, *>, MethodChannel.Result) -> Unit =
        fetchAirbridgeGeneratedUUID@{ arguments: Map<*, *>, result: MethodChannel.Result ->
            val onSuccess = arguments["onSuccess"] as? MethodStreamCallback
                ?: return@fetchAirbridgeGeneratedUUID
            val onFailure = arguments["onFailure"] as? MethodStreamCallback
                ?: return@fetchAirbridgeGeneratedUUID
            // This follows the same flow as fetchDeviceUUID, but for the SDK's generated
            // identifier.
            result.success(
                Airbridge.Interface.fetchAirbridgeGeneratedUUID(
                    {
                        onSuccess.call(
                            it
                        )
                    },
                    {
                        onFailure.call(
                            it.localizedMessage
                        )
                    }
                )
            )
        }

    init {
        stream.setMethods(
            mapOf(
                "fetchDeviceUUID" to fetchDeviceUUID,
                "fetchAirbridgeGeneratedUUID" to fetchAirbridgeGeneratedUUID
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
