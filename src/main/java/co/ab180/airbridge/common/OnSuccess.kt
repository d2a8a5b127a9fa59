/*
 * Single-method callback that receives the result of a successful operation, typed by T.
 */
package co.ab180.airbridge.common

fun interface OnSuccess<T> {
    fun invoke(result: T)
}
