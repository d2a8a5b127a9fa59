package co.ab180.airbridge.core.common.coroutine

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume

/**
 * Suspends until [block] resumes the given continuation, failing when [timeMillis] passes first.
 * Check [CancellableContinuation.isActive] before resuming, or use [resume].
 */
internal suspend inline fun <T> suspendCoroutineWithTimeout(
  timeMillis: Long,
  crossinline block: (CancellableContinuation<T>) -> Unit
): T {
  var result: T? = null
  // On timeout, withTimeout cancels the continuation and throws TimeoutCancellationException, so
  // the cast below only runs after a resume.
  withTimeout(timeMillis) { result = suspendCancellableCoroutine<T> { block.invoke(it) } }
  @Suppress("UNCHECKED_CAST")
  return result as T
}

internal inline fun <T> CancellableContinuation<T>.resume(value: T) {
  // Skips the resume once the continuation is no longer active, such as after a timeout or an
  // earlier resume.
  if (isActive) this.resume(value)
}
