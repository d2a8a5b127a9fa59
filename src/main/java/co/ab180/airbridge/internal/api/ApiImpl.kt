/*
 * Implements Api by building each call as one HTTP request through the shared request helper,
 * which adds the auth and content-type headers, signs any body and forms the URL from the app name
 * and path. Replies are parsed with Parser into the result types, or into a JSONObject for events.
 * sendEvent also passes the block-list timestamp header of each reply to EventBlockListApi before
 * returning the body.
 */
package co.ab180.airbridge.internal.api

import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.extension.toJSONObject
import co.ab180.airbridge.core.common.network.HttpClient
import co.ab180.airbridge.core.common.network.Response
import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.internal.EventBlockListApi
import co.ab180.airbridge.internal.network.EndpointUrl
import co.ab180.airbridge.internal.network.response.EventBlockListResult
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkResult
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import co.ab180.airbridge.internal.signature.SignatureProvider
import co.ab180.airbridge.internal.t.SdkConfig
import org.json.JSONObject

/**
 * [Api] over HTTPS to the backend's host: paths /v1/apps/{name}/..., JSON bodies, the app token in
 * the Authorization header and, when a secret is set, the body's signature.
 */
internal class ApiImpl(
    private val tag: String,
    private val name: String,
    private val token: String,
    private val sdkConfig: SdkConfig,
    private val httpClient: HttpClient,
) : Api {
    private val signatureProvider by DebrisComponent.inject(SignatureProvider::class.java, named(tag))
    private val eventBlockListApi by DebrisComponent.inject(EventBlockListApi::class.java, named(tag))

    /**
     * The header name is matched ignoring case and only its first value is read. A missing or
     * non-numeric value gives null, and null is still passed to onHeaderTimestamp.
     */
    override fun sendEvent(packet: String): JSONObject {
        val response = request("POST", "events", packet)
        val header = response.headers.entries
            .firstOrNull { it.key.equals(BLOCK_LIST_HEADER, ignoreCase = true) }
            ?.value?.firstOrNull()?.toLongOrNull()
        eventBlockListApi.onHeaderTimestamp(header)
        // An empty body is replaced by "{}" so JSONObject does not throw on a reply with no
        // content.
        return JSONObject(response.body.ifEmpty { "{}" })
    }

    /**
     * A GET with no body, so no signature header is sent.
     */
    override fun fetchEventBlockList(): EventBlockListResult =
        Parser.fromJson(JSONObject(request("GET", "event-block-list").body), EventBlockListResult::class.java)

    override fun createTrackingLink(channel: String, option: Map<String, Any?>): GeneratedTrackingLinkInfo {
        // The option map is turned into a nested JSON object, not a string.
        val body = JSONObject().put("channel", channel).put("option", option.toJSONObject())
        return Parser.fromJson(
            JSONObject(request("POST", "tracking-links", body.toString()).body),
            GeneratedTrackingLinkResult::class.java
        ).data
    }

    override fun click(trackingLink: String): TrackingLinkResult = placement("click", trackingLink)

    override fun impression(trackingLink: String): TrackingLinkResult = placement("impression", trackingLink)

    /**
     * Shared by click and impression. For example kind "click" posts {"trackingLink": …} to the
     * path tracking-links/click.
     */
    private fun placement(kind: String, trackingLink: String): TrackingLinkResult {
        val body = JSONObject().put("trackingLink", trackingLink).toString()
        return Parser.fromJson(
            JSONObject(request("POST", "tracking-links/$kind", body).body),
            TrackingLinkResult::class.java
        )
    }

    /**
     * Example: name "myapp" and path "events" give the path /v1/apps/myapp/events on the "api"
     * endpoint from sdkConfig. The signature header is added only when there is a body and sign
     * returns a non-null value.
     */
    private fun request(method: String, path: String, body: String? = null): Response {
        val headers = mutableMapOf("Authorization" to token, "Content-Type" to "application/json")
        body?.let { signatureProvider.sign(it) }?.let { headers[SIGNATURE_HEADER] = it }
        val url = EndpointUrl("api", sdkConfig).appendPath("/v1/apps/$name/$path").url
        return httpClient.request(method, url, headers, body)
    }

    private companion object {
        const val BLOCK_LIST_HEADER = "Event-Block-List-Updated-Timestamp"
        const val SIGNATURE_HEADER = "Airbridge-Signature"
    }
}
