package co.ab180.airbridge.core.common

import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.pow

/**
 * [RetryPolicy] used for adding policy to retrying mechanism.
 * While [retryCount] is at most 1, the delay is 0ms. After that, it will increase
 * over [backoffMultiplier] exponentially while retrying, capped at [maxDelayMillis].
 *
 * You can check [canRetry], [failed] and [succeeded] part for further details.
 *
 * @property [initialDelayMillis] The initial delay for delegate function.
 * @property [maxDelayMillis] The max delay for delegate function.
 * @property [backoffMultiplier] The backoff multiplier for delay.
 * @property [maxRetries] The max retry counts for retrying delegate.
 */
internal open class RetryPolicy(
  private val initialDelayMillis: Long = 0,
  private val maxDelayMillis: Long = 0,
  private val backoffMultiplier: Double = 2.0,
  private val maxRetries: Int = Int.MAX_VALUE,
) {

  private val retryCount = AtomicInteger(0)

  /**
   * Checks if request can be retried.
   *
   * @return True if request can be retried, false otherwise.
   */
  fun canRetry(): Boolean {
    // Turns false once failed() has been called maxRetries times without a succeeded() in between.
    return retryCount.get() < maxRetries
  }

  /**
   * Notifies the policy that request has failed.
   */
  fun failed(): Int {
    return retryCount.incrementAndGet()
  }

  /**
   * Gets the delay to wait before next retry attempt.
   *
   * @return The delay in milliseconds.
   */
  fun getDelayInMillis(): Long {
    val retries = retryCount.get()
    // The first failure retries at once. Example with initial 1000, multiplier 2.0 and max 5000:
    // two failures give 1000, three 2000, four 4000, five 5000 (8000 capped).
    return if (retries <= 1) {
      0
    } else {
      // With the default maxDelayMillis of 0, the delay is always 0.
      minOf(
        (backoffMultiplier.pow(retries - 2) * initialDelayMillis).toLong(),
        maxDelayMillis
      )
    }
  }

  /**
   * Notifies the policy that request has succeeded.
   */
  fun succeeded() {
    // Resets the count so the next failure again retries without delay.
    retryCount.set(0)
  }
}
