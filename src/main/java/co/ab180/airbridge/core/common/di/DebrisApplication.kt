/*
 * Builds a Debris container through a fluent chain: init creates an instance with a fresh Debris,
 * and every modules overload funnels into the list form, which replaces the loaded modules and
 * returns this for chaining.
 */
package co.ab180.airbridge.core.common.di

class DebrisApplication private constructor() {
    val debris: Debris = Debris()

    @DebrisDslMarker
    fun modules(module: DebrisModule): DebrisApplication {
        return modules(listOf(module))
    }

    @DebrisDslMarker
    fun modules(modules: List<DebrisModule>): DebrisApplication {
        debris.modules(modules)
        return this
    }

    @DebrisDslMarker
    fun modules(vararg modules: DebrisModule): DebrisApplication {
        return modules(modules.asList())
    }

    companion object {
        @JvmStatic
        fun init(): DebrisApplication {
            return DebrisApplication()
        }
    }
}
