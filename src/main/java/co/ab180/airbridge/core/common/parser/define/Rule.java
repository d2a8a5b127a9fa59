/*
 * Base class for per-type JSON conversion rules: subclasses implement toJson and fromJson, build
 * outgoing objects with newJsonObject, and look up per-field settings in a map that
 * setClassParseInfo injects.
 */
package co.ab180.airbridge.core.common.parser.define;

import co.ab180.airbridge.core.common.parser.json.JSONObjectEx;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Rule<T> {

    private Map<String, String> classParseInfo;

    /**
     * Returns an empty string both when no map has been set and when the field has no entry, so
     * callers never need a null check.
     */
    protected final String lookupParseInfo(String fieldName) {
        String result = "";
        if (classParseInfo != null) {
            result = classParseInfo.get(fieldName);
            if (result == null) {
                result = "";
            }
        }
        return result;
    }

    protected final JSONObject newJsonObject() {
        return new JSONObjectEx();
    }

    public abstract JSONObject toJson(T obj) throws IllegalAccessException;

    public abstract T fromJson(JSONObject jsonObject) throws IllegalAccessException, JSONException;

    public final void setClassParseInfo(Map<String, String> map) {
        classParseInfo = map;
    }
}
