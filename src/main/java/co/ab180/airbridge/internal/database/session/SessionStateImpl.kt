/*
 * Holds the instance's session, user and device state as keyed values in the tagged
 * PreferenceDatabase, with small helpers that fill in defaults and turn a null string into removal
 * of its key. Map-valued entries change through edit, which copies the stored map, applies the
 * change and writes the whole map back under this object's lock. The install id alone lives
 * elsewhere, in a shared preferences file named after the instance. Device facts such as model,
 * locale and time zone are read live from the platform rather than stored.
 */
package co.ab180.airbridge.internal.database.session

import android.content.Context
import android.os.Build
import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.preference.property.ReadOnlyUUIDPreference
import co.ab180.airbridge.internal.t.Source
import java.util.Locale
import java.util.TimeZone

/**
 * [SessionState] kept in the instance's preference database; the install id is a UUID made once
 * and kept in the instance's shared preferences.
 */
internal class SessionStateImpl(private val tag: String, private val name: String) : SessionState {
    private val context by DebrisComponent.inject(Context::class.java)
    /**
     * The preference database is chosen by tag, while the install id file below is chosen by name,
     * so the two can differ.
     */
    private val db by DebrisComponent.inject(PreferenceDatabase::class.java, named(tag))
    /**
     * Lazy, so the context is first used when the install id is first asked for.
     */
    private val installIdPreference by lazy {
        ReadOnlyUUIDPreference(context.getSharedPreferences("airbridge-$name", Context.MODE_PRIVATE), "install_id")
    }

    /**
     * Unset numbers read as 0 and unset flags as false unless a default is given, which is why
     * isFirstLaunch is true on a fresh install.
     */
    private fun long(key: String) = db.optLong(key, 0L)
    private fun bool(key: String, default: Boolean = false) = db.optBoolean(key, default)
    private fun string(key: String): String? = db.getString(key)
    /**
     * A null value removes the key instead of storing null, so string(key) returns null again
     * afterwards.
     */
    private fun putString(key: String, value: String?) = value?.let { db.putString(key, it) } ?: db.remove(key)

    /**
     * A missing key gives an empty map. The cast is not checked, so the element type is whatever
     * the caller asks for.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <V> map(key: String): Map<String, V> = (db.getMap(key) ?: emptyMap()) as Map<String, V>
    /**
     * Reads, copies, changes and writes back the whole map; the lock orders edit calls on this
     * instance so one cannot overwrite another's change.
     */
    @Synchronized
    private fun edit(key: String, block: MutableMap<String, Any?>.() -> Unit) =
        db.putMap(key, map<Any?>(key).toMutableMap().apply(block))

    override fun getFirstLaunchTime(): Long = long("first_launch_time")
    override fun getLastSessionTime(): Long = long("last_session_time")
    override fun getSessionCount(): Long = long("session_count")

    override fun isOptedOut(): Boolean = bool("opted_out")
    override fun setOptedOut(optedOut: Boolean) = db.putBoolean("opted_out", optedOut)

    override fun isFirstLaunch(): Boolean = bool("first_launch", true)
    /**
     * The old flag is read before it is written. first_launch_time is stored only on the change
     * from true to false, so a second setFirstLaunch(false) keeps the first time.
     */
    override fun setFirstLaunch(firstLaunch: Boolean) {
        if (!firstLaunch && isFirstLaunch()) db.putLong("first_launch_time", System.currentTimeMillis())
        db.putBoolean("first_launch", firstLaunch)
    }

    override fun getDeviceModel(): String = Build.MODEL
    override fun getSdkVersion(): String = SDK_VERSION
    override fun getBundleId(): String = context.packageName
    /**
     * Comes from the airbridge-<name> shared preferences, not from db, so reset leaves it alone.
     */
    override fun getInstallId(): String = installIdPreference.getValue(this, ::tag)
    override fun setInstallTime(installTime: Long) = db.putLong("install_time", installTime)
    override fun getAppName(): String = context.applicationInfo.loadLabel(context.packageManager).toString()
    override fun getLocale(): String = Locale.getDefault().toLanguageTag()
    override fun getTimeZone(): String = TimeZone.getDefault().id
    override fun getCountryCode(): String = Locale.getDefault().country

    override fun setTrackingEnabled(enabled: Boolean) = db.putBoolean("tracking_enabled", enabled)
    override fun setAppInForeground(inForeground: Boolean) = db.putBoolean("in_foreground", inForeground)
    /**
     * This is the negation of in_foreground, which defaults to false. Before any
     * setAppInForeground call the app counts as in the background, and isSessionActive is false.
     */
    override fun isInBackground(): Boolean = !bool("in_foreground")
    override fun setSessionToken(sessionToken: String?) = putString("session_token", sessionToken)
    override fun getPreviousScreen(): String? = string("previous_screen")
    override fun getCurrentScreen(): String? = string("current_screen")

    override fun getDeviceToken(): String? = string("device_token")
    override fun getPushToken(): String? = string("push_token")
    override fun setPushToken(token: String?) = putString("push_token", token)

