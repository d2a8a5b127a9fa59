/*
 * Binds to the Play services advertising-id service through one ServiceConnector that lives as
 * long as the runner, and reads the id and the limit flag from the bound service. close releases
 * that connector.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import android.content.Intent
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceConnector
import co.ab180.airbridge.core.thirdparty.google.common.GooglePlayServiceUtils
import co.ab180.airbridge.core.thirdparty.google.identifier.AdvertisingIdService
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the Google advertising id from the Play services advertising-id service.
 */
class GoogleIdentifierRunnerImpl(private val context: Context) : Closeable {
    private val connector = ServiceConnector(
        context,
        Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms")
    )

    suspend fun request(): IdentifierInfoDto? = withContext(Dispatchers.IO) {
        // When the availability check fails, no bind is attempted.
        if (!GooglePlayServiceUtils.INSTANCE.isGooglePlayServicesAvailable(context, 0)) {
            return@withContext null
        }
        // A failed connect gives null rather than an empty result.
        val service = AdvertisingIdService(connector.connect() ?: return@withContext null)
        // An empty id becomes null while the limit flag is still reported; exceptions from the
        // service are not caught here and reach the caller.
        IdentifierInfoDto(service.id.ifEmpty { null }, service.isLimitAdTrackingEnabled)
    }

    override fun close() = connector.close()
}
