package co.ab180.airbridge.core.common.di

/**
 * Thrown when no loaded module defines a bean for the requested type and qualifier.
 */
class NoBeanDefFoundException(message: String) : Exception(message)
