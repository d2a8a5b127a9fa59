package co.ab180.airbridge.core.common.parser.json

import org.json.JSONArray
import org.json.JSONObject

object ConversionUtils {
    /**
     * Values JSON holds as they are.
     */
    fun isExcludedFromConversion(obj: Any?): Boolean =
        obj == null || obj == JSONObject.NULL || obj is String || obj is Number || obj is Boolean ||
            obj is JSONObject || obj is JSONArray

    /**
     * Values JSON holds as their text, such as a character, an enum constant or a Uri.
     */
    fun shouldConvertToString(obj: Any?): Boolean =
        obj is Char || obj is CharSequence || obj is Enum<*> || obj is android.net.Uri
}
