/*
 * Drains the event store to the backend on a coroutine worker. Each dispatch call launches a loop
 * that takes the first pending entry, sends its payload and deletes the entry once sent, ending
 * when no entry is pending or the worker is cancelled. A success resets the retry policy. A 4xx
 * refusal deletes the entry without retrying, and any other failure waits the policy's delay and
 * then tries the same entry again. Answers to install and open events also complete the tracker's
 * status with the deferred deeplink and pass any attribution to the option's callback.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.core.common.coroutine.SerialCoroutineWorker
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.core.common.network.InternalErrorException
import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.internal.api.Api
import co.ab180.airbridge.internal.database.EventStore
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.response.DeferredDeeplinkResult
import co.ab180.airbridge.internal.t.DeferredDeeplink
import co.ab180.airbridge.internal.t.Source
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.json.JSONObject
import java.io.Closeable

/**
 * Sends the stored packets to the backend one at a time, oldest first, deleting each once
 * delivered; a failed send is retried after the retry policy's delay.
 */
interface Dispatcher : Closeable {
    fun dispatch()
}

internal class DispatcherImpl(private val tag: String) : Dispatcher {
    private val worker = SerialCoroutineWorker("event-dispatcher-$tag")
    private val eventStore by DebrisComponent.inject(EventStore::class.java, named(tag))
    private val api by DebrisComponent.inject(Api::class.java, named(tag))
    private val policy by DebrisComponent.inject(NetworkRetryPolicy::class.java, named(tag))
    private val tracker by DebrisComponent.inject(Tracker::class.java, named(tag))
    private val option by DebrisComponent.inject(AirbridgeOption::class.java, named(tag))

    override fun dispatch() {
        worker.launch {
            while (isActive) {
                val entry = eventStore.pendingEntries.firstOrNull() ?: return@launch
                try {
                    val answer = api.sendEvent(entry.payload ?: "{}")
                    // The entry is deleted before the answer is read, so an error while reading
                    // the answer does not send it again.
                    eventStore.deleteEvent(entry.uuid)
                    policy.succeeded()
                    if (entry.name == GoalType.INSTALL.name || entry.name == GoalType.OPEN.name) {
                        tracker.statusFlow.complete(deferredDeeplinkOf(answer))
                        // Attribution values are flattened to their string forms, keyed by the
                        // attribution object's own keys.
                        answer.optJSONObject("attributionResult")?.let { attribution ->
                            option.onAttributionReceived?.invoke(attribution.keys().asSequence().associateWith { attribution.get(it).toString() })
                        }
                    }
                } catch (exception: CancellationException) {
                    // Rethrown so that cancelling the worker, which interrupts delay, ends the
                    // loop instead of counting as a failed send.
                    throw exception
                } catch (exception: Throwable) {
                    if (exception is InternalErrorException && exception.responseCode in 400..499) {
                        // The backend refused the packet itself; sending it again would not help.
                        AbTimber.getTree(tag).w("Event ${entry.name} refused: ${exception.message}")
                        eventStore.deleteEvent(entry.uuid)
                    } else {
                        val count = policy.failed()
                        AbTimber.getTree(tag).i(exception, "Sending event failed, retry in ${policy.getDelayInMillis()}ms (count=$count)")
                        // Nothing is deleted on this path, so the next pass picks the same oldest
                        // entry again.
                        delay(policy.getDelayInMillis())
                    }
                }
            }
        }
    }

    /**
     * A missing deferredDeeplink object, or one that is not an object, yields a default
     * DeferredDeeplink, so the status is completed either way.
     */
    private fun deferredDeeplinkOf(answer: JSONObject): DeferredDeeplink =
        answer.optJSONObject("deferredDeeplink")
            ?.let { Parser.fromJson(it, DeferredDeeplinkResult::class.java) }
            ?.let { DeferredDeeplink(url = it.deeplink, encrypted = it.encrypted, source = Source.Airbridge2) }
            ?: DeferredDeeplink()

    override fun close() = worker.dealloc()
}
