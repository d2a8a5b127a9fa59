/*
 * Keeps typed preference values in an SQLite table named preference, one row per key, with the key
 * in id and the value in a text column. Every put wraps its data as a JSON object with a single
 * value field and stores that object's text through putRecord. Every get parses the text back in
 * queryRecord and reads the field with org.json's typed getters. Lists and maps are stored as JSON
 * text inside the wrapper, so they are parsed twice on read.
 */
package co.ab180.airbridge.core.common.database

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.parser.json.JSONFrom
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONArray
import org.json.JSONObject

internal open class PreferenceDatabase(context: Context, name: String) :
    DatabaseHelper(context, "airbridge", name, "preference", DATABASE_VERSION),
    PreferenceDatabaseFunc {

    companion object {
        internal const val DATABASE_VERSION = 1
        internal const val DATABASE_CONTENT = "preference"

        private const val VALUE_COLUMN = "value"

        private const val CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS $DATABASE_CONTENT (id TEXT PRIMARY KEY," +
                    "$VALUE_COLUMN TEXT)"
        private const val DROP_TABLE_SQL =
            "DROP TABLE IF EXISTS $DATABASE_CONTENT"
    }

    init {
        // Set in init so it is in place before the first readableDatabase or writableDatabase call
        // opens the file, letting reads go on while a write is in progress.
        setWriteAheadLoggingEnabled(true)
    }

    override fun onCreate(database: SQLiteDatabase) {
        database.execSQL(CREATE_TABLE_SQL)
    }

    /**
     * No migration: rows written under an older version are kept as they are.
     */
    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    /**
     * Moving to a lower version discards every stored preference and recreates an empty table.
     */
    override fun onDowngrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        database.execSQL(DROP_TABLE_SQL)
        onCreate(database)
    }

    /**
     * Returns null when the key has no row or the value cannot be coerced; org.json also accepts
     * the strings "true" or "false" here.
     */
    override fun getBoolean(key: String): Boolean? = runCatching {
        queryRecord(key)?.getBoolean(VALUE_COLUMN)
    }.getOrNull()

    override fun getDouble(key: String): Double? = runCatching {
        queryRecord(key)?.getDouble(VALUE_COLUMN)
    }.getOrNull()

    /**
     * A stored double is truncated, so a value of 3.7 read through getInt gives 3.
     */
    override fun getInt(key: String): Int? = runCatching {
        queryRecord(key)?.getInt(VALUE_COLUMN)
    }.getOrNull()

    /**
     * Unlike the scalar getters, this is not wrapped in runCatching. Malformed JSON throws.
     */
    override fun getList(key: String): List<Any?>? =
        queryRecord(key)?.optString(VALUE_COLUMN)?.let {
            // putList stored the array as a string, so that string is parsed again as a JSONArray.
            JSONTo.INSTANCE.toArray(JSONArray(it))
        }

    override fun getLong(key: String): Long? = runCatching {
        queryRecord(key)?.getLong(VALUE_COLUMN)
    }.getOrNull()

    override fun getMap(key: String): Map<String, Any?>? =
        queryRecord(key)?.optString(VALUE_COLUMN)?.let {
            JSONTo.INSTANCE.toMap(JSONObject(it))
        }

    override fun getString(key: String): String? = runCatching {
        queryRecord(key)?.getString(VALUE_COLUMN)
    }.getOrNull()

    /**
     * Falls back to default both when no row exists and when the stored value cannot be coerced to
     * a Boolean.
     */
    override fun optBoolean(key: String, default: Boolean): Boolean =
        queryRecord(key)?.optBoolean(VALUE_COLUMN, default) ?: default

    override fun optDouble(key: String, default: Double): Double =
        queryRecord(key)?.optDouble(VALUE_COLUMN, default) ?: default

    override fun optInt(key: String, default: Int): Int =
        queryRecord(key)?.optInt(VALUE_COLUMN, default) ?: default

    override fun optLong(key: String, default: Long): Long =
        queryRecord(key)?.optLong(VALUE_COLUMN, default) ?: default

    override fun optString(key: String, default: String): String =
        queryRecord(key)?.optNullableString(VALUE_COLUMN) ?: default

    override fun putBoolean(key: String, data: Boolean) =
        putRecord(key, JSONObject().put(VALUE_COLUMN, data))

    override fun putDouble(key: String, data: Double) =
        putRecord(key, JSONObject().put(VALUE_COLUMN, data))

    override fun putInt(key: String, data: Int) =
        putRecord(key, JSONObject().put(VALUE_COLUMN, data))

    /**
     * The list is first turned into JSON text, so the row holds a wrapper whose value is a string
     * rather than a nested array.
     */
    override fun putList(key: String, list: List<Any?>) =
        putRecord(
            key, JSONObject().put(
                VALUE_COLUMN,
                JSONFrom.fromArray(list).toString()
            )
        )

    override fun putLong(key: String, data: Long) =
        putRecord(key, JSONObject().put(VALUE_COLUMN, data))

    override fun putMap(key: String, map: Map<String, Any?>) =
        putRecord(
            key, JSONObject().put(
                VALUE_COLUMN,
                JSONFrom.fromMap(map).toString()
            )
        )

    override fun putString(key: String, data: String) =
        putRecord(key, JSONObject().put(VALUE_COLUMN, data))

    override fun remove(key: String) {
        writableDatabase.delete(
            DATABASE_CONTENT,
            "id=?",
            arrayOf(key)
        )
    }

    /**
     * A null where clause deletes every row but keeps the table.
     */
    override fun removeAll() {
        writableDatabase.delete(DATABASE_CONTENT, null, null)
    }

    private fun putRecord(key: String, value: JSONObject) {
        val contentValues = ContentValues().apply {
            put("id", key)
            put(VALUE_COLUMN, value.toString())
        }

        // CONFLICT_REPLACE makes the last put for a key win: putInt("a", 1) then putString("a",
        // "b") leaves one row whose text is {"value":"b"}.
        writableDatabase.insertWithOnConflict(
            DATABASE_CONTENT,
            null,
            contentValues,
            SQLiteDatabase.CONFLICT_REPLACE
        )
    }

    /**
     * Returns null when no row matches, when the column is absent, or when the query or the JSON
     * parsing throws; id is the primary key, so at most one row is read.
     */
    private fun queryRecord(key: String): JSONObject? = runCatching {
        readableDatabase.query(
            DATABASE_CONTENT,
            arrayOf(VALUE_COLUMN),
            "id=?",
            arrayOf(key),
            null,
            null,
            null
        ).use {
            if (it.moveToFirst()) {
                // get value column index.
                val index = it.getColumnIndex(VALUE_COLUMN)
                if (index != -1) JSONObject(it.getString(index)) else null
            } else null
        }
    }.getOrNull()
}
