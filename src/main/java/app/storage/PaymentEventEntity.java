/*
 * Holds the data of one payment event together with its user events and exceptions. The scalar
 * fields are fixed at construction, while the two lists can be replaced through setters.
 * AnalyticsReporter.toJSON reads every getter to build the posted object.
 */
package app.storage;

import app.model.UserExceptionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * One payment, with the user events and exceptions stored under its id.
 */
public final class PaymentEventEntity {

    private final String id;
    private final String environment;
    private final String sdkVersion;
    private final String source;
    private final String requestId;
    private final String releaseVersion;
    private final String contexts;
    private final long timestamp;
    private List<UserEventEntity> userEvents;
    /**
     * Starts empty, so a payment event with no exceptions serializes to an empty user_exceptions
     * array.
     */
    private List<UserExceptionEntity> userExceptions = new ArrayList<>();

    /**
     * The argument order differs from the field order. AnalyticsReporterExample's ("order_1001",
     * "SANDBOX", "2.1.0", "native", "req-1", "1.4", ...) gives sdkVersion 2.1.0, source native,
     * requestId req-1 and releaseVersion 1.4.
     */
    public PaymentEventEntity(String id, String environment, String sdkVersion, String source, String requestId,
                              String releaseVersion, String contexts, long timestamp, List<UserEventEntity> userEvents) {
        this.id = id;
        this.environment = environment;
        this.sdkVersion = sdkVersion;
        this.source = source;
        this.requestId = requestId;
        this.releaseVersion = releaseVersion;
        this.contexts = contexts;
        this.timestamp = timestamp;
        // A null list becomes an empty one, so callers may pass null, as AnalyticsReporterExample
        // does, and getUserEvents can still be iterated.
        this.userEvents = userEvents != null ? userEvents : new ArrayList<>();
    }

    public String getId() {
        return id;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSource() {
        return source;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getReleaseVersion() {
        return releaseVersion;
    }

    public String getContexts() {
        return contexts;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<UserEventEntity> getUserEvents() {
        return userEvents;
    }

    public void setUserEvents(List<UserEventEntity> userEvents) {
        this.userEvents = userEvents;
    }

    public List<UserExceptionEntity> getUserExceptions() {
        return userExceptions;
    }

    public void setUserExceptions(List<UserExceptionEntity> userExceptions) {
        this.userExceptions = userExceptions;
    }
}
