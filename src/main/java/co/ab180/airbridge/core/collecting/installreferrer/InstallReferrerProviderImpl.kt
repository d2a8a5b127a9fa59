/*
 * Wraps each store's referrer runner in a memo. The first call that completes asks the store, and
 * each later call returns that same answer, null included. Each memo has its own mutex, so
 * concurrent callers for one store wait on a single request while different stores proceed
 * independently. close closes all four runners, but the memos keep their answers.
 */
package co.ab180.airbridge.core.collecting.installreferrer

import co.ab180.airbridge.core.collecting.installreferrer.dto.MetaReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.dto.ReferrerInfoDto
import co.ab180.airbridge.core.collecting.installreferrer.runner.GalaxyStoreInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.GoogleInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.HuaweiInstallReferrerRunnerImpl
import co.ab180.airbridge.core.collecting.installreferrer.runner.MetaInstallReferrerRunnerImpl
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class InstallReferrerProviderImpl(
    private val google: GoogleInstallReferrerRunnerImpl,
    private val huawei: HuaweiInstallReferrerRunnerImpl,
    private val galaxyStore: GalaxyStoreInstallReferrerRunnerImpl,
    private val meta: MetaInstallReferrerRunnerImpl,
) : InstallReferrerProvider {
    private val googleAnswer = Once { google.request() }
    private val huaweiAnswer = Once { huawei.request() }
    private val galaxyStoreAnswer = Once { galaxyStore.request() }
    private val metaAnswer = Once { meta.request() }

    override suspend fun getGoogleReferrer(): ReferrerInfoDto? = googleAnswer.get()

    override suspend fun getHuaweiReferrer(): ReferrerInfoDto? = huaweiAnswer.get()

    override suspend fun getGalaxyStoreReferrer(): ReferrerInfoDto? = galaxyStoreAnswer.get()

    override suspend fun getMetaReferrer(): MetaReferrerInfoDto? = metaAnswer.get()

    override fun close() {
        google.close()
        huawei.close()
        galaxyStore.close()
        meta.close()
    }

    /**
     * Holds the first completed result of its request. answered is tracked apart from answer, so a
     * null result is cached as well instead of being asked for again.
     */
    private class Once<T>(private val request: suspend () -> T) {
        private val mutex = Mutex()
        private var answered = false
        private var answer: T? = null

        suspend fun get(): T? = mutex.withLock {
            if (!answered) {
                // If request throws, answered stays false and the lock is released, so the next
                // get asks again.
                answer = request()
                answered = true
            }
            answer
        }
    }
}
