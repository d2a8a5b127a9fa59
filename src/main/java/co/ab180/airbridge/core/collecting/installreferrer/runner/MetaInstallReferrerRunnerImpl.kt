/*
 * Queries the Facebook app's install-referrer provider on the IO dispatcher for the configured app
 * id. It maps the first row into a result that carries either the referrer and its timestamp or an
 * error text.
 */
package co.ab180.airbridge.core.collecting.installreferrer.runner

import android.content.Context
import android.net.Uri
import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the install referrer that the Facebook app keeps for [facebookAppId] from its provider
 * (columns install_referrer and actual_timestamp). A refused query is reported as the error.
 */
class MetaInstallReferrerRunnerImpl(
    private val context: Context,
    private val facebookAppId: String?,
) : Closeable {

    suspend fun request(): MetaReferrerInfoDto? = withContext(Dispatchers.IO) {
        // A null or blank app id gets an error result, and no query is made.
        if (facebookAppId.isNullOrBlank()) {
            return@withContext MetaReferrerInfoDto("Facebook app id is not set", null, null)
        }
        try {
            context.contentResolver.query(
                Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/$facebookAppId"),
                arrayOf("install_referrer", "actual_timestamp"), null, null, null
            )?.use {
                // An empty cursor, or a null cursor from query, gives null rather than an error
                // result.
                if (!it.moveToFirst()) return@use null
                // Columns are read by name, so a missing column throws and ends in the catch as an
                // error result.
                MetaReferrerInfoDto(
                    null,
                    it.getString(it.getColumnIndexOrThrow("install_referrer")),
                    it.getLong(it.getColumnIndexOrThrow("actual_timestamp")),
                )
            }
        } catch (e: Exception) {
            // The exception's message becomes the error text, or its toString when the message is
            // null.
            MetaReferrerInfoDto(e.message ?: e.toString(), null, null)
        }
    }

    override fun close() {}
}
