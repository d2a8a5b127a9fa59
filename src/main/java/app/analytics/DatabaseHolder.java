/*
 * Holds one AnalyticsDatabase in a public final field that is set once at construction.
 */
package app.analytics;

public final class DatabaseHolder {

    public final AnalyticsDatabase database;

    public DatabaseHolder(AnalyticsDatabase analyticsDatabase) {
        this.database = analyticsDatabase;
    }
}
