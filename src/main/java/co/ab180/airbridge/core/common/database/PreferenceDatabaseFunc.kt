/*
 * Contract for a key-value store that keeps booleans, numbers, strings, lists and maps under
 * string keys, with typed reads, typed writes and removal.
 */
package co.ab180.airbridge.core.common.database

/**
 * Typed key-value store: get* gives null for a missing or unconvertible value, opt* the default.
 */
internal interface PreferenceDatabaseFunc {
    fun getBoolean(key: String): Boolean?
    fun getDouble(key: String): Double?
    fun getInt(key: String): Int?
    fun getList(key: String): List<Any?>?
    fun getLong(key: String): Long?
    fun getMap(key: String): Map<String, Any?>?
    fun getString(key: String): String?
    fun optBoolean(key: String, default: Boolean): Boolean
    /**
     * The opt* reads never return null, so a caller gets a usable value without a null check.
     */
    fun optDouble(key: String, default: Double): Double
    fun optInt(key: String, default: Int): Int
    fun optLong(key: String, default: Long): Long
    fun optString(key: String, default: String): String
    fun putBoolean(key: String, data: Boolean)
    fun putDouble(key: String, data: Double)
    fun putInt(key: String, data: Int)
    fun putList(key: String, list: List<Any?>)
    fun putLong(key: String, data: Long)
    fun putMap(key: String, map: Map<String, Any?>)
    fun putString(key: String, data: String)
    fun remove(key: String)
    fun removeAll()
}
