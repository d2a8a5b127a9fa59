package co.ab180.airbridge

object BuildConfig {
    /** Dev builds talk to the dev hosts. */
    const val IS_DEV: Boolean = false

    /** Restricted builds collect no advertising identifiers. */
    const val RESTRICTED: Boolean = false
}
