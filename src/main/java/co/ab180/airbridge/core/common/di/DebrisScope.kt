/*
 * Keeps an ordered list of modules and resolves beans by scanning them. Beans receive this scope
 * in their factories, so they can look up their own dependencies.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class DebrisScope : Closeable {
    internal val modules = ArrayList<DebrisModule>()

    @Throws(NoBeanDefFoundException::class)
    fun <T> get(type: Class<T>, qualifier: Qualifier? = null): T {
        val name = type.name

        // The first module holding a bean with the same class name and qualifier value answers,
        // and a null instance ends the search with the exception rather than trying later modules.
        for (module in modules) {
            val bean = module.beans.find { it.find(name, qualifier) } ?: continue
            @Suppress("UNCHECKED_CAST")
            return bean.get(this) as? T ?: break
        }

        throw NoBeanDefFoundException("Definition not found : $type")
    }

    inline fun <reified T> get(qualifier: Qualifier? = null): T {
        return get(T::class.java, qualifier)
    }

    override fun close() {
        modules.forEach { it.close() }
        modules.clear()
    }

    @DebrisDslMarker
    fun loadModules(modules: List<DebrisModule>) {
        this.modules.addAll(modules)
    }

    @DebrisDslMarker
    fun modules(modules: List<DebrisModule>) {
        // Previously loaded modules are dropped without being closed.
        this.modules.clear()
        this.modules.addAll(modules)
    }

    @DebrisDslMarker
    fun unloadModules(modules: List<DebrisModule>) {
        // Each module is closed before removal, even when it was never loaded here.
        modules.forEach {
            it.close()
            this.modules.remove(it)
        }
    }
}
