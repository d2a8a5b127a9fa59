/*
 * Stores the backend's event block list in the preference database and answers from it whether an
 * event category is blocked. It decides whether a new fetch is due by comparing the session stored
 * at fetch time with the current session count, and the announced timestamp with the fetched one.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.internal.api.Api
import co.ab180.airbridge.internal.database.session.SessionState

/**
 * The backend's event block list as last fetched, kept in the preference database, and the
 * facts that tell whether it must be fetched again.
 */
interface EventBlockListApi {
    var retryCount: Long

    suspend fun fetchEventBlockList()

    fun isNewSession(): Boolean

    fun isHeaderOutdated(): Boolean

    fun isBlocked(category: String): Boolean

    /** Records the list timestamp a backend answer announced; a changed one asks for a fetch. */
    fun onHeaderTimestamp(timestamp: Long?)
}

internal class EventBlockListApiImpl(private val tag: String) : EventBlockListApi {
    private val preferences by DebrisComponent.inject(PreferenceDatabase::class.java, named(tag))
    private val api by DebrisComponent.inject(Api::class.java, named(tag))
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))
    private val handler by DebrisComponent.inject(EventBlockListHandler::class.java, named(tag))

    /**
     * The retry count is kept in the preferences as well, so it outlasts this object; when absent
     * it reads 0.
     */
    override var retryCount: Long
        get() = preferences.optLong(RETRY_COUNT, 0L)
        set(value) = preferences.putLong(RETRY_COUNT, value)

    override suspend fun fetchEventBlockList() {
        val result = api.fetchEventBlockList()
        preferences.putBoolean(BLOCK_ALL, result.eventBlockAll)
        preferences.putList(CATEGORIES, result.eventBlockCategories)
        // A list that comes without a timestamp removes the stored one rather than keeping the
        // previous list's timestamp.
        result.eventBlockUpdatedTimestamp?.let { preferences.putLong(LIST_TIMESTAMP, it) }
            ?: preferences.remove(LIST_TIMESTAMP)
        // Recording the session count last marks this session as served, which makes isNewSession
        // false until the count changes.
        preferences.putLong(FETCHED_SESSION, sessionState.sessionCount)
    }

    override fun isNewSession(): Boolean =
        preferences.getLong(FETCHED_SESSION) != sessionState.sessionCount

    /**
     * For example, a fetched list stamped 100 and a header announcing 120 differ, so the list is
     * outdated; after a fetch that stores 120 they match.
     */
    override fun isHeaderOutdated(): Boolean =
        preferences.getLong(HEADER_TIMESTAMP) != preferences.getLong(LIST_TIMESTAMP)

    /**
     * Either the block-all flag or membership in the stored categories blocks an event; with no
     * stored list, only the flag can block.
     */
    override fun isBlocked(category: String): Boolean =
        preferences.optBoolean(BLOCK_ALL, false) ||
            preferences.getList(CATEGORIES)?.contains(category) == true

    override fun onHeaderTimestamp(timestamp: Long?) {
        timestamp?.let { preferences.putLong(HEADER_TIMESTAMP, it) } ?: preferences.remove(HEADER_TIMESTAMP)
        if (isHeaderOutdated()) handler.onHeaderOutdated()
    }

    private companion object {
        const val RETRY_COUNT = "event_block_list_retry_count"
        const val BLOCK_ALL = "event_block_all"
        const val CATEGORIES = "event_block_categories"
        const val LIST_TIMESTAMP = "event_block_updated_timestamp"
        const val HEADER_TIMESTAMP = "event_block_header_timestamp"
        const val FETCHED_SESSION = "event_block_fetched_session"
    }
}
