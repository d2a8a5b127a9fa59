package co.ab180.airbridge.core.common.coroutine

import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.onClosed
import kotlinx.coroutines.launch

/**
 * SerialCoroutineWorker processes coroutines sequentially in the order they are launched.
 *
 * When a coroutine is launched, it is added to an internal queue. The worker starts a single job
 * that consumes and executes these coroutines one by one from the queue and waits for each
 * coroutine to complete before starting the next.
 *
 * This guarantees that tasks are processed in FIFO order, provided
 * that the tasks are not launched concurrently from multiple threads.
 *
 * If a coroutine's Job is canceled via the returned Job, it will be skipped if it hasn't started.
 */
class SerialCoroutineWorker internal constructor(name: String, scope: CoroutineScope? = null) :
    CoroutineWorker(name, scope) {

    private val workQueue = Channel<WorkItem>(capacity = Channel.UNLIMITED)
    private var job: Job? = null

    private data class WorkItem(
        val block: suspend CoroutineScope.() -> Unit,
        val job: Job,
    )

    init {
        startProcessorJob()
    }

    /**
     * Launches a coroutine to be executed sequentially after all previously submitted tasks.
     */
    override fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        val parentScope = getScope()
        // The result Job is a child of the scope's Job, so cancelling the worker's scope also
        // cancels items still waiting in the queue.
        val resultJob = Job(parentScope.coroutineContext[Job])

        // The queue is unlimited, so trySend can fail only once the channel is closed by dealloc.
        workQueue.trySend(WorkItem(block, resultJob)).onClosed {
            // If worker is shutting down, cancel the job.
            resultJob.cancel(CancellationException("Worker is shutting down."))
        }

        return resultJob
    }

    private fun startProcessorJob() {
        job = getScope().launch {
            for (item in workQueue) {
                // An item whose Job was cancelled before its turn is skipped, and its block never
                // runs.
                if (item.job.isCancelled) continue

                // Launching with item.job as parent makes the returned Job the parent of the
                // running block, so cancelling it also cancels the block mid-run.
                val executionJob = launch(item.job) {
                    item.block(this)
                }
                // Waiting here keeps the next item from starting before this one ends. Errors are
                // swallowed so one failing item does not stop the loop.
                try {
                    executionJob.join()
                } catch (_: Throwable) {
                }
                // The returned Job completes once its block has ended.
                (item.job as CompletableJob).complete()
            }
        }
    }

    override fun dealloc() {
        // After closing, the loop drains the remaining items and then ends. Any later launch gets
        // an already-cancelled Job.
        workQueue.close()
        super.dealloc()
    }
}
