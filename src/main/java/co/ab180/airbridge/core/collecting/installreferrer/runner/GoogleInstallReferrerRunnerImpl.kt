/*
 * Talks to the Play Store referrer service over a raw Binder transaction. After a compatibility
 * check it binds through a ServiceConnector kept for the runner's life, sends the package name and
 * maps the reply Bundle into a referrer result. close releases the connector.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import co.ab180.airbridge.core.collecting.installreferrer.dto.ReferrerInfoDto
import co.ab180.airbridge.core.thirdparty.common.ipc.BaseProxy
import co.ab180.airbridge.core.thirdparty.common.ipc.ServiceConnector
import co.ab180.airbridge.core.thirdparty.google.common.GooglePlayServiceUtils
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the Play Store install referrer from its referrer service: one call with the package name
 * in a Bundle, answered by a Bundle.
 */
class GoogleInstallReferrerRunnerImpl(private val context: Context) : Closeable {
    private val connector = ServiceConnector(
        context,
        Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setPackage("com.android.vending")
    )

    suspend fun request(): ReferrerInfoDto? = withContext(Dispatchers.IO) {
        // If the Play Store compatibility check fails, no bind is attempted.
        if (!GooglePlayServiceUtils.INSTANCE.isPlayStoreCompatible(context, 0)) {
            return@withContext null
        }
        val binder = connector.connect() ?: return@withContext null
        try {
            // Errors from the transaction, including exceptions rethrown by readException, are
            // caught below and give null.
            val bundle = ReferrerService(binder).getInstallReferrer(context.packageName)
                ?: return@withContext null
            ReferrerInfoDto(
                bundle.getString("install_referrer") ?: return@withContext null,
                bundle.getLong("referrer_click_timestamp_seconds"),
                bundle.getLong("install_begin_timestamp_seconds"),
            )
        } catch (e: Exception) {
            null
        }
    }

    override fun close() = connector.close()

    private class ReferrerService(binder: IBinder) :
        BaseProxy(binder, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService") {

        fun getInstallReferrer(packageName: String): Bundle? {
            val data = obtainData()
            // Writes 1 as the non-null marker that comes before a parcelable argument in an AIDL
            // call, followed by the Bundle itself.
            data.writeInt(1)
            Bundle().apply { putString("package_name", packageName) }.writeToParcel(data, 0)
            val reply = transact(IBinder.FIRST_CALL_TRANSACTION, data)
            try {
                // Rethrows any exception the service wrote into the reply, before any data is
                // read.
                reply.readException()
                // A zero flag means the service answered without a Bundle.
                return if (reply.readInt() != 0) Bundle.CREATOR.createFromParcel(reply) else null
            } finally {
                // Recycled in finally, so the reply parcel is returned even when reading fails.
                reply.recycle()
            }
        }
    }
}
