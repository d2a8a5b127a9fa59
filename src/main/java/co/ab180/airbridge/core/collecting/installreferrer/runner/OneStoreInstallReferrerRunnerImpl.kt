/*
 * Fetches One Store install referrer details on the IO dispatcher and maps them into a DTO. It
 * returns null if the client gives no details, the store ID or referrer is missing, or any
 * exception is thrown.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import co.ab180.airbridge.core.collecting.installreferrer.dto.OneStoreReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.onestore.installreferrer.OneStoreInstallReferrerClients
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class OneStoreInstallReferrerRunnerImpl(context: Context) : OneStoreInstallReferrerRunner {

  private val clients = OneStoreInstallReferrerClients(context)

  override fun close() {
    clients.close()
  }

  override suspend fun request(): OneStoreReferrerInfoDto? = withContext(Dispatchers.IO) {
    try {
      // use closes the clients once the request returns or throws, so each call makes a single
      // request.
      val referrerDetails = clients.use {
        it.request()
      } ?: return@withContext null

      // Timestamps are passed through as they come; only the store ID and referrer are required.
      OneStoreReferrerInfoDto(
        oneStorePID = referrerDetails.oneStorePID ?: return@withContext null,
        referrer = referrerDetails.installReferrer ?: return@withContext null,
        referrerClickTimestampSeconds = referrerDetails.referrerClickTimestampSeconds,
        installBeginTimestampSeconds = referrerDetails.installBeginTimestampSeconds,
      )
    } catch (e: Exception) {
      null
    }
  }
}
