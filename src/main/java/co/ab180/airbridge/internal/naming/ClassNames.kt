package co.ab180.airbridge.internal.naming

object ClassNames {
    /** The name a logger writes under: the class's simple name. */
    @JvmStatic
    fun nameOf(type: Class<*>): String = type.simpleName
}
