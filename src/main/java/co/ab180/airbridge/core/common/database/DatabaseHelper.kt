/*
 * Builds the on-disk location for an SQLiteOpenHelper database under the app's no-backup files
 * directory and exposes it as a File; for example subdirectory "airbridge", name "x" and content
 * "preference" give noBackupFilesDir/airbridge/x.preference.db.
 */
package co.ab180.airbridge.core.common.database

import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import java.io.Closeable
import java.io.File

internal abstract class DatabaseHelper(
    context: Context,
    subdirectory: String,
    name: String,
    content: String,
    version: Int,
) : SQLiteOpenHelper(
    context,
    getDatabasePath(context, subdirectory, name, content),
    null,
    version
), Closeable {

    val path: File = context.getDatabasePath(databaseName)

    override fun close() {
        super.close()
    }

    companion object {
        /**
         * Creates the subdirectory when it is absent before returning the absolute path, so the
         * helper can open the file there.
         */
        fun getDatabasePath(
            context: Context,
            subdirectory: String,
            name: String,
            content: String,
        ) = File(context.noBackupFilesDir, subdirectory)
            .also { if (!it.exists()) it.mkdirs() }
            .let { File(it, getDatabaseFileName(subdirectory, name, content)) }
            .absolutePath

        fun getDatabaseFileName(subdirectory: String, name: String, content: String) =
            "$name.$content.db"
    }
}
