/*
 * Persists analytics in SQLite through AnalyticsDbHelper: payment events go in PAYMENT_EVENT, and
 * user events and user exceptions go in USER_EVENT and USER_EXCEPTION, each tied to a payment
 * event by sharing its _id. Writers add one row at a time. loadPaymentEvents reads the oldest
 * payment events, attaches each one's user events and exceptions in timestamp order, and hands the
 * list to a callback. The instance methods report results only through callbacks, and SQLite
 * failures are logged under one tag instead of reaching callers. Deletion either empties all three
 * tables or removes every row for one _id.
 */
package app.analytics;

import app.storage.AnalyticsDbHelper;
import app.storage.PaymentEventEntity;
import app.storage.UserEventEntity;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import app.logger.Logger;
import app.model.UserExceptionEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

import app.util.Utils;

/**
 * Stores payment events together with the user events and exceptions linked to them by the same
 * _id. Reads, inserts and deletes are queued on the executor (savePaymentEvent through
 * savePaymentEventAsync), so on a single-thread executor the database that clearAll and
 * deleteEventsById close is never in use by another task.
 */
final class AnalyticsDatabase {

    /**
     * Each method asks the helper for a readable or writable database again rather than keeping a
     * handle.
     */
    private final AnalyticsDbHelper database;
    /**
     * getExecutor exposes this, so callers can queue their own work behind the database tasks.
     */
    private final ExecutorService executor;

    public AnalyticsDatabase(AnalyticsDbHelper database, ExecutorService executor) {
        this.database = database;
        this.executor = executor;
    }

    /**
     * Returns the user events stored under paymentId, oldest first. If a column lookup throws
     * IllegalArgumentException, the error is logged and the rows read so far are returned. Any
     * other throwable closes the cursor and is rethrown. Only the loadPaymentEvents task calls it,
     * so it runs on the executor.
     */
    private List<UserEventEntity> readUserEvents(String paymentId) {
        Cursor query = this.database.getReadableDatabase().query("USER_EVENT", null, "_id = ?", new String[]{paymentId}, null, null, "timestamp ASC");
        ArrayList<UserEventEntity> arrayList = new ArrayList<>();
        try {
            while (query.moveToNext()) {
                arrayList.add(new UserEventEntity(query.getString(query.getColumnIndexOrThrow("_id")), query.getString(query.getColumnIndexOrThrow("name")), query.getString(query.getColumnIndexOrThrow("network_type")), query.getString(query.getColumnIndexOrThrow("free_ram")), query.getString(query.getColumnIndexOrThrow("extra_params")), query.getLong(query.getColumnIndexOrThrow("timestamp"))));
            }
        } catch (IllegalArgumentException e) {
            Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
        } catch (Throwable throwable) {
            // Closes here because the normal close further down is skipped on this path.
            query.close();
            throw throwable;
        }
        query.close();
        return arrayList;
    }

    /**
     * Same read pattern as readUserEvents, run against USER_EXCEPTION: rows for paymentId come
     * back oldest first, a partial list is returned on IllegalArgumentException, and anything else
     * closes the cursor and is rethrown.
     */
    private ArrayList<UserExceptionEntity> readUserExceptions(String paymentId) {
        Cursor query = this.database.getReadableDatabase().query("USER_EXCEPTION", null, "_id = ?", new String[]{paymentId}, null, null, "timestamp ASC");
        ArrayList<UserExceptionEntity> arrayList = new ArrayList<>();
        try {
            while (query.moveToNext()) {
                arrayList.add(new UserExceptionEntity(query.getString(query.getColumnIndexOrThrow("_id")), query.getString(query.getColumnIndexOrThrow("exception_values")), query.getString(query.getColumnIndexOrThrow("exception_level")), query.getString(query.getColumnIndexOrThrow("exception_culprit")), query.getLong(query.getColumnIndexOrThrow("timestamp"))));
            }
        } catch (IllegalArgumentException e) {
            Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
        } catch (Throwable throwable) {
            query.close();
            throw throwable;
        }
        query.close();
        return arrayList;
    }

