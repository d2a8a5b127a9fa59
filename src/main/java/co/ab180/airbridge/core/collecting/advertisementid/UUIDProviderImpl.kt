/*
 * Puts one shared check in front of each identifier lookup. A request reaches its runner only when
 * the build is not restricted and the matching blocklist entry is absent; otherwise null comes
 * back and the runner is never called. The blocklist starts as a copy of the configured collection
 * and changes at run time through block and allow calls, so each later lookup sees the latest
 * state.
 */
package co.ab180.airbridge.core.collecting.advertisementid

import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.collecting.advertisementid.runner.AmazonIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.AppSetInfoRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.GoogleIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.HuaweiIdentifierRunnerImpl
import java.util.Collections

class UUIDProviderImpl(
    private val tag: String,
    private val google: GoogleIdentifierRunnerImpl,
    private val huawei: HuaweiIdentifierRunnerImpl,
    private val amazon: AmazonIdentifierRunnerImpl,
    private val appSet: AppSetInfoRunnerImpl,
    private val restricted: Boolean,
    trackingBlocklist: Collection<AirbridgeTrackingBlocklist>,
) : UUIDProvider {
    /**
     * A synchronized set, so block and allow calls made on one thread are seen by getters running
     * on another; toMutableSet builds a new set, so changes here do not reach the caller's
     * collection, and duplicate entries collapse.
     */
    private val blocked = Collections.synchronizedSet(trackingBlocklist.toMutableSet())

    override suspend fun getGoogleAdvertisingId(): IdentifierInfoDto? =
        if (allowed(AirbridgeTrackingBlocklist.GAID)) google.request() else null

    override suspend fun getHuaweiAdvertisingId(): IdentifierInfoDto? =
        if (allowed(AirbridgeTrackingBlocklist.OAID)) huawei.request() else null

    override suspend fun getAmazonAdvertisingId(): IdentifierInfoDto? =
        if (allowed(AirbridgeTrackingBlocklist.FIRE_ADID)) amazon.request() else null

    override suspend fun getAppSetId(): String? =
        if (allowed(AirbridgeTrackingBlocklist.APP_SET_ID)) appSet.request() else null

    override fun blockTrackingItem(item: AirbridgeTrackingBlocklist) {
        blocked.add(item)
    }

    override fun allowTrackingItem(item: AirbridgeTrackingBlocklist) {
        blocked.remove(item)
    }

    /**
     * Restriction overrides the blocklist: with restricted true, every getter returns null, even
     * after allowTrackingItem.
     */
    private fun allowed(item: AirbridgeTrackingBlocklist) = !restricted && item !in blocked
}
