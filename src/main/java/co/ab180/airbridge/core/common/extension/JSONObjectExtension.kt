package co.ab180.airbridge.core.common.extension

import org.json.JSONObject

/**
 * With [nullIfJsonNull], a JSON null reads as null.
 */
fun JSONObject.opt(name: String, nullIfJsonNull: Boolean): Any? =
    opt(name).takeUnless { nullIfJsonNull && it == JSONObject.NULL }

/**
 * A missing key and a JSON null both give null.
 */
fun JSONObject.optNullableString(name: String): String? = opt(name, true)?.toString()
