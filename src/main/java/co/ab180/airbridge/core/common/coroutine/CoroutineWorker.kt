package co.ab180.airbridge.core.common.coroutine

import co.ab180.airbridge.core.common.log.AbTimber
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * [CoroutineWorker] used for launching individual coroutine from within.
 * If [parentScope] not defined, it will create a new scope of its own.
 * If exception not handled by callers, it will catch all exceptions and log for report.
 *
 * You can check [getScope] and [dealloc] part for further details.
 *
 * @property [name] The worker's name for reporting.
 * @property [parentScope] The parent scope for launching coroutine.
 */
open class CoroutineWorker(
  internal val name: String,
  private val parentScope: CoroutineScope? = null,
) {
  /**
   * Created on first use and created again after dealloc.
   */
  private var scope: CoroutineScope? = null

  /**
   * Cancels the coroutine scope.
   */
  open fun dealloc() {
    // A cancelled scope cannot launch, so it is cleared here and getScope builds a fresh one.
    scope?.cancel()
    scope = null
  }

  /**
   * Returns the coroutine scope. If the scope is not initialized, new scope will be added with
   * predefined [parentScope].
   *
   * @return The coroutine scope.
   */
  protected fun getScope(): CoroutineScope {
    // Logs exceptions that launched coroutines do not handle, tagged with the worker name.
    val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
      CoroutineExceptionHandler {
      override fun handleException(context: CoroutineContext, exception: Throwable) {
        AbTimber.wtf(exception, "Unexpected exception emitted in $name")
      }
    }
    return scope ?: run {
      val newScope = if (parentScope == null) {
        CoroutineScope(exceptionHandler)
      } else {
        // The new SupervisorJob replaces the parent's Job. A failing child does not cancel its
        // siblings, and cancelling parentScope does not cancel this scope.
        CoroutineScope(parentScope.coroutineContext + SupervisorJob() + exceptionHandler)
      }
      scope = newScope
      newScope
    }
  }

  /**
   * Launch coroutine in scope.
   *
   * @param block The coroutine body.
   */
  open fun launch(block: suspend CoroutineScope.() -> Unit): Job = getScope().launch(block = block)
}
