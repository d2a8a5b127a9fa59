package co.ab180.airbridge.internal

import co.ab180.airbridge.core.common.RetryPolicy

/**
 * Backoff of the event dispatcher: the first failure retries at once, then 1s, 2s, 4s... up to
 * one minute; a success starts over.
 */
internal interface NetworkRetryPolicy {
    fun failed(): Int

    fun succeeded()

    fun getDelayInMillis(): Long
}

internal class NetworkRetryPolicyImpl(private val tag: String) : NetworkRetryPolicy {
    private val policy = RetryPolicy(initialDelayMillis = 1_000, maxDelayMillis = 60_000)

    override fun failed(): Int = policy.failed()

    override fun succeeded() = policy.succeeded()

    override fun getDelayInMillis(): Long = policy.getDelayInMillis()
}
