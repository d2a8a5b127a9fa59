/*
 * Sends one HTTP request per call over a fresh connection, using one timeout for both connecting
 * and reading, and returns the status, message, headers and UTF-8 body. A status outside 200..299
 * is thrown instead as InternalErrorException, carrying the code and the error body.
 */
package co.ab180.airbridge.core.common.network

import java.net.HttpURLConnection
import java.net.URL

/**
 * [HttpClient] over a plain [HttpURLConnection].
 */
class NativeHttpClient(
    private val timeoutMillis: Int = 30_000,
) : HttpClient {

    override fun request(method: String, url: String, headers: Map<String, String>, body: String?): Response {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            connection.connectTimeout = timeoutMillis
            connection.readTimeout = timeoutMillis
            headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
            if (body != null) {
                connection.doOutput = true
                connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            }
            // Reading the response code sends the request and waits for the answer, so connect and
            // read timeouts surface here.
            val code = connection.responseCode
            val stream = if (code in 200..299) connection.inputStream else connection.errorStream
            // The error stream can be null, for example when a failed response has no body, and
            // the text is then empty.
            val text = stream?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
            if (code !in 200..299) {
                throw InternalErrorException(code, "HTTP $code ${connection.responseMessage}: $text")
            }
            return Response(
                code,
                connection.responseMessage ?: "",
                connection.headerFields.filterKeys { it != null }.mapValues { it.value.toList() },
                text
            )
        } finally {
            connection.disconnect()
        }
    }
}
