/*
 * A JSONObject that leaves out entries whose value is an infinite or NaN number, for both the
 * double and the Object put overloads. It returns this unchanged, so chained puts carry on, and
 * all other values go to the base put.
 */
package co.ab180.airbridge.core.common.parser.json;

import org.json.JSONException;
import org.json.JSONObject;

public final class JSONObjectEx extends JSONObject {
    @Override // org.json.JSONObject
    public JSONObject put(String name, double value) throws JSONException {
        return (Double.isInfinite(value) || Double.isNaN(value)) ? this : super.put(name, value);
    }

    @Override // org.json.JSONObject
    public JSONObject put(String name, Object value) {
        try {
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
            return super.put(name, value);
        } catch (Throwable thrown) {
            // super.put declares JSONException, which this override cannot; rethrow it unchecked
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * Generic rethrow: the cast to T is unchecked and erased, so the original exception, checked
     * or not, propagates unchanged; the RuntimeException return type only lets the caller write
     * throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
