package co.ab180.airbridge.core.common.coroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * SingleCoroutineWorker ensures only one coroutine is active at any given time.
 * If `launch` is called while a previously launched coroutine is still running,
 * the new launch request will be ignored.
 */
class SingleCoroutineWorker internal constructor(name: String, scope: CoroutineScope? = null) :
    CoroutineWorker(name, scope) {

    private val lock = Any()
    private var job: Job? = null

    val isJobActive: Boolean
        get() = synchronized(lock) {
            job?.isActive == true
        }

    /**
     * Launches a new coroutine if no other coroutine launched by this worker is currently active.
     *
     * If a coroutine is already running, this call does nothing and returns its job.
     */
    override fun launch(block: suspend CoroutineScope.() -> Unit): Job {
        return synchronized(lock) {
            // A finished or cancelled job counts as free, so a new launch replaces it.
            if (job == null || job?.isActive == false) {
                job = super.launch(block)
            }
            // This is never null here: either the job is still active or it was just assigned.
            return@synchronized job!!
        }
    }

    fun cancel() {
        synchronized(lock) {
            job?.cancel()
            // Clearing the job lets the next launch start at once instead of returning the
            // cancelled Job.
            job = null
        }
    }

    override fun dealloc() {
        cancel()
        super.dealloc()
    }
}
