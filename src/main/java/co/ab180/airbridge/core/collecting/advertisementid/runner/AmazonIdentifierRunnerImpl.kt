/*
 * A stateless lookup that turns two secure-settings values into an identifier result; it holds
 * nothing, so close has nothing to release.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import android.provider.Settings
import co.ab180.airbridge.core.collecting.advertisementid.dto.IdentifierInfoDto
import java.io.Closeable

/**
 * Reads the Fire OS advertising id from the secure settings "advertising_id" and
 * "limit_ad_tracking".
 */
class AmazonIdentifierRunnerImpl(private val context: Context) : Closeable {

    suspend fun request(): IdentifierInfoDto? = try {
        val resolver = context.contentResolver
        Settings.Secure.getString(resolver, "advertising_id")?.let {
            // A missing limit_ad_tracking reads as 0, which means not limited; any nonzero value
            // sets the flag.
            IdentifierInfoDto(it, Settings.Secure.getInt(resolver, "limit_ad_tracking", 0) != 0)
        }
    } catch (e: Exception) {
        // Any exception from the settings reads collapses to null, the same result as an absent
        // id.
        null
    }

    override fun close() {}
}
