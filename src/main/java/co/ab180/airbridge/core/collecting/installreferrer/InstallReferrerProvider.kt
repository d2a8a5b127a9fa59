package co.ab180.airbridge.core.collecting.installreferrer

import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.ReferrerInfoDto
import java.io.Closeable

/**
 * The install referrers the stores keep for this app; each is asked once and remembered.
 */
interface InstallReferrerProvider : Closeable {
    suspend fun getGoogleReferrer(): ReferrerInfoDto?
    suspend fun getHuaweiReferrer(): ReferrerInfoDto?
    suspend fun getGalaxyStoreReferrer(): ReferrerInfoDto?
    suspend fun getMetaReferrer(): MetaReferrerInfoDto?
}
