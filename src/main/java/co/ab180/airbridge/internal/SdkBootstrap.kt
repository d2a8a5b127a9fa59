/*
 * Registers one SDK instance, identified by a string tag, in a shared dependency container and
 * brings up its services. start loads a module that holds only the option, then calls init if the
 * SDK is enabled. init builds a second module of service beans from that option, loads it, and
 * then runs one-time setup: version migration, optional wiping of stored events, and installing
 * the signing secret. unload removes only the services module, so the option stays registered and
 * init can run again. Every bean is qualified by the tag, and the private findBean helper returns
 * the first match across the scope's modules.
 */
package co.ab180.airbridge.internal

import android.app.Application
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.core.collecting.advertisementid.UUIDProvider
import co.ab180.airbridge.core.collecting.advertisementid.UUIDProviderImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.AmazonIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.AppSetInfoRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.GoogleIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.advertisementid.runner.HuaweiIdentifierRunnerImpl
import co.ab180.airbridge.core.collecting.deviceinfo.DeviceInfoProvider
import co.ab180.airbridge.core.collecting.deviceinfo.DeviceInfoProviderImpl
import co.ab180.airbridge.core.collecting.installreferrer.InstallReferrerProvider
import co.ab180.airbridge.core.collecting.installreferrer.InstallReferrerProviderImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GalaxyStoreInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GoogleInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.HuaweiInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.MetaInstallReferrerRunnerImpl
import co.ab180.airbridge.core.common.database.PreferenceDatabase
import co.ab180.airbridge.core.common.di.Debris
import co.ab180.airbridge.core.common.di.DebrisBean
import co.ab180.airbridge.core.common.di.DebrisModule
import co.ab180.airbridge.core.common.di.DebrisScope
import co.ab180.airbridge.core.common.di.NoBeanDefFoundException
import co.ab180.airbridge.core.common.di.Qualifier
import co.ab180.airbridge.core.common.di.module
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.extension.getVersion
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.core.common.network.HttpClient
import co.ab180.airbridge.core.common.network.NativeHttpClient
import co.ab180.airbridge.internal.api.Api
import co.ab180.airbridge.internal.api.ApiImpl
import co.ab180.airbridge.internal.database.EventStore
import co.ab180.airbridge.internal.database.EventStorageRepositoryImpl
import co.ab180.airbridge.internal.database.event.EventDatabase
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.database.session.SessionStateImpl
import co.ab180.airbridge.internal.di.DebrisContainer
import co.ab180.airbridge.internal.extension.isSignatureEnabled
import co.ab180.airbridge.internal.extension.toSdkConfig
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterfaceImpl
import co.ab180.airbridge.internal.hybrid.HybridHandler
import co.ab180.airbridge.internal.hybrid.HybridHandlerImpl
import co.ab180.airbridge.internal.identity.IdentityProvider
import co.ab180.airbridge.internal.identity.ExpandScrapperImpl
import co.ab180.airbridge.internal.identity.DeviceInfoCollector
import co.ab180.airbridge.internal.identity.DeviceInfoCollectorImpl
import co.ab180.airbridge.internal.lifecycle.LifecycleHandler
import co.ab180.airbridge.internal.migration.Migrator
import co.ab180.airbridge.internal.service.ServiceController
import co.ab180.airbridge.internal.service.ServiceControllerImpl
import co.ab180.airbridge.internal.service.ServiceHandler
import co.ab180.airbridge.internal.service.ServiceHandlerImpl
import co.ab180.airbridge.internal.signature.SignatureProvider
import co.ab180.airbridge.internal.signature.SignatureProviderImpl
import java.util.concurrent.atomic.AtomicBoolean

/**
 * debris is lateinit and assigned only in start, so init before start throws
 * UninitializedPropertyAccessException; unload before start does nothing because debrisModule is
 * still null.
 */
internal class SdkBootstrap : SdkInitializer {
    // Makes the one-time setup in initOnce run only for the first init
    private val initialized = AtomicBoolean(false)

    private lateinit var debris: Debris
    /**
     * The services module loaded by the latest init, kept so unload can remove exactly that
     * module; null when no services module is tracked.
     */
    private var debrisModule: DebrisModule? = null

