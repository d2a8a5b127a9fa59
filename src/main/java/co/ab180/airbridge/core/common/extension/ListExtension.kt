package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONArrayEx
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each element is converted by [JSONTo.convertTo]; null becomes a JSON null.
 */
fun List<*>.toJSONArray(): JSONArray {
    val array = JSONArrayEx()
    forEach { array.put(if (it == null) JSONObject.NULL else JSONTo.INSTANCE.convertTo(it)) }
    return array
}
