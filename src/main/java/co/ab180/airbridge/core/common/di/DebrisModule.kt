/*
 * Collects bean definitions: each single call registers a DebrisBean for the reified type and
 * returns a definition wrapping this module, and closing the module closes every bean's cached
 * instance.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class DebrisModule : Closeable {
    val beans: HashSet<DebrisBean<*>> = HashSet()

    @DebrisDslMarker
    inline fun <reified T> single(
        qualifier: Qualifier? = null,
        noinline factory: (scope: DebrisScope) -> T
    ): DebrisModuleDefinition {
        beans.add(DebrisBean(T::class.java, factory, qualifier))
        return DebrisModuleDefinition(this)
    }

    override fun close() {
        beans.forEach { it.close() }
    }
}
