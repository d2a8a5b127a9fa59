package co.ab180.airbridge.internal.network.model

/**
 * The app event's category and attributes.
 */
data class GoalData(
    val category: String,
    val semanticAttributes: Map<String, Any?>? = null,
    val customAttributes: Map<String, Any?>? = null,
)
