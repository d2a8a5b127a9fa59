/*
 * Holds one deferred deeplink entry; every field is optional, and source defaults to Unknown.
 */
package co.ab180.airbridge.internal.t

data class DeferredDeeplink(
    val uuid: String? = null,
    val url: String? = null,
    val encrypted: String? = null,
    val source: Source = Source.Unknown,
)
