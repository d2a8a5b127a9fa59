package co.ab180.airbridge.internal.signature

/**
 * Signs request bodies with the app's secret, once one is set.
 */
interface SignatureProvider {
    fun setSecret(secretId: String?, secretKey: String?)

    /** "secretId:HMAC-SHA256 of the body in hex", or null without a secret. */
    fun sign(body: String): String?
}
