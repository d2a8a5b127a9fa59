package co.ab180.airbridge.core.common.network

import java.io.IOException

interface HttpClient {
    /**
     * Sends one request and returns the answer; a non-2xx answer throws [InternalErrorException].
     */
    @Throws(IOException::class, InternalErrorException::class)
    fun request(
        method: String,
        url: String,
        headers: Map<String, String> = emptyMap(),
        body: String? = null,
    ): Response
}
