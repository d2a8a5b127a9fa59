/*
 * Keeps the secret id and key as one pair and signs a body as the id, a colon, and the HMAC-SHA256
 * of the body under the key, with two lowercase hex digits per byte.
 */
package co.ab180.airbridge.internal.signature

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class SignatureProviderImpl : SignatureProvider {
    @Volatile
    private var secret: Pair<String, String>? = null

    override fun setSecret(secretId: String?, secretKey: String?) {
        // A null or blank id or key clears the secret, so sign then returns null.
        secret = if (secretId.isNullOrBlank() || secretKey.isNullOrBlank()) null else secretId to secretKey
    }

    override fun sign(body: String): String? {
        val (id, key) = secret ?: return null
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
        return id + ":" + mac.doFinal(body.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
