package co.ab180.airbridge.common

/**
 * An in-app purchase: the store's JSON and signature, and the attributes read from the JSON.
 */
data class Purchase(
    val originalJson: String,
    val signature: String,
    val attributes: Map<String, Any?>,
)
