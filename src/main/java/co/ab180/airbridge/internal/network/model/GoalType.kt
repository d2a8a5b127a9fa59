package co.ab180.airbridge.internal.network.model

/**
 * Kinds of events; [UNDEFINED] is an app event named by its category.
 */
enum class GoalType(val value: String) {
    INSTALL("install"),
    OPEN("open"),
    DEEPLINK_OPEN("deeplink_open"),
    UNDEFINED("undefined"),
}