    /**
     * Inserts paymentEvent only if no row with its _id exists, so saving the same event twice
     * keeps the first copy. It runs on the calling thread, and savePaymentEventAsync queues it on
     * the executor. A null paymentEvent throws at the id check, which sits outside the try. SQLite
     * errors inside the try are only logged.
     */
    public static void savePaymentEvent(AnalyticsDatabase analyticsDatabase, PaymentEventEntity paymentEvent) {
        Objects.requireNonNull(analyticsDatabase);
        // Ids that Utils.isEmpty rejects are never stored, because _id is the key that links user
        // events and exceptions to this row.
        if (Utils.isEmpty(paymentEvent.getId())) {
            return;
        }
        try {
            SQLiteDatabase writableDatabase = analyticsDatabase.database.getWritableDatabase();
            String[] selectionArgs = {paymentEvent.getId()};
            // Only the _id column is fetched; the row count alone decides whether to insert.
            Cursor query = writableDatabase.query("PAYMENT_EVENT", new String[]{"_id"}, "_id = ?", selectionArgs, null, null, null);
            boolean exists = query.getCount() > 0;
            query.close();
            // Only insert when no event with this id is stored yet
            if (!exists) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("_id", paymentEvent.getId());
                contentValues.put("environment", paymentEvent.getEnvironment());
                contentValues.put("sdk_version", paymentEvent.getSdkVersion());
                contentValues.put("release_version", paymentEvent.getReleaseVersion());
                contentValues.put("source", paymentEvent.getSource());
                contentValues.put("request_id", paymentEvent.getRequestId());
                contentValues.put("contexts", paymentEvent.getContexts());
                contentValues.put("timestamp", paymentEvent.getTimestamp());
                writableDatabase.insert("PAYMENT_EVENT", null, contentValues);
            }
        } catch (Exception e) {
            Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message:: " + e.getMessage());
        }
    }

    /**
     * Queues deletion of every row in all three tables and then closes the database. Nothing is
     * reported back to the caller.
     */
    public final void clearAll() {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    SQLiteDatabase writableDatabase = AnalyticsDatabase.this.database.getWritableDatabase();
                    // The three deletes do not share a transaction, so if one throws, the tables
                    // after it keep their rows.
                    writableDatabase.delete("PAYMENT_EVENT", null, null);
                    writableDatabase.delete("USER_EVENT", null, null);
                    writableDatabase.delete("USER_EXCEPTION", null, null);
                    writableDatabase.close();
                } catch (Exception e) {
                    Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Queues removal of the payment event with this id, together with the user events and
     * exceptions that share that _id, then closes the database. The id is read only when the task
     * runs.
     */
    public final void deleteEventsById(final PaymentEventEntity paymentEvent) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    SQLiteDatabase writableDatabase = AnalyticsDatabase.this.database.getWritableDatabase();
                    String[] selectionArgs = {paymentEvent.getId()};
                    writableDatabase.delete("PAYMENT_EVENT", "_id = ?", selectionArgs);
                    writableDatabase.delete("USER_EVENT", "_id = ?", selectionArgs);
                    writableDatabase.delete("USER_EXCEPTION", "_id = ?", selectionArgs);
                    writableDatabase.close();
                } catch (Exception e) {
                    Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
                }
            }
        });
    }

    public final ExecutorService getExecutor() {
        return this.executor;
    }

    /**
     * Queues a row count of PAYMENT_EVENT and passes true when at least one payment event is
     * stored. If the count or the callback throws, the error is logged and the callback gets no
     * value.
     */
    public final void hasPaymentEvents(final com.cashfree.pg.base.ValueCallback<Boolean> callback) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    callback.onValue(DatabaseUtils.queryNumEntries(AnalyticsDatabase.this.database.getReadableDatabase(), "PAYMENT_EVENT") > 0L);
                } catch (Exception e) {
                    Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message:: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Queues one USER_EVENT insert. Rows are not deduplicated, and the _id is not checked against
     * PAYMENT_EVENT, so a user event can be stored before its payment event.
     */
    public final void insertUserEvent(final UserEventEntity userEvent) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                // The check runs on the executor thread; a rejected event is dropped without a log
                // entry.
                if (!Utils.isEmpty(userEvent.getId())) {
                    try {
                        SQLiteDatabase writableDatabase = AnalyticsDatabase.this.database.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_id", userEvent.getId());
                        contentValues.put("name", userEvent.getName());
                        contentValues.put("network_type", userEvent.getNetworkType());
                        contentValues.put("free_ram", userEvent.getFreeRam());
                        contentValues.put("extra_params", userEvent.getExtraParams());
                        contentValues.put("timestamp", userEvent.getTimestamp());
                        writableDatabase.insert("USER_EVENT", null, contentValues);
                    } catch (Exception e) {
                        Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message:: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Queues one USER_EXCEPTION insert and then, if given, runs runnable on the executor thread.
     * runnable is skipped when the id is rejected or when a step throws. SQLiteDatabase.insert
     * reports failure by returning -1 rather than throwing, so runnable can still run after a
     * failed insert.
     */
    public final void insertUserException(final UserExceptionEntity userException, final Runnable runnable) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                if (!Utils.isEmpty(userException.getId())) {
                    try {
                        SQLiteDatabase writableDatabase = AnalyticsDatabase.this.database.getWritableDatabase();
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_id", userException.getId());
                        contentValues.put("exception_level", userException.getLevel());
                        contentValues.put("exception_culprit", userException.getCulprit());
                        contentValues.put("timestamp", userException.getTimestamp());
                        contentValues.put("exception_values", userException.getValues());
                        writableDatabase.insert("USER_EXCEPTION", null, contentValues);
                        if (runnable != null) {
                            runnable.run();
                        }
                    } catch (Exception e) {
                        Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message:: " + e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Queues a read of up to 20 payment events and passes the assembled list to callback. Each
     * event gets its user events and exceptions from two more queries keyed on its _id. On a
     * column lookup error, the events gathered so far are still delivered. On other failures the
     * error is logged and callback is not called.
     */
    public final void loadPaymentEvents(final com.cashfree.pg.base.ValueCallback<List<PaymentEventEntity>> callback) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                try {
                    // Oldest 20 payment events, each with its user events and exceptions
                    Cursor query = AnalyticsDatabase.this.database.getReadableDatabase().query("PAYMENT_EVENT", null, null, null, null, null, "timestamp ASC", " 20");
                    ArrayList<PaymentEventEntity> arrayList = new ArrayList<>();
                    try {
                        while (query.moveToNext()) {
                            // The last constructor argument is null; the next two lines set the
                            // user events and exceptions.
                            PaymentEventEntity paymentEventEntity = new PaymentEventEntity(query.getString(query.getColumnIndexOrThrow("_id")), query.getString(query.getColumnIndexOrThrow("environment")), query.getString(query.getColumnIndexOrThrow("sdk_version")), query.getString(query.getColumnIndexOrThrow("source")), query.getString(query.getColumnIndexOrThrow("request_id")), query.getString(query.getColumnIndexOrThrow("release_version")), query.getString(query.getColumnIndexOrThrow("contexts")), query.getLong(query.getColumnIndexOrThrow("timestamp")), null);
                            paymentEventEntity.setUserEvents(readUserEvents(paymentEventEntity.getId()));
                            paymentEventEntity.setUserExceptions(readUserExceptions(paymentEventEntity.getId()));
                            arrayList.add(paymentEventEntity);
                        }
                    } catch (IllegalArgumentException e) {
                        Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message: " + e.getMessage());
                    } finally {
                        // Closes the cursor on every path, including exceptions the inner catch
                        // does not handle; the outer catch then logs those.
                        query.close();
                    }
                    // Also reached after a caught IllegalArgumentException, with a list that may
                    // be partial or empty.
                    callback.onValue(arrayList);
                } catch (Exception e) {
                    Logger.getInstance().log("CFAnalyticsDatabase", "Handled Gracefully, message:: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Queues savePaymentEvent so its duplicate check and insert are ordered with the other
     * database tasks on the executor.
     */
    public final void savePaymentEventAsync(final PaymentEventEntity paymentEvent) {
        this.executor.execute(new Runnable() {
            @Override
            public final void run() {
                AnalyticsDatabase.savePaymentEvent(AnalyticsDatabase.this, paymentEvent);
            }
        });
    }
}
