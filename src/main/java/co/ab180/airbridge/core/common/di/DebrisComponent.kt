/*
 * Static entry points into the Debris held by DebrisGlobalContext: get resolves a bean
 * immediately, while inject defers resolution until the returned Lazy is first read.
 */
package co.ab180.airbridge.core.common.di

object DebrisComponent {
    @JvmStatic
    @DebrisDslMarker
    fun <T> get(type: Class<T>, qualifier: Qualifier? = null): T {
        return DebrisGlobalContext.get().get(type, qualifier)
    }

    @JvmStatic
    @DebrisDslMarker
    fun <T> inject(type: Class<T>, qualifier: Qualifier? = null): Lazy<T> {
        return lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DebrisGlobalContext.get().get(type, qualifier)
        }
    }
}
