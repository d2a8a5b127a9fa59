package co.ab180.airbridge.core.common.di

/**
 * Holds the process-wide [Debris] that [DebrisComponent] reads.
 */
object DebrisGlobalContext {
    @Volatile
    private var debris: Debris? = null

    fun start(application: DebrisApplication) {
        debris = application.debris
    }

    fun get(): Debris = debris ?: throw IllegalStateException("Debris is not started")
}
