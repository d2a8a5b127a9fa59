/*
 * DSL entry points: build a DebrisModule from a configuration block, or make a named Qualifier.
 */
package co.ab180.airbridge.core.common.di

@DebrisDslMarker
fun module(block: DebrisModule.() -> Unit): DebrisModule = DebrisModule().apply(block)

fun named(name: String): Qualifier = Qualifier(name)
