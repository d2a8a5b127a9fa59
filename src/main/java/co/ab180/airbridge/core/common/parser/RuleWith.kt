package co.ab180.airbridge.core.common.parser

import co.ab180.airbridge.core.common.parser.define.Rule
import kotlin.reflect.KClass

/**
 * Names the [Rule] that turns the annotated model into JSON and back.
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuleWith(val value: KClass<out Rule<*>>)
