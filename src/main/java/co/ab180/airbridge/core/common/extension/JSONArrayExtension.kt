package co.ab180.airbridge.core.common.extension

import org.json.JSONArray
import org.json.JSONObject

/**
 * With [nullIfJsonNull], a JSON null reads as null.
 */
fun JSONArray.opt(index: Int, nullIfJsonNull: Boolean): Any? =
    opt(index).takeUnless { nullIfJsonNull && it == JSONObject.NULL }
