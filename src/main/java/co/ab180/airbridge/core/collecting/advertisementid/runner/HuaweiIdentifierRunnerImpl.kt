/*
 * Same flow as the Google identifier runner but with no availability check. It binds to the
 * open-device-identifier service in the Huawei package, reads the id and the limit flag, and
 * releases the connection on close.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceConnector
import co.ab180.airbridge.core.thirdparty.huawei.identifier.AdvertisingIdService
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the OAID from the Huawei open-device-identifier service.
 */
class HuaweiIdentifierRunnerImpl(context: Context) : Closeable {
    private val connector = ServiceConnector(
        context,
        Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid")
    )

    suspend fun request(): IdentifierInfoDto? = withContext(Dispatchers.IO) {
        // If the service cannot be bound, the result is null.
        val service = AdvertisingIdService(connector.connect() ?: return@withContext null)
        // An empty OAID turns into null, and the limit flag is kept.
        IdentifierInfoDto(service.id.ifEmpty { null }, service.isLimitAdTrackingEnabled)
    }

    override fun close() = connector.close()
}
