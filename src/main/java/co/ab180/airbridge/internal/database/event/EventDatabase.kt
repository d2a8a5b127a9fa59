/*
 * Creates the single event table behind the event store through the shared DatabaseHelper, at
 * schema version 1.
 */
package co.ab180.airbridge.internal.database.event

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import co.ab180.airbridge.core.common.database.DatabaseHelper

/**
 * The "event" table: packets in the order they were stored ([COLUMN_ID]) until delivered.
 */
internal class EventDatabase(context: Context, name: String) :
    DatabaseHelper(context, "airbridge", name, CONTENT, 1) {

    override fun onCreate(database: SQLiteDatabase) {
        // AUTOINCREMENT keeps ids rising and never reused, so ordering by id gives storing order.
        // The UNIQUE uuid makes a second insert of the same uuid fail.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS $TABLE ($COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "uuid TEXT UNIQUE NOT NULL, backend_hint INTEGER, created_timestamp INTEGER, " +
                "name TEXT, payload TEXT, session_token TEXT)"
        )
    }

    override fun onUpgrade(database: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }

    companion object {
        const val CONTENT = "event"
        const val TABLE = "event"
        const val COLUMN_ID = "id"
    }
}
