package co.ab180.airbridge.core.common.parser

/**
 * The JSON key of the annotated property.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializedName(val value: String)
