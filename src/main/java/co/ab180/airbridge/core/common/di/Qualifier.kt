/*
 * Tells apart beans of one type, and lookups compare only its string value.
 */
package co.ab180.airbridge.core.common.di

data class Qualifier(val value: String)
