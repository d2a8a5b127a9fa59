/*
 * Declares the contract for per-install and per-session state: launch and session timing, opt-out
 * and tracking flags, device and app descriptors, tokens, upload and retry counters, and user
 * identity data stored as aliases and attributes. Only signatures are shown here, so persistence
 * and concurrency are left to the implementing class.
 */
package co.ab180.airbridge.internal.database.session;

import co.ab180.airbridge.internal.t.Source;

import java.util.Map;

public interface SessionState {

    long getFirstLaunchTime();

    long getLastSessionTime();

    long getSessionCount();


    boolean isOptedOut();

    void setOptedOut(boolean optedOut);


    boolean isFirstLaunch();

    void setFirstLaunch(boolean firstLaunch);

    String getDeviceModel();

    String getSdkVersion();

    String getBundleId();

    String getInstallId();

    void setInstallTime(long installTime);

    String getAppName();

    String getLocale();

    String getTimeZone();

    String getCountryCode();

    public void setTrackingEnabled(boolean enabled);

    void setAppInForeground(boolean inForeground);

    boolean isInBackground();

    void setSessionToken(String sessionToken);

    String getPreviousScreen();

    String getCurrentScreen();


    String getDeviceToken();

    String getPushToken();

    void setPushToken(String token);


    public void setLimitAdTracking(boolean isLimited);

    void setAdvertisingId(String aid);

    void setSessionDuration(long duration);

    void setAppVersion(String appVersion);


    void setLastSessionTime(long time);

    void setLastEventTime(long time);

    void setAdvertisingTimestamp(long timestamp);


    void setAppKey(String appKey);

    void setDebugMode(boolean debugMode);

    void recordError(Throwable error);


    boolean isAttributionPending();

    boolean hasPendingUpload();

    /**
     * Takes the event name, its Source and the raw input JSON string.
     */
    void setPendingEvent(String eventName, Source source, String inputJson);

    boolean isSessionActive();

    boolean isUploading();

    boolean isReadyForUpload();

    long getLastUploadTime();


    void setFirstSessionPending(boolean pending);

    void setReferrer(String referrer);

    void setInstallReferrer(String referrer);

    String getUserId();

    String getUserEmail();

    String getUserPhone();

    Map<String, String> getDeepLinkParams();

    /**
     * Values are Object, unlike the alias, deep-link and session maps, whose values are String, so
     * callers must handle values that are not strings.
     */
    Map<String, Object> getUserAttributes();

    Map<String, String> getDeviceAliases();

    Map<String, String> getUserAliases();

    Map<String, String> getSessionAttributes();


    void setUserTimestamp(String key, long timestamp);

    void setAttributeTimestamp(String key, long timestamp);


    void clearDeviceAlias();

    void clearUserAlias();

    void clearUserAttributes();


    void removeDeviceAlias(String key);

    void removeUserAlias(String key);


    /**
     * The wildcard lets callers pass a map with any value type.
     */
    void setUserAttributes(Map<String, ? extends Object> map);

    void setSessionMetadata(Map<String, String> map);

    void setDeviceAliases(Map<String, String> map);

    void setSessionAttributes(Map<String, String> map);


    /**
     * Returns a boolean, while setUserEmail, setUserPhone and setUserIdValue return nothing. The
     * meaning of the result is set by the implementation.
     */
    boolean setDeviceAlias(String key, String value);

    boolean setUserAlias(String key, String value);

    void setUserEmail(String value);

    void setUserPhone(String value);

    void setUserIdValue(String value);

    /**
     * Also returns a boolean, like the alias setters.
     */
    boolean setUserAttribute(String key, Object value);

    void removeUserAttribute(String key);


    /**
     * A single entry point that resets the stored state.
     */
    void reset();


    long getUploadBatchSize();

    long getNextRetryTime();

    /**
     * A long, like getNextRetryTime and getUploadBatchSize.
     */
    long getRetryCount();
}
