/*
 * Checks SerialCoroutineWorker, SingleCoroutineWorker and NetworkRetryPolicy without Android. The
 * serial worker runs launched blocks one after another. The single worker keeps at most one block
 * in flight and returns that block's job to later launches. The retry policy derives a delay from
 * consecutive failures and resets on success.
 */
package co.ab180.airbridge.core

import co.ab180.airbridge.core.common.coroutine.SerialCoroutineWorker
import co.ab180.airbridge.core.common.coroutine.SingleCoroutineWorker
import co.ab180.airbridge.core.common.network.NetworkRetryPolicy
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class WorkersAndRetryTest {

    @Test
    fun serialWorkerRunsBlocksInLaunchOrder() = runBlocking {
        val worker = SerialCoroutineWorker("serial-test")
        val order = Collections.synchronizedList(mutableListOf<Int>())
        // Block i sleeps (5 - i) * 20 ms, so block 1 sleeps 80 ms and block 5 not at all. Run
        // concurrently, they would finish in reverse order, so the order 1..5 shows each block
        // waits for the one before it.
        val jobs = (1..5).map { i -> worker.launch { delay((5 - i) * 20L); order.add(i) } }
        withTimeout(5_000) { jobs.joinAll() }
        assertEquals(listOf(1, 2, 3, 4, 5), order)

        worker.dealloc()
        // After dealloc, launch returns a job that is already cancelled.
        assertTrue(worker.launch { order.add(6) }.isCancelled)
    }

    @Test
    fun singleWorkerRunsOneBlockAtATime() = runBlocking {
        val worker = SingleCoroutineWorker("single-test")
        val runs = AtomicInteger()
        val gate = CompletableDeferred<Unit>()
        val first = worker.launch { runs.incrementAndGet(); gate.await() }
        // While the first block waits on the gate, a second launch returns the same job, and its
        // own block never runs: runs stays 1.
        assertSame(first, worker.launch { runs.incrementAndGet() })

        gate.complete(Unit)
        withTimeout(5_000) { first.join() }
        assertEquals(1, runs.get())
        // Once the first block has finished, a new launch runs its block again.
        withTimeout(5_000) { worker.launch { runs.incrementAndGet() }.join() }
        assertEquals(2, runs.get())
    }

    @Test
    fun retryDelaysGrowUpToTheCapAndResetOnSuccess() {
        val policy = NetworkRetryPolicy()
        val delays = (1..9).map { policy.failed(); policy.getDelayInMillis() }
        // After the first failure the delay is 0. It is then 1000 ms and doubles with each failure
        // up to 32000 ms after the seventh. The eighth would reach 64000 ms but is capped at 60000
        // ms.
        assertEquals(listOf(0L, 1_000, 2_000, 4_000, 8_000, 16_000, 32_000, 60_000, 60_000), delays)

        // succeeded resets the count, so one new failure gives a delay of 0 again.
        policy.succeeded()
        policy.failed()
        assertEquals(0L, policy.getDelayInMillis())
    }
}
