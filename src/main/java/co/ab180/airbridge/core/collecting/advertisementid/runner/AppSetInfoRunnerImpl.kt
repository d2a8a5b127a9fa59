/*
 * Calls the Play services app-set API only through reflection, resolving classes and methods by
 * name at run time, and returns the id string or null.
 */
package co.ab180.airbridge.core.collecting.advertisementid.runner

import android.content.Context
import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionObject
import java.io.Closeable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reads the app set id through the Play services app-set client, when the app ships it.
 */
class AppSetInfoRunnerImpl(private val context: Context) : Closeable {

    suspend fun request(): String? = withContext(Dispatchers.IO) {
        try {
            val client = ReflectionObject.invokeStatic(
                "com.google.android.gms.appset.AppSet", "getClient",
                arrayOf(Context::class.java), arrayOf(context)
            )
            // getAppSetIdInfo returns a Task, and Tasks.await blocks until that Task completes,
            // which is why the whole block runs on Dispatchers.IO.
            val task = client.javaClass.getMethod("getAppSetIdInfo").invoke(client)
            val taskClass = Class.forName("com.google.android.gms.tasks.Task")
            val info = ReflectionObject.invokeStatic(
                "com.google.android.gms.tasks.Tasks", "await", arrayOf(taskClass), arrayOf(task)
            )
            // An id that is not a String reads as null through the safe cast.
            info.javaClass.getMethod("getId").invoke(info) as? String
        } catch (e: Exception) {
            // A class absent at run time, a failed task or any other exception all give null.
            null
        }
    }

    override fun close() {}
}
