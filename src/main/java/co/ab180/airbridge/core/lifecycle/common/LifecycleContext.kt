package co.ab180.airbridge.core.lifecycle.common

/**
 * What a lifecycle step carries: the activity intent's action, deeplink and referrer host.
 */
data class LifecycleContext(
    val type: LifecycleType,
    val action: String?,
    val uri: String?,
    val referrer: String?,
    val timeInMillis: Long,
)
