package co.ab180.airbridge.flutter.extension

/** The map with its keys as strings, leaving out null keys and null values (as the channel may carry them). */
fun Map<*, *>.toStringAnyMap(): Map<String, Any> =
    entries.mapNotNull { (key, value) -> if (key != null && value != null) key.toString() to value else null }.toMap()
