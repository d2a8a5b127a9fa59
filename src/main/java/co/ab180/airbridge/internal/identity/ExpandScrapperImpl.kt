/*
 * Implements IdentityProvider by handing each store's lookup to its own runner class. Each method
 * builds a runner with the injected Context and calls request inside use, so the runner is closed
 * afterwards. It then maps the runner's result into the shared ReferrerDetails or
 * AdvertisingIdInfo types. Referrer methods return null when a runner yields nothing, while
 * advertising ID methods fall back to an empty ID. Only the Meta path reads the option. No state
 * is kept between calls apart from the two injected values, so the methods can be called in any
 * order.
 */
package co.ab180.airbridge.internal.identity

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.core.collecting.advertisementid.runner.AmazonIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.GoogleIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.HuaweiIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GalaxyStoreInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GoogleInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.HuaweiInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.MetaInstallReferrerRunnerImpl
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named

class ExpandScrapperImpl(tag: String) : IdentityProvider {

    /**
     * Both values resolve on first access, so building this class touches no dependency; tag
     * selects which registered option is read.
     */
    private val context: Context by DebrisComponent.inject(Context::class.java)
    private val airbridgeOption: AirbridgeOption by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))

    // Install Referrer

    override suspend fun fetchGoogleReferrerDetails(): ReferrerDetails? {
        // use closes the runner once request returns or throws. A null result skips the mapping,
        // and the method returns null.
        return GoogleInstallReferrerRunnerImpl(context).use { runner ->
            runner.request()
        }?.let {
            ReferrerDetails(
                it.referrer,
                it.referrerClickTimestampSeconds,
                it.installBeginTimestampSeconds
            )
        }
    }

    override suspend fun fetchMetaReferrerDetails(): ReferrerDetails? {
        // This is the only place airbridgeOption is read, so this call is what resolves the lazy
        // option for the given tag.
        return MetaInstallReferrerRunnerImpl(
            context,
            airbridgeOption.facebookAppId
        ).use { runner ->
            runner.request()
        }?.run {
            // A reported error reaches the caller as an exception instead of a partial result. The
            // runner is already closed by this point.
            if (error != null) {
                throw Exception(error)
            }

            // Both timestamps take actualTimestampSeconds. For example, a null referrer with
            // actualTimestampSeconds 120 gives ReferrerDetails("", 120, 120), and a missing
            // timestamp becomes 0.
            ReferrerDetails(
                referrer ?: "",
                actualTimestampSeconds ?: 0,
                actualTimestampSeconds ?: 0
            )
        }
    }

    /**
     * This uses the same field-for-field mapping as the Google referrer path, with no defaults
     * applied.
     */
    override suspend fun fetchGalaxyStoreReferrerDetails(): ReferrerDetails? {
        return GalaxyStoreInstallReferrerRunnerImpl(context).use { runner ->
            runner.request()
        }?.let {
            ReferrerDetails(
                it.referrer,
                it.referrerClickTimestampSeconds,
                it.installBeginTimestampSeconds
            )
        }
    }

    override suspend fun fetchHuaweiReferrerDetails(): ReferrerDetails? {
        return HuaweiInstallReferrerRunnerImpl(context).use { runner ->
            runner.request()
        }?.let {
            ReferrerDetails(
                it.referrer,
                it.referrerClickTimestampSeconds,
                it.installBeginTimestampSeconds
            )
        }
    }

    // Advertising ID

    override suspend fun fetchHuaweiAdvertisingIdInfo(): AdvertisingIdInfo {
        // There are two fallbacks. A null runner result yields AdvertisingIdInfo("", false), while
        // a result with a null uuid keeps its limitAdTracking, so true becomes ("", true).
        return HuaweiIdentifierRunnerImpl(context).use { runner ->
            runner.request()
        }?.let {
            AdvertisingIdInfo(
                it.uuid ?: "",
                it.limitAdTracking
            )
        } ?: AdvertisingIdInfo("", false)
    }

    override suspend fun fetchGoogleAdvertisingIdInfo(): AdvertisingIdInfo {
        return GoogleIdentifierRunnerImpl(context).use { runner ->
            runner.request()
        }?.let {
            AdvertisingIdInfo(
                it.uuid ?: "",
                it.limitAdTracking
            )
        } ?: AdvertisingIdInfo("", false)
    }

    override suspend fun fetchAmazonAdvertisingIdInfo(): AdvertisingIdInfo {
        return AmazonIdentifierRunnerImpl(context).use { runner ->
            runner.request()
        }?.let {
            AdvertisingIdInfo(
                it.uuid ?: "",
                it.limitAdTracking
            )
        } ?: AdvertisingIdInfo("", false)
    }

}
