/*
 * Converts a string to a Uri or to a three-part Version.
 */
package co.ab180.airbridge.core.common.extension

import android.net.Uri
import co.ab180.airbridge.core.common.Version

fun String.toUri(): Uri = Uri.parse(this)

/**
 * "4.11.3" gives Version(4, 11, 3); any other form gives null.
 */
internal fun String.getVersion(): Version? {
    // The non-local return leaves getVersion as soon as one part is not an integer, as in "4.x.3".
    val parts = split('.').map { it.toIntOrNull() ?: return null }
    return if (parts.size == 3) Version(parts[0], parts[1], parts[2]) else null
}
