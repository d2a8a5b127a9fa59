/*
 * Turns the callback-based bindService into one suspending call that yields the service binder or
 * null. It keeps the connection so that close can unbind it later, including after a timeout.
 */
package co.ab180.airbridge.core.thirdparty.common.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import co.ab180.airbridge.core.common.coroutine.resume
import co.ab180.airbridge.core.common.coroutine.suspendCoroutineWithTimeout
import java.io.Closeable

/**
 * Binds a device service and hands out its binder; close unbinds it.
 */
internal class ServiceConnector(
    private val context: Context,
    private val intent: Intent,
    private val timeoutMillis: Long = 3_000,
) : Closeable {
    private var connection: ServiceConnection? = null

    /**
     * The service's binder, or null when the service is absent, refuses or does not answer in time.
     */
    suspend fun connect(): IBinder? = try {
        suspendCoroutineWithTimeout<IBinder?>(timeoutMillis) { continuation ->
            val serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                    continuation.resume(service)
                }

                override fun onServiceDisconnected(name: ComponentName?) {}

                override fun onNullBinding(name: ComponentName?) {
                    continuation.resume(null)
                }
            }
            // The connection is stored before binding so that close can unbind even when the
            // answer never arrives in time.
            connection = serviceConnection
            // A false return means nothing was bound, so the connection is cleared to keep close
            // from unbinding it.
            if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                connection = null
                continuation.resume(null)
            }
        }
    } catch (e: Exception) {
        null
    }

    override fun close() {
        // Unbinding errors are swallowed and the field is cleared, so a second close does nothing.
        connection?.let { runCatching { context.unbindService(it) } }
        connection = null
    }
}
