/*
 * Single-method callback that receives the throwable of a failed operation.
 */
package co.ab180.airbridge.common

fun interface OnFailure {
    fun invoke(throwable: Throwable)
}
