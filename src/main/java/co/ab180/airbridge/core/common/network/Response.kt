/*
 * Immutable network response: status code, message, headers and body text.
 */
package co.ab180.airbridge.core.common.network

data class Response(
    val code: Int,
    val message: String,
    val headers: Map<String, List<String>> = mapOf(),
    val body: String
)
