package co.ab180.airbridge.internal.di

import android.app.Application
import android.content.Context
import co.ab180.airbridge.core.common.di.Debris
import co.ab180.airbridge.core.common.di.DebrisApplication
import co.ab180.airbridge.core.common.di.DebrisGlobalContext
import co.ab180.airbridge.core.common.di.module
import co.ab180.airbridge.core.lifecycle.ActivityLifecycleEmitter

/**
 * The process-wide [Debris] of the SDK, holding the application as the unqualified [Context] bean
 * and published to [DebrisGlobalContext]. Made once per application, which also gets the activity
 * callbacks that feed the SDK's lifecycle.
 */
class DebrisContainer private constructor(application: Application) {
    private val debrisApplication = DebrisApplication.init().modules(module {
        single<Context> { application }
    })

    val debris: Debris get() = debrisApplication.debris

    companion object {
        private var instance: Pair<Application, DebrisContainer>? = null

        @JvmStatic
        @Synchronized
        fun getInstance(application: Application): DebrisContainer {
            instance?.takeIf { it.first === application }?.let { return it.second }
            return DebrisContainer(application).also {
                instance = application to it
                DebrisGlobalContext.start(it.debrisApplication)
                application.registerActivityLifecycleCallbacks(ActivityLifecycleEmitter())
            }
        }
    }
}
