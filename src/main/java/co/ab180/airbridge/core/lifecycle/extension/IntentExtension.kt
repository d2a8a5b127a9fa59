package co.ab180.airbridge.core.lifecycle.extension

import android.content.Intent
import android.net.Uri

private fun disposedKey(name: String) = "co.ab180.airbridge.disposed.$name"

/**
 * Marks the intent's data as handled by the runner [name].
 */
fun Intent.dispose(name: String) {
    putExtra(disposedKey(name), true)
}

fun Intent.isDisposed(name: String): Boolean = getBooleanExtra(disposedKey(name), false)

/**
 * The referrer the intent names, as a Uri or as a referrer name.
 */
@Suppress("DEPRECATION")
val Intent.referrer: Uri?
    get() = getParcelableExtra(Intent.EXTRA_REFERRER)
        ?: getStringExtra(Intent.EXTRA_REFERRER_NAME)?.let { Uri.parse(it) }
