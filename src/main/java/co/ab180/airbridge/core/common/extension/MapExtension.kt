package co.ab180.airbridge.core.common.extension

import co.ab180.airbridge.core.common.parser.json.JSONObjectEx
import co.ab180.airbridge.core.common.parser.json.JSONTo
import org.json.JSONObject

/**
 * Keys become strings and values are converted by [JSONTo.convertTo]; a null value stays as a
 * JSON null, so the key is kept.
 */
fun Map<*, *>.toJSONObject(): JSONObject {
    val json = JSONObjectEx()
    forEach { (key, value) ->
        json.put(key.toString(), if (value == null) JSONObject.NULL else JSONTo.INSTANCE.convertTo(value))
    }
    return json
}
