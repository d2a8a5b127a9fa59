package co.ab180.airbridge.core.common.di

/**
 * Marks the DSL of modules and scopes.
 */
@DslMarker
annotation class DebrisDslMarker
