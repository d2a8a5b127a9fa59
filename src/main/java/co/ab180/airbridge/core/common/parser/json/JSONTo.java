/*
 * Converts between Java values and org.json trees in both directions. convertTo turns an object
 * into a JSON-ready value, handing collections to extension helpers and all other objects to
 * Parser. The four to* methods walk a JSONArray or JSONObject recursively, turning nested arrays
 * into Lists and objects into insertion-ordered Maps. The plain variants drop null entries and the
 * NullableValue variants keep them, and each variant recurses only into itself, so the choice
 * holds at every depth.
 */
package co.ab180.airbridge.core.common.parser.json;

import co.ab180.airbridge.core.common.extension.JSONArrayExtensionKt;
import co.ab180.airbridge.core.common.extension.JSONObjectExtensionKt;
import co.ab180.airbridge.core.common.extension.ListExtensionKt;
import co.ab180.airbridge.core.common.extension.MapExtensionKt;
import co.ab180.airbridge.core.common.extension.PairExtensionKt;
import co.ab180.airbridge.core.common.parser.Parser;

import kotlin.Pair;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class JSONTo {
    public static final JSONTo INSTANCE = new JSONTo();

    private JSONTo() {
    }

    /**
     * Check order matters: excluded values come back unchanged and string-converted values as text
     * before any collection test. Arrays, sets, lists, maps and pairs become JSON, and
     * everything else goes to Parser.toJsonObject.
     */
    public final Object convertTo(Object obj) throws IllegalAccessException {
        if (ConversionUtils.INSTANCE.isExcludedFromConversion(obj)) {
            return obj;
        }
        if (ConversionUtils.INSTANCE.shouldConvertToString(obj)) {
            return obj.toString();
        }
        // Object arrays and sets are first copied into lists so that one list helper builds all
        // three kinds; primitive arrays such as int[] are not Object[] and do not match here.
        if (obj instanceof Object[]) {
            return ListExtensionKt.toJSONArray(ArraysKt.toList((Object[]) obj));
        }
        if (obj instanceof Set) {
            return ListExtensionKt.toJSONArray(CollectionsKt.toList((Iterable) obj));
        }
        if (obj instanceof List) {
            return ListExtensionKt.toJSONArray((List) obj);
        }
        if (obj instanceof Map) {
            return MapExtensionKt.toJSONObject((Map) obj);
        }
        if (obj instanceof Pair) {
            return PairExtensionKt.toJSONObject((Pair) obj);
        }
        return Parser.INSTANCE.toJsonObject(obj);
    }

    /**
     * Elements for which opt yields null are skipped, so positions shift: if index 1 of a
     * three-element array yields null, the list holds two items and index 2 moves to index 1.
     */
    public final List<Object> toArray(JSONArray jsonArray) {
        ArrayList<Object> arrayList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            Object opt = JSONArrayExtensionKt.opt(jsonArray, i, true);
            if (opt instanceof JSONArray) {
                opt = toArray((JSONArray) opt);
            } else if (opt instanceof JSONObject) {
                opt = toMap((JSONObject) opt);
            }
            if (opt != null) {
                arrayList.add(opt);
            }
        }
        return arrayList;
    }

    /**
     * Same walk as toArray but keeps null results, so the list size always equals
     * jsonArray.length() and each position matches the source.
     */
    public final List<Object> toArrayNullableValue(JSONArray jsonArray) {
        ArrayList<Object> arrayList = new ArrayList<>();
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            Object opt = JSONArrayExtensionKt.opt(jsonArray, i, true);
            if (opt instanceof JSONArray) {
                opt = toArrayNullableValue((JSONArray) opt);
            } else if (opt instanceof JSONObject) {
                opt = toMapNullableValue((JSONObject) opt);
            }
            arrayList.add(opt);
        }
        return arrayList;
    }

    public final Map<String, Object> toMap(JSONObject jsonObject) {
        // LinkedHashMap keeps the order in which keys() yields the names, so the map iterates in
        // the same order as the source.
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object opt = JSONObjectExtensionKt.opt(jsonObject, next, true);
            if (opt instanceof JSONArray) {
                opt = toArray((JSONArray) opt);
            } else if (opt instanceof JSONObject) {
                opt = toMap((JSONObject) opt);
            }
            // Keys whose value comes back null are left out entirely, so containsKey is false for
            // them instead of mapping to null.
            if (opt != null) {
                linkedHashMap.put(next, opt);
            }
        }
        return linkedHashMap;
    }

    public final Map<String, Object> toMapNullableValue(JSONObject jsonObject) {
        Map<String, Object> linkedHashMap = new LinkedHashMap<>();
        Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object opt = JSONObjectExtensionKt.opt(jsonObject, next, true);
            if (opt instanceof JSONArray) {
                opt = toArrayNullableValue((JSONArray) opt);
            } else if (opt instanceof JSONObject) {
                opt = toMapNullableValue((JSONObject) opt);
            }
            // Null results are stored as real mappings, so the map size equals the number of keys
            // iterated.
            linkedHashMap.put(next, opt);
        }
        return linkedHashMap;
    }
}
