/*
 * Processes each seed on a worker. Events of undefined goal type whose category is on the block
 * list are dropped. Other events become a JSON packet from the fetcher and are stored with their
 * uuid, trigger, time and goal name, after which the dispatcher is woken to send them.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.core.common.coroutine.SerialCoroutineWorker
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.internal.database.EventStore
import co.ab180.airbridge.internal.network.GoalNames
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.t.EventSeed
import org.json.JSONObject
import java.io.Closeable

/**
 * Turns event seeds into stored packets, in the order they were sent, and wakes the dispatcher.
 */
interface EventPipeline : Closeable {
    fun send(seed: EventSeed)
}

class EventPipelineImpl(private val tag: String) : EventPipeline {
    private val worker = SerialCoroutineWorker("event-pipeline-$tag")
    private val eventBlockListApi by DebrisComponent.inject(EventBlockListApi::class.java, named(tag))
    private val fetcher by DebrisComponent.inject(SuspendingStringFetcher::class.java, named(tag))
    private val eventStore by DebrisComponent.inject(EventStore::class.java, named(tag))
    private val dispatcher by DebrisComponent.inject(Dispatcher::class.java, named(tag))

    override fun send(seed: EventSeed) {
        worker.launch {
            val category = seed.goalData?.category
            // Only events of UNDEFINED goal type that carry a category are checked; any other goal
            // type skips the block list.
            if (seed.eventType == GoalType.UNDEFINED && category != null && eventBlockListApi.isBlocked(category)) {
                AbTimber.getTree(tag).d("Event dropped by the event block list: $category")
                return@launch
            }
            val packet = fetcher.fetchValue(seed)
            // The uuid is read back from the packet itself, so a packet lacking that key throws
            // JSONException, and then nothing is stored or dispatched.
            eventStore.insertEventEntity(
                JSONObject(packet).getString(SuspendingStringFetcherImpl.EVENT_UUID),
                seed.triggerType.ordinal,
                seed.createdTimeMillis,
                GoalNames.getGoalName(seed),
                packet,
                null,
            )
            dispatcher.dispatch()
        }
    }

    override fun close() = worker.dealloc()
}
