package co.ab180.airbridge.common

/**
 * An event the app tracks: its category with optional semantic and custom attributes.
 */
data class Event(
    val category: String,
    val semanticAttributes: Map<String, Any?>? = null,
    val customAttributes: Map<String, Any?>? = null,
)
