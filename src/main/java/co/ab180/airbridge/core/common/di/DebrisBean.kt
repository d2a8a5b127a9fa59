/*
 * Holds one lazily created instance for a bean, matched by class name and qualifier value. The get
 * method runs the factory at most once per cached value, under a lock on the factory lambda. The
 * close method detaches the cached instance and closes it if closeable, so a later get builds a
 * new one.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class DebrisBean<T>(
    private val type: Class<*>,
    private val factory: (DebrisScope) -> T,
    private val qualifier: Qualifier? = null,
    private val name: String = type.name
) : Closeable {
    private var value: T? = null

    override fun close() {
        // Detach the instance under the lock, close it outside
        val previous = synchronized(factory) {
            val current = value
            value = null
            current
        }
        when (previous) {
            is Closeable -> previous.close()
            is AutoCloseable -> previous.close()
        }
    }

    fun find(name: String, qualifier: Qualifier?): Boolean {
        // Qualifiers match by their string value, and a null qualifier matches only a bean
        // registered without one.
        return name == this.name && this.qualifier?.value == qualifier?.value
    }

    fun get(scope: DebrisScope): T {
        synchronized(factory) {
            // A null value means not yet built, so a factory that returns null runs again on each
            // call.
            if (value == null) {
                value = factory(scope)
            }
            @Suppress("UNCHECKED_CAST")
            return value as T
        }
    }
}
