/*
 * A closed set of deeplink sources, each with a lowercase name used for lookup.
 */
package co.ab180.airbridge.internal.t

sealed class Source(val name: String) {
    object Meta : Source("meta")
    object Airbridge2 : Source("airbridge")
    object Unknown : Source("unknown")

    companion object {
        /**
         * Matches the name exactly, with case counting, and any other string, such as "Meta", maps
         * to Unknown.
         */
        fun fromName(name: String) =
            when (name) {
                Meta.name -> Meta
                Airbridge2.name -> Airbridge2
                else -> Unknown
            }
    }
}
