package co.ab180.airbridge.core.common.extension

/**
 * The identity hash in hex, telling instances apart in logs.
 */
fun Any.instanceToHex(): String = Integer.toHexString(System.identityHashCode(this))
