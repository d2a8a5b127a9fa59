package co.ab180.airbridge.core.common.extension

/**
 * A pair is one entry: its first value is the key of its second.
 */
fun Pair<*, *>.toJSONObject() = mapOf(this).toJSONObject()
