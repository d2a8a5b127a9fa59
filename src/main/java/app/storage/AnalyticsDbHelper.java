package app.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the analytics database: payment events, and the user events and exceptions stored under a
 * payment event's _id.
 */
public final class AnalyticsDbHelper extends SQLiteOpenHelper {

    public AnalyticsDbHelper(Context context) {
        super(context, "cf_analytics.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE PAYMENT_EVENT (_id TEXT PRIMARY KEY, environment TEXT, sdk_version TEXT, release_version TEXT, source TEXT, request_id TEXT, contexts TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE USER_EVENT (_id TEXT, name TEXT, network_type TEXT, free_ram TEXT, extra_params TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE USER_EXCEPTION (_id TEXT, exception_values TEXT, exception_level TEXT, exception_culprit TEXT, timestamp INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }
}
