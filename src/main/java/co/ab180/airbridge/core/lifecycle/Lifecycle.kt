/*
 * Fans activity lifecycle events out to named runners, each owning a rendezvous channel that an
 * emitter worker feeds and a receiver worker drains. emit builds one LifecycleContext per runner
 * from the activity's intent, then calls dispose on that intent under the runner's name. On launch
 * or foreground, a runner's integration may replace the intent's link with its own. register
 * creates the runner if needed and starts a loop that hands each context to the block. unregister
 * and revoke deallocate both workers and close the channel.
 */
package co.ab180.airbridge.core.lifecycle

import android.app.Activity
import android.content.Intent
import co.ab180.airbridge.AirbridgeLifecycleIntegration
import co.ab180.airbridge.core.common.coroutine.SerialCoroutineWorker
import co.ab180.airbridge.core.common.coroutine.SingleCoroutineWorker
import co.ab180.airbridge.core.common.util.DeepLinkValidator
import co.ab180.airbridge.core.lifecycle.common.LifecycleContext
import co.ab180.airbridge.core.lifecycle.common.LifecycleType
import co.ab180.airbridge.core.lifecycle.extension.dispose
import co.ab180.airbridge.core.lifecycle.extension.isDisposed
import co.ab180.airbridge.core.lifecycle.extension.referrer
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.channels.Channel

object Lifecycle {
    /**
     * Keyed by channel name, so there is at most one runner per name.
     */
    private val runners = ConcurrentHashMap<String, LifecycleRunner>()

    fun addChannel(name: String) {
        // An existing runner is kept as is, including its current integration.
        if (runners.containsKey(name)) {
            return
        }
        runners[name] = LifecycleRunner(name)
    }

    /**
     * @param integration The AirbridgeLifecycleIntegration implementation for the runner.
     */
    fun addChannel(name: String, integration: AirbridgeLifecycleIntegration?) {
        // Unlike the one-argument overload, this replaces an existing runner's integration, even
        // with null.
        if (runners.containsKey(name)) {
            runners[name]?.lifecycleIntegration = integration
            return
        }
        runners[name] = LifecycleRunner(name, integration)
    }

    fun unregister(name: String) {
        runners[name]?.unregister()
        // The runner's channel is closed before the runner leaves the map.
        runners.remove(name)
    }

    fun register(name: String, block: suspend (context: LifecycleContext) -> Unit) {
        addChannel(name)
        runners[name]?.register(block)
    }

    fun revoke() {
        runners.values.forEach {
            it.revoke()
        }
        runners.clear()
    }

    fun emit(type: LifecycleType, activity: Activity) {
        runners.values.forEach {
            // Each runner gets its own context because the uri depends on whether the intent is
            // already disposed under that runner's name.
            it.emit(activity.createContext(it.name, it.lifecycleIntegration, type))
            activity.intent?.dispose(it.name)
        }
    }

    private fun Activity.createContext(runnerName: String, integration: AirbridgeLifecycleIntegration?, type: LifecycleType): LifecycleContext {
        val action = intent?.action
        // The uri is null when the intent is marked disposed for this runner.
        val uri = intent?.dataString.takeIf { intent?.isDisposed(runnerName) != true }
        val referrer = intent?.referrer?.authority
        return LifecycleContext(
            type = type,
            action = action,
            uri = uri?.takeIf { DeepLinkValidator.isValid(this, it) },
            referrer = referrer,
            timeInMillis = System.currentTimeMillis()
        ).let {
            // Only launch and foreground events consult the integration; other types keep the
            // intent-derived context.
            when (it.type) {
                LifecycleType.LAUNCHED, LifecycleType.FOREGROUNDED -> resolveIntegrationContext(integration, it)
                else -> it
            }
        }
    }

    private fun Activity.resolveIntegrationContext(integration: AirbridgeLifecycleIntegration?, context: LifecycleContext): LifecycleContext {
        // An empty string from the integration counts as none and leaves the context unchanged.
        val rawDeepLinkUrl = integration?.getDataString(this)?.ifEmpty { null }
        val deepLinkUrl = rawDeepLinkUrl?.takeIf { DeepLinkValidator.isValid(this, it) }
        // A non-empty link forces ACTION_VIEW even when validation rejects it, so a rejected link
        // yields action VIEW with a null uri.
        return rawDeepLinkUrl?.let {
            LifecycleContext(
                type = context.type,
                action = Intent.ACTION_VIEW,
                uri = deepLinkUrl,
                referrer = context.referrer,
                timeInMillis = context.timeInMillis
            )
        } ?: context
    }

    private class LifecycleRunner(
        val name: String,
        var lifecycleIntegration: AirbridgeLifecycleIntegration? = null
    ) {
        /**
         * With a rendezvous channel, each send suspends until the receiver loop takes the context,
         * so emitted contexts wait in the emitter worker until register starts receiving.
         */
        private val channel: Channel<LifecycleContext> = Channel(Channel.RENDEZVOUS)
        private val receiverWorker = SingleCoroutineWorker(name = "lifecycle-runner-receiver-${name}")
        private val emitterWorker = SerialCoroutineWorker(name = "lifecycle-runner-emitter-${name}")

        fun emit(context: LifecycleContext) {
            emitterWorker.launch {
                channel.send(context)
            }
        }

        fun register(block: suspend (context: LifecycleContext) -> Unit) {
            receiverWorker.launch {
                // The loop ends once unregister closes the channel.
                for (context in channel) {
                    block(context)
                }
            }
        }

        fun revoke() {
            unregister()
        }

        fun unregister() {
            receiverWorker.dealloc()
            emitterWorker.dealloc()
            channel.close()
        }
    }
}
