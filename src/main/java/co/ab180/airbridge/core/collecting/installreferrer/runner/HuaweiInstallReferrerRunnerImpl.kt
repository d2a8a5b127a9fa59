package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import android.net.Uri
import co.ab180.airbridge.core.collecting.installreferrer.dto.ReferrerInfoDto
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the AppGallery install referrer from its provider: the row for this package holds the
 * referrer, the click time and the install time, in that order.
 */
class HuaweiInstallReferrerRunnerImpl(private val context: Context) : Closeable {

    suspend fun request(): ReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            context.contentResolver.query(
                Uri.parse("content://com.huawei.appmarket.commondata/item/5"),
                null, null, arrayOf(context.packageName), null
            )?.use {
                if (!it.moveToFirst()) return@use null
                ReferrerInfoDto(
                    it.getString(0) ?: return@use null,
                    it.getString(1)?.toLongOrNull() ?: 0,
                    it.getString(2)?.toLongOrNull() ?: 0,
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun close() {}
}
