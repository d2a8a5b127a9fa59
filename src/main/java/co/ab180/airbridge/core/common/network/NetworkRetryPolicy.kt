package co.ab180.airbridge.core.common.network

import co.ab180.airbridge.core.common.RetryPolicy

/**
 * Retry policy of network calls: the first failure retries at once, then 1s, 2s, 4s... up to
 * one minute.
 */
internal class NetworkRetryPolicy : RetryPolicy(
    initialDelayMillis = 1_000,
    maxDelayMillis = 60_000,
)
