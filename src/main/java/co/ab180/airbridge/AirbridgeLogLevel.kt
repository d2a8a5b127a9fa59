/*
 * SDK log levels, each carrying the android.util.Log priority it writes at; FAULT maps to ASSERT.
 */
package co.ab180.airbridge

import android.util.Log

enum class AirbridgeLogLevel(val androidLogLevel: Int) {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR),
    FAULT(Log.ASSERT),
}
