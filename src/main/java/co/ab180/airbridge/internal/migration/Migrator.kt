/*
 * Moves legacy database files into the SDK's own subdirectory and then stores the running SDK
 * version in the instance's preferences. migrate handles one file per content kind, event and
 * preference. It reads the Context and the option registered under this instance's tag, so both
 * must be in the container before it runs.
 */
package co.ab180.airbridge.internal.migration

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.core.common.Version
import co.ab180.airbridge.core.common.database.DatabaseHelper
import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.core.common.di.Debris
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.internal.network.FileUtils
import java.io.File

/**
 * Moves the database files that an older SDK wrote under the app's databases directory into the
 * current location, then records the running SDK version.
 */
internal class Migrator(private val debris: Debris, private val tag: String) {

    fun migrate(version: Version) {
        val context = debris.get(Context::class.java)
        val option = debris.get(AirbridgeOption::class.java, named(tag))
        for (content in CONTENTS) {
            val fileName = DatabaseHelper.getDatabaseFileName(SUBDIRECTORY, option.name, content)
            val legacy = context.getDatabasePath(fileName)
            val current = File(DatabaseHelper.getDatabasePath(context, SUBDIRECTORY, option.name, content))
            // A file moves only when the legacy copy exists and the new path is still empty, so
            // existing data at the new path is never overwritten; a failed move leaves the legacy
            // file for the next call.
            if (legacy.exists() && !current.exists() && FileUtils.moveFile(legacy, current)) {
                AbTimber.getTree(tag).d("Moved $fileName to ${current.parent}")
            }
        }
        // The version is written whether or not any file moved.
        debris.get(PreferenceDatabase::class.java, named(tag)).putString(VERSION_KEY, version.toString())
    }

    private companion object {
        const val SUBDIRECTORY = "airbridge"
        const val VERSION_KEY = "sdk_version"
        val CONTENTS = listOf("event", "preference")
    }
}
