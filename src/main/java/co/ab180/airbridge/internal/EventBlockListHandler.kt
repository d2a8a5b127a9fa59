package co.ab180.airbridge.internal

import java.io.Closeable

/**
 * Keeps the backend's event block list fresh: fetched on a new session and when a response says
 * the list changed.
 */
interface EventBlockListHandler : Closeable {
    fun start()

    fun stop()

    fun onNewSession()

    fun onHeaderOutdated()
}