    override fun setLimitAdTracking(isLimited: Boolean) = db.putBoolean("limit_ad_tracking", isLimited)
    override fun setAdvertisingId(aid: String?) = putString("advertising_id", aid)
    override fun setSessionDuration(duration: Long) = db.putLong("session_duration", duration)
    override fun setAppVersion(appVersion: String?) = putString("app_version", appVersion)

    /**
     * Each call also counts one session: with session_count at 3 it becomes 4 before
     * last_session_time is stored.
     */
    override fun setLastSessionTime(time: Long) {
        db.putLong("session_count", getSessionCount() + 1)
        db.putLong("last_session_time", time)
    }
    override fun setLastEventTime(time: Long) = db.putLong("last_event_time", time)
    override fun setAdvertisingTimestamp(timestamp: Long) = db.putLong("advertising_timestamp", timestamp)

    override fun setAppKey(appKey: String?) = putString("app_key", appKey)
    override fun setDebugMode(debugMode: Boolean) = db.putBoolean("debug_mode", debugMode)
    override fun recordError(error: Throwable) = db.putString("last_error", error.toString())

    override fun isAttributionPending(): Boolean = bool("attribution_pending")
    /**
     * True as soon as any pending event has been set, since only the presence of the stored string
     * is checked.
     */
    override fun hasPendingUpload(): Boolean = string("pending_event") != null
    /**
     * Stored as one string joined by |; for example, event name open gives open|<source
     * name>|<input json>.
     */
    override fun setPendingEvent(eventName: String, source: Source, inputJson: String) =
        db.putString("pending_event", "$eventName|${source.name}|$inputJson")
    override fun isSessionActive(): Boolean = bool("in_foreground")
    override fun isUploading(): Boolean = bool("uploading")
    /**
     * tracking_enabled defaults to false, so nothing is ready until setTrackingEnabled(true) has
     * been called and the user has not opted out.
     */
    override fun isReadyForUpload(): Boolean = !isOptedOut() && bool("tracking_enabled")
    override fun getLastUploadTime(): Long = long("last_upload_time")

    override fun setFirstSessionPending(pending: Boolean) = db.putBoolean("first_session_pending", pending)
    override fun setReferrer(referrer: String?) = putString("referrer", referrer)
    override fun setInstallReferrer(referrer: String?) = putString("install_referrer", referrer)
    override fun getUserId(): String? = string("user_id")
    override fun getUserEmail(): String? = string("user_email")
    override fun getUserPhone(): String? = string("user_phone")

    override fun getDeepLinkParams(): Map<String, String> = map("deeplink_params")
    override fun getUserAttributes(): Map<String, Any> = map("user_attributes")
    override fun getDeviceAliases(): Map<String, String> = map("device_alias")
    override fun getUserAliases(): Map<String, String> = map("user_alias")
    override fun getSessionAttributes(): Map<String, String> = map("session_attributes")

    /**
     * Each key keeps only its latest timestamp in the shared map.
     */
    override fun setUserTimestamp(key: String, timestamp: Long) = edit("user_timestamps") { put(key, timestamp) }
    override fun setAttributeTimestamp(key: String, timestamp: Long) = edit("attribute_timestamps") { put(key, timestamp) }

    override fun clearDeviceAlias() = db.remove("device_alias")
    override fun clearUserAlias() = db.remove("user_alias")
    override fun clearUserAttributes() = db.remove("user_attributes")

    override fun removeDeviceAlias(key: String) = edit("device_alias") { remove(key) }
    override fun removeUserAlias(key: String) = edit("user_alias") { remove(key) }

    override fun setUserAttributes(map: Map<String, Any?>) = db.putMap("user_attributes", map)
    override fun setSessionMetadata(map: Map<String, String>) = db.putMap("session_metadata", map)
    override fun setDeviceAliases(map: Map<String, String>) = db.putMap("device_alias", map)
    override fun setSessionAttributes(map: Map<String, String>) = db.putMap("session_attributes", map)

    /**
     * Always reports success; the edit itself returns nothing to check.
     */
    override fun setDeviceAlias(key: String, value: String): Boolean {
        edit("device_alias") { put(key, value) }
        return true
    }

    override fun setUserAlias(key: String, value: String): Boolean {
        edit("user_alias") { put(key, value) }
        return true
    }

    override fun setUserEmail(value: String?) = putString("user_email", value)
    override fun setUserPhone(value: String?) = putString("user_phone", value)
    override fun setUserIdValue(value: String?) = putString("user_id", value)

    override fun setUserAttribute(key: String, value: Any?): Boolean {
        edit("user_attributes") { put(key, value) }
        return true
    }

    override fun removeUserAttribute(key: String) = edit("user_attributes") { remove(key) }

    /**
     * Removes the user fields only; device aliases, session data and the install id stay.
     */
    override fun reset() {
        listOf("user_id", "user_email", "user_phone", "user_attributes", "user_alias").forEach { db.remove(it) }
    }

    /**
     * Defaults to 1 when unset, unlike the other numbers here, which default to 0.
     */
    override fun getUploadBatchSize(): Long = db.optLong("upload_batch_size", 1L)
    override fun getNextRetryTime(): Long = long("next_retry_time")
    override fun getRetryCount(): Long = long("retry_count")

    companion object {
        // Reported by getSdkVersion, which the user agent string reads.
        const val SDK_VERSION = "4.11.3"
    }
}
