/*
 * Thin entry points that turn a list, or a map with string keys, into an org.json array or object
 * through the shared extension functions.
 */
package co.ab180.airbridge.core.common.parser.json

import co.ab180.airbridge.core.common.extension.toJSONArray
import co.ab180.airbridge.core.common.extension.toJSONObject
import org.json.JSONArray
import org.json.JSONObject

object JSONFrom {
    fun fromArray(list: List<Any?>): JSONArray = list.toJSONArray()

    fun fromMap(map: Map<String, Any?>): JSONObject = map.toJSONObject()
}
