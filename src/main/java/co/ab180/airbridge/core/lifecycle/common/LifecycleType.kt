package co.ab180.airbridge.core.lifecycle.common

enum class LifecycleType {
    /** The first activity of the process started. */
    LAUNCHED,

    /** The app came back to the foreground. */
    FOREGROUNDED,

    /** The last started activity stopped. */
    BACKGROUNDED,
}
