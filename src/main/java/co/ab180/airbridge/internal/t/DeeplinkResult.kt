/*
 * Three outcomes of deeplink resolution, and only Found carries a deeplink string.
 */
package co.ab180.airbridge.internal.t

sealed class DeeplinkResult {
    class Found(val deeplink: String) : DeeplinkResult()
    object Empty : DeeplinkResult()
    object NotFound : DeeplinkResult()
}
