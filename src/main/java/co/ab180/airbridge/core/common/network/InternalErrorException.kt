/*
 * Exception that carries an HTTP response code alongside its message and cause.
 */
package co.ab180.airbridge.core.common.network

class InternalErrorException(
    val responseCode: Int,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause)
