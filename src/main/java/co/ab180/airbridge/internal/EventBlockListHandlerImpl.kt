/*
 * Keeps the event block list fetched through an EventBlockListApi looked up by tag, running each
 * fetch on a single coroutine worker. A fetch starts from start() when a stored retry count is
 * nonzero, from onNewSession() when the api reports a new session or an outdated header, and from
 * onHeaderOutdated() unconditionally. Each fetch retries after a policy-given delay until it
 * succeeds, storing the failure count on the api so a later start() resumes the backoff. stop()
 * cancels the worker and close() deallocates it.
 */
package co.ab180.airbridge.internal

import co.ab180.airbridge.core.common.coroutine.SingleCoroutineWorker
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.extension.instanceToHex
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.core.common.network.NetworkRetryPolicy
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.util.concurrent.CancellationException

class EventBlockListHandlerImpl(
    private val tag: String,
    private val worker: SingleCoroutineWorker = SingleCoroutineWorker("event-block-list-runner")
) : EventBlockListHandler {
    private val api by DebrisComponent.inject(EventBlockListApi::class.java, named(tag))

    override fun start() {
        AbTimber.getTree(tag).v("EventBlockListHandler(${instanceToHex()})#start")

        if (api.retryCount > 0L) {
            AbTimber.getTree(tag).d("Fetching event block list: reason={retry resume}")
            fetch()
        }
    }

    override fun stop() {
        AbTimber.getTree(tag).v("EventBlockListHandler(${instanceToHex()})#stop")
        worker.cancel()
    }

    private fun fetch() {
        worker.launch {
            // Restore the retry state persisted from an earlier run
            val policy = NetworkRetryPolicy().apply {
                // Calling failed() once per stored failure advances the policy, so a saved count
                // of 3 replays three failures and the next delay continues from there.
                repeat(api.retryCount.toInt()) {
                    failed()
                }
            }

            while (isActive) {
                try {
                    api.fetchEventBlockList()
                    // Resetting to zero keeps a later start() from resuming a fetch that already
                    // succeeded.
                    api.retryCount = 0L
                    return@launch
                } catch (exceptionCaught: CancellationException) {
                    // Rethrown so that cancellation from stop() ends the loop instead of being
                    // counted as a failed fetch.
                    throw exceptionCaught
                } catch (exceptionCaught: Throwable) {
                    val retryCount = policy.failed()
                    // Saved before the delay, so the count survives if the worker is cancelled
                    // while waiting.
                    api.retryCount = retryCount.toLong()
                    val delayMillis = policy.getDelayInMillis()
                    AbTimber.getTree(tag).i(
                        exceptionCaught,
                        "Fetching event block list, retry in ${delayMillis}ms (count=$retryCount)"
                    )
                    delay(delayMillis)
                }
            }
        }
    }

    override fun close() {
        worker.dealloc()
    }

    override fun onNewSession() {
        if (api.isNewSession() || api.isHeaderOutdated()) {
            AbTimber.getTree(tag).d("Fetching event block list: reason={new session}")
            fetch()
        }
    }

    override fun onHeaderOutdated() {
        AbTimber.getTree(tag).d("Fetching event block list: reason={response header outdated}")
        fetch()
    }
}