    private fun initOnce(tag: String) {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        // Every later call returns here, including calls from init after an unload and reload.
        if (initialized.getAndSet(true)) return

        // When getVersion yields null, migration is skipped and the remaining setup still runs.
        SessionStateImpl.SDK_VERSION.getVersion()?.let { version ->
            Migrator(debris, tag).migrate(version)
        }

        // The option is read back from the container, where start registered it under the same
        // tag, rather than being passed in.
        val option: AirbridgeOption = debris.scope.get(AirbridgeOption::class.java, named(tag))

        if (option.isResetEventBufferEnabled) {
            val sqliteDb: SQLiteDatabase = debris.scope.get(EventDatabase::class.java, named(tag)).writableDatabase
            // A null where clause deletes every row of the table, so all buffered events are
            // dropped before any are sent; the handle is closed right after.
            sqliteDb.delete(EventDatabase.TABLE, null, null)
            sqliteDb.close()
            AbTimber.getTree(tag).d("Clear event packet storage")
        }

        if (option.isSignatureEnabled()) {
            // The SignatureProvider bean lives in the services module, so this lookup works only
            // because init loads that module before calling initOnce.
            debris.scope
                .get(SignatureProvider::class.java, named(tag))
                .setSecret(option.secretId, option.secretKey)
        }
    }

    /**
     * Only the services module is unloaded; the option module from start is not tracked and stays
     * loaded.
     */
    override fun unload() {
        debrisModule?.let {
            debris.unloadModule(it)
        }
        debrisModule = null
    }

    override fun start(
        application: Application,
        option: AirbridgeOption,
        tag: String,
    ) {
        // The container is obtained per application, so several tags can share it and are told
        // apart only by their qualifiers.
        debris = DebrisContainer.getInstance(application).debris
        debris.loadModule(module {
            registerOption(tag, option)
        })

        // When the SDK is disabled only the option is registered, and a later init call can still
        // bring the services up.
        if (option.isSdkEnabled) {
            init(tag)
        }
    }

    override fun init(tag: String) {
        val option: AirbridgeOption = debris.scope.get(AirbridgeOption::class.java, named(tag))

        // A fresh module is built on each call, and its bean definitions capture the option read
        // above.
        debrisModule = module {
            registerServices(tag, option)
        }.also {
            debris.loadModule(it)
        }

        // Must follow loadModule, because initOnce resolves EventDatabase and SignatureProvider
        // from the module just loaded.
        initOnce(tag)
    }
}

private fun DebrisModule.registerOption(
    tag: String,
    option: AirbridgeOption,
) {
    // The definition returns the captured option instance itself.
    declareBean<AirbridgeOption>(named(tag)) { _ -> option }
}

/**
 * Definitions are lambdas that run when a bean is resolved, and dependent beans resolve their
 * inputs at that point through findRequired with the same tag.
 */
