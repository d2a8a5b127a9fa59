package co.ab180.airbridge.core.collecting.advertisementid

import co.ab180.airbridge.common.AirbridgeTrackingBlocklist
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto

/**
 * The device's advertising identifiers; a blocked identifier, or any in a restricted build, is
 * not collected.
 */
interface UUIDProvider {
    suspend fun getGoogleAdvertisingId(): IdentifierInfoDto?
    suspend fun getHuaweiAdvertisingId(): IdentifierInfoDto?
    suspend fun getAmazonAdvertisingId(): IdentifierInfoDto?
    suspend fun getAppSetId(): String?
    fun blockTrackingItem(item: AirbridgeTrackingBlocklist)
    fun allowTrackingItem(item: AirbridgeTrackingBlocklist)
}
