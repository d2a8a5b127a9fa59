package co.ab180.airbridge.internal.network.model

/**
 * Who asked for an event: the app through the public API, or the SDK itself.
 */
enum class NetworkRequest {
    USER,
    SDK,
}
