/*
 * Resolves a deeplink from keyed deferred entries, preferring the first Meta entry whose url is
 * not blank.
 */
package co.ab180.airbridge.internal.t

internal fun resolve(deferredDeeplinks: List<Pair<String, DeferredDeeplink>>): DeeplinkResult {
    deferredDeeplinks
        .firstOrNull { it.second.source == Source.Meta && !it.second.url.isNullOrBlank() }
        ?.second
        ?.url
        ?.let { return DeeplinkResult.Found(it) }

    // Non-blank encrypted data on any entry yields Empty, while an empty list yields NotFound.
    return if (deferredDeeplinks.any { !it.second.encrypted.isNullOrBlank() }) {
        DeeplinkResult.Empty
    } else {
        DeeplinkResult.NotFound
    }
}
