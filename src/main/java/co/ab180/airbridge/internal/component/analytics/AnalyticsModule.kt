/*
 * Serves store install referrers and advertising ids to the app. init makes one CoroutineWorker
 * per tag and builds AttributionApi and AdvertisingApi over a lazily injected IdentityProvider;
 * unload frees the worker and clears both, so callers see null until the next init. Each fetch
 * maps the name it is given to a provider call and runs it on the worker, and a null answer turns
 * into a NoSuchElementException for onFailure.
 */
package co.ab180.airbridge.internal.component.analytics

import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.OnFailure
import co.ab180.airbridge.common.OnSuccess
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.common.coroutine.CoroutineWorker
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.component.tracking.call
import co.ab180.airbridge.internal.identity.IdentityProvider

/**
 * The device facts an app can ask for: store install referrers and advertising ids, answered by
 * the instance's [IdentityProvider] on a worker.
 */
class AnalyticsModule {
    /**
     * Null before init and after unload.
     */
    var attributionApi: AttributionApi? = null
        private set
    var advertisingApi: AdvertisingApi? = null
        private set

    private var worker: CoroutineWorker? = null

    /**
     * The worker name carries the tag, for example "analytics-module-main" for tag "main". The
     * IdentityProvider is injected lazily, so it is resolved only on the first fetch.
     */
    fun init(tag: String) {
        val worker = CoroutineWorker("analytics-module-$tag").also { this.worker = it }
        val identityProvider = DebrisComponent.inject(IdentityProvider::class.java, named(tag))
        attributionApi = AttributionApi(identityProvider, worker)
        advertisingApi = AdvertisingApi(identityProvider, worker)
    }

    /**
     * The worker is freed before the APIs are cleared; an APIs object still held by a caller keeps
     * a reference to the freed worker.
     */
    fun unload() {
        worker?.dealloc()
        worker = null
        attributionApi = null
        advertisingApi = null
    }
}

/** Runs [fetch] on the worker; a missing answer reaches [onFailure]. */
private fun <T : Any> CoroutineWorker.answer(onSuccess: OnSuccess<T>, onFailure: OnFailure?, fetch: suspend () -> T?): Boolean =
    call(onSuccess, onFailure) { fetch() ?: throw NoSuchElementException("No answer from the store") }

/**
 * The injected Lazy is delegated to, so every fetch reads the same IdentityProvider after the
 * first.
 */
class AttributionApi(identityProvider: Lazy<IdentityProvider>, private val worker: CoroutineWorker) {
    private val identityProvider by identityProvider

    /** [store] is "google", "meta", "galaxy_store" or "huawei"; any other is refused with false. */
    fun fetchReferrer(store: String, onSuccess: OnSuccess<ReferrerDetails>, onFailure: OnFailure?): Boolean {
        // An unknown store returns false at once, without starting work or calling either
        // callback. A known store returns call's result, which is always true.
        val fetch: suspend () -> ReferrerDetails? = when (store) {
            "google" -> { -> identityProvider.fetchGoogleReferrerDetails() }
            "meta" -> { -> identityProvider.fetchMetaReferrerDetails() }
            "galaxy_store" -> { -> identityProvider.fetchGalaxyStoreReferrerDetails() }
            "huawei" -> { -> identityProvider.fetchHuaweiReferrerDetails() }
            else -> return false
        }
        return worker.answer(onSuccess, onFailure, fetch)
    }
}

/**
 * Same pattern as AttributionApi, for advertising ids.
 */
class AdvertisingApi(identityProvider: Lazy<IdentityProvider>, private val worker: CoroutineWorker) {
    private val identityProvider by identityProvider

    /** [provider] is "google", "huawei" or "amazon"; any other is refused with false. */
    fun fetchAdvertisingId(provider: String, onSuccess: OnSuccess<AdvertisingIdInfo>, onFailure: OnFailure?): Boolean {
        // For example "amazon" reads the Amazon id info, while "fire" returns false with no
        // callback.
        val fetch: suspend () -> AdvertisingIdInfo? = when (provider) {
            "google" -> { -> identityProvider.fetchGoogleAdvertisingIdInfo() }
            "huawei" -> { -> identityProvider.fetchHuaweiAdvertisingIdInfo() }
            "amazon" -> { -> identityProvider.fetchAmazonAdvertisingIdInfo() }
            else -> return false
        }
        return worker.answer(onSuccess, onFailure, fetch)
    }
}
