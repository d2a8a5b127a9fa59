/*
 * Queries the ONE store provider for this package and maps the first row into ReferrerDetails. A
 * null cursor or an empty result gives null.
 */
package co.ab180.airbridge.core.thirdparty.onestore.installreferrer

import android.content.Context
import android.net.Uri
import java.io.Closeable

/**
 * Reads the install referrer that the ONE store app keeps for this package from its provider
 * `content://com.onestore.installreferrer/<package>`.
 */
internal class OneStoreInstallReferrerClients(private val context: Context) : Closeable {

    class ReferrerDetails(
        val oneStorePID: String?,
        val installReferrer: String?,
        val referrerClickTimestampSeconds: Long,
        val installBeginTimestampSeconds: Long,
    )

    fun request(): ReferrerDetails? {
        val uri = Uri.parse("content://$AUTHORITY/${context.packageName}")
        /**
         * use closes the cursor on every path, including the early return of null from inside the
         * block.
         */
        return context.contentResolver.query(uri, null, null, null, null)?.use {
            if (!it.moveToFirst()) return null
            // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, so a
            // provider without one of these four columns makes the call throw rather than return
            // null.
            ReferrerDetails(
                it.getString(it.getColumnIndexOrThrow("onestore_pid")),
                it.getString(it.getColumnIndexOrThrow("install_referrer")),
                it.getLong(it.getColumnIndexOrThrow("referrer_click_timestamp_seconds")),
                it.getLong(it.getColumnIndexOrThrow("install_begin_timestamp_seconds")),
            )
        }
    }

    override fun close() {}

    companion object {
        const val AUTHORITY = "com.onestore.installreferrer"
    }
}
