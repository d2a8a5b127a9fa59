/*
 * Wraps one DebrisScope and forwards every lookup, load and unload to it; closing this closes the
 * scope. The getOrNull variants run the throwing lookup inside runCatching, so a missing
 * definition or a failing factory yields null instead of an exception.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class Debris : Closeable {
    val scope: DebrisScope = DebrisScope()

    inline fun <reified T> get(qualifier: Qualifier? = null): T = scope.get(T::class.java, qualifier)

    fun <T> get(type: Class<T>, qualifier: Qualifier? = null): T = scope.get(type, qualifier)

    inline fun <reified T> getOrNull(qualifier: Qualifier? = null): T? = runCatching {
        scope.get(T::class.java, qualifier)
    }.getOrNull()

    fun <T> getOrNull(type: Class<T>, qualifier: Qualifier? = null): T? = runCatching {
        get(type, qualifier)
    }.getOrNull()

    fun loadModule(module: DebrisModule) {
        scope.loadModules(listOf(module))
    }

    fun loadModules(modules: List<DebrisModule>) {
        scope.loadModules(modules)
    }

    /**
     * Replaces the whole module list, whereas loadModule and loadModules append to it.
     */
    fun modules(modules: List<DebrisModule>) {
        scope.modules(modules)
    }

    fun unloadModule(module: DebrisModule) {
        scope.unloadModules(listOf(module))
    }

    fun unloadModules(modules: List<DebrisModule>) {
        scope.unloadModules(modules)
    }

    override fun close() {
        scope.close()
    }
}
