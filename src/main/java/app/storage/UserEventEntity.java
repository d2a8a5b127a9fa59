/*
 * Immutable record of one event: the constructor sets all six fields once and each getter returns
 * its field unchanged, with no checks, so null strings pass through as given.
 */
package app.storage;

/**
 * A user event reported during a payment, stored under the payment's id.
 */
public final class UserEventEntity {

    private final String id;
    private final String name;
    private final String networkType;
    private final String freeRam;
    private final String extraParams;
    /**
     * A plain long; its unit and clock are whatever the caller passed to the constructor.
     */
    private final long timestamp;

    public UserEventEntity(String id, String name, String networkType, String freeRam, String extraParams, long timestamp) {
        this.id = id;
        this.name = name;
        this.networkType = networkType;
        this.freeRam = freeRam;
        this.extraParams = extraParams;
        this.timestamp = timestamp;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNetworkType() {
        return networkType;
    }

    public String getFreeRam() {
        return freeRam;
    }

    public String getExtraParams() {
        return extraParams;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