private fun DebrisModule.registerServices(
    tag: String,
    option: AirbridgeOption,
) {
    declareBean<IdentityProvider>(named(tag)) { _ -> ExpandScrapperImpl(tag) }

    declareBean<SessionState>(named(tag)) { _ ->
        SessionStateImpl(tag, option.name)
    }

    declareBean<EventDatabase>(named(tag)) { scope ->
        val context = scope.findContext()
        // The database is keyed by option.name, so tags with different names get separate event
        // storage.
        EventDatabase(context, option.name)
    }

    declareBean<PreferenceDatabase>(named(tag)) { scope ->
        val context = scope.findContext()
        PreferenceDatabase(context, option.name)
    }

    // Resolves both databases under this tag when the store is created; a missing one throws
    // NoBeanDefFoundException.
    declareBean<EventStore>(named(tag)) { scope ->
        EventStorageRepositoryImpl(
            scope.findRequired<EventDatabase>(named(tag)),
            scope.findRequired<PreferenceDatabase>(named(tag))
        )
    }

    declareBean<HttpClient>(named(tag)) { _ -> NativeHttpClient() }

    declareBean<Api>(named(tag)) { scope ->
        ApiImpl(
            tag,
            option.name,
            option.token,
            option.toSdkConfig(),
            scope.findRequired<HttpClient>(named(tag))
        )
    }

    declareBean<DeviceInfoCollector>(named(tag)) { _ -> DeviceInfoCollectorImpl(tag) }

    declareBean<InstallReferrerProvider>(named(tag)) { scope ->
        InstallReferrerProviderImpl(
            GoogleInstallReferrerRunnerImpl(scope.findContext()),
            HuaweiInstallReferrerRunnerImpl(scope.findContext()),
            GalaxyStoreInstallReferrerRunnerImpl(scope.findContext()),
            MetaInstallReferrerRunnerImpl(
                scope.findContext(), option.facebookAppId
            )
        )
    }

    declareBean<DeviceInfoProvider>(named(tag)) { _ -> DeviceInfoProviderImpl() }

    declareBean<UUIDProvider>(named(tag)) { scope ->
        UUIDProviderImpl(
            tag,
            GoogleIdentifierRunnerImpl(scope.findContext()),
            HuaweiIdentifierRunnerImpl(scope.findContext()),
            AmazonIdentifierRunnerImpl(scope.findContext()),
            AppSetInfoRunnerImpl(scope.findContext()),
            BuildConfig.RESTRICTED,
            option.trackingBlocklist,
        )
    }

    // These beans receive only the tag, and nothing else is resolved while they are built here.
    declareBean<NetworkRetryPolicy>(named(tag)) { _ -> NetworkRetryPolicyImpl(tag) }

    declareBean<EventPipeline>(named(tag)) { _ -> EventPipelineImpl(tag) }

    declareBean<EventBlockListHandler>(named(tag)) { _ -> EventBlockListHandlerImpl(tag) }

    declareBean<EventBlockListApi>(named(tag)) { _ -> EventBlockListApiImpl(tag) }

    declareBean<SuspendingStringFetcher>(named(tag)) { _ -> SuspendingStringFetcherImpl(tag) }

    declareBean<Tracker>(named(tag)) { _ -> TrackerImpl(tag) }

    declareBean<Dispatcher>(named(tag)) { _ -> DispatcherImpl(tag) }

    declareBean<LifecycleHandler>(named(tag)) { _ -> LifecycleHandler(tag) }

    declareBean<Session>(named(tag)) { _ -> SessionImpl(tag) }

    declareBean<ServiceHandler>(named(tag)) { _ -> ServiceHandlerImpl(tag) }

    declareBean<ServiceController>(named(tag)) { _ -> ServiceControllerImpl(tag) }

    declareBean<HybridHandler>(named(tag)) { _ -> HybridHandlerImpl(tag) }

    declareBean<AirbridgeJavascriptInterface>(named(tag)) { _ -> AirbridgeJavascriptInterfaceImpl(tag) }

    declareBean<SignatureProvider>(named(tag)) { _ -> SignatureProviderImpl() }
}

// Adds a bean for type T under the given qualifier to this module
private inline fun <reified T : Any> DebrisModule.declareBean(
    qualifier: Qualifier,
    noinline definition: (DebrisScope) -> T,
) {
    // The bean's type key is T's Java class, which findRequired later matches by its class name
    // string.
    beans.add(DebrisBean(T::class.java, definition, qualifier))
}

// Returns the value of the first bean matching the name and qualifier, or null if none matches
private fun DebrisScope.findBean(name: String, qualifier: Qualifier?): Any? {
    // Modules are searched in order and the search stops at the first match, so a duplicate type
    // and qualifier in a later module is never reached.
    for (module in modules) {
        module.beans.forEach { bean ->
            if (bean.find(name, qualifier)) return bean.get(this)
        }
    }

    return null
}

private inline fun <reified T : Any> DebrisScope.findRequired(qualifier: Qualifier?): T {
    // A missing bean and one whose value is not a T both end up null and throw. For example,
    // findRequired<HttpClient>(named(tag)) searches under the name
    // co.ab180.airbridge.core.common.network.HttpClient.
    return findBean(T::class.java.name, qualifier) as? T
        ?: throw NoBeanDefFoundException("Definition not found : " + T::class.java.name)
}

private fun DebrisScope.findContext(): Context {
    // The Context is looked up with a null qualifier, so it is one bean shared by all tags rather
    // than one per tag.
    return findRequired<Context>(null)
}
