/*
 * Runs one content-provider query per call on the IO dispatcher and maps the first row to a
 * referrer result; it holds nothing, so close does nothing.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import android.net.Uri
import co.ab180.airbridge.core.collecting.installreferrer.dto.ReferrerInfoDto
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the Galaxy Store install referrer from its provider
 * `content://com.sec.android.app.samsungapps.referrer/<package>`.
 */
class GalaxyStoreInstallReferrerRunnerImpl(private val context: Context) : Closeable {

    suspend fun request(): ReferrerInfoDto? = withContext(Dispatchers.IO) {
        try {
            // query can return null, which the safe call passes on as null; use closes the cursor
            // on every path.
            context.contentResolver.query(
                Uri.parse("content://com.sec.android.app.samsungapps.referrer/${context.packageName}"),
                null, null, null, null
            )?.use {
                // An empty cursor gives null.
                if (!it.moveToFirst()) return@use null
                ReferrerInfoDto(
                    it.getString(it.getColumnIndexOrThrow("referrer")) ?: return@use null,
                    it.getLong(it.getColumnIndexOrThrow("referrer_click_timestamp_seconds")),
                    it.getLong(it.getColumnIndexOrThrow("install_begin_timestamp_seconds")),
                )
            }
        } catch (e: Exception) {
            null
        }
    }

    override fun close() {}
}
