/*
 * A JSONArray that drops infinite and NaN numbers instead of storing them; both put overloads then
 * return the array unchanged, so its length does not grow.
 */
package co.ab180.airbridge.core.common.parser.json;

import org.json.JSONArray;
import org.json.JSONException;

public final class JSONArrayEx extends JSONArray {
    @Override // org.json.JSONArray
    public JSONArray put(double value) throws JSONException {
        return (Double.isInfinite(value) || Double.isNaN(value)) ? this : super.put(value);
    }

    @Override // org.json.JSONArray
    public JSONArray put(Object value) {
        // Float gets its own float test; any other Number, such as Integer or Double, is widened
        // to double for the same test.
        if (value instanceof Float) {
            float floatValue = ((Number) value).floatValue();
            if (Float.isInfinite(floatValue) || Float.isNaN(floatValue)) {
                return this;
            }
        } else if (value instanceof Number) {
            double doubleValue = ((Number) value).doubleValue();
            if (Double.isInfinite(doubleValue) || Double.isNaN(doubleValue)) {
                return this;
            }
        }
        return super.put(value);
    }
}
