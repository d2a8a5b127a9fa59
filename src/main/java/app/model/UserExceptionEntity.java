/*
 * Immutable record of one exception: its values, level, culprit and timestamp under an id.
 * AnalyticsReporter.toJSON turns each of a payment event's exceptions into an object built from
 * every getter except getId.
 */
package app.model;

/**
 * An exception reported during a payment, stored under the payment's id.
 */
public final class UserExceptionEntity {

    /**
     * Matches the _id column of USER_EXCEPTION, which holds the payment event's id.
     */
    private final String id;
    private final String values;
    private final String level;
    private final String culprit;
    private final long timestamp;

    public UserExceptionEntity(String id, String values, String level, String culprit, long timestamp) {
        this.id = id;
        this.values = values;
        this.level = level;
        this.culprit = culprit;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getValues() {
        return values;
    }

    public String getLevel() {
        return level;
    }

    public String getCulprit() {
        return culprit;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
