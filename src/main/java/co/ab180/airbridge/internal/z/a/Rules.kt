/*
 * Converts each network model to an org.json object and back, with one Rule per model. Every key
 * comes from lookupParseInfo and the property name, so the JSON names live in one place. Nested
 * models and lists go through Parser with the element class. The strict getters getString,
 * getLong, getBoolean, getJSONArray and getJSONObject throw JSONException when their key is
 * absent, so those fields are required on input.
 */
package co.ab180.airbridge.internal.z.a

import co.ab180.airbridge.core.common.extension.optNullableString
import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.core.common.parser.define.Rule
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.DeferredDeeplinkPriority
import co.ab180.airbridge.internal.network.model.DeferredDeeplinkPriorityItem
import co.ab180.airbridge.internal.network.response.DeferredDeeplinkResult
import co.ab180.airbridge.internal.network.response.EventBlockListResult
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkResult
import co.ab180.airbridge.internal.network.response.TrackingLinkResult
import org.json.JSONArray
import org.json.JSONObject

// The rules of the models in internal.network: each writes and reads the JSON keys that the
// model's @SerializedName annotations give (lookupParseInfo).

class AppInfoRule : Rule<AppInfo>() {
    override fun toJson(obj: AppInfo): JSONObject = newJsonObject()
        .put(lookupParseInfo("version"), obj.version)
        .put(lookupParseInfo("versionCode"), obj.versionCode)
        .put(lookupParseInfo("packageName"), obj.packageName)

    /**
     * All three fields are required; getString also returns the text of a numeric value, so a
     * versionCode sent as a number still reads.
     */
    override fun fromJson(jsonObject: JSONObject) = AppInfo(
        jsonObject.getString(lookupParseInfo("version")),
        jsonObject.getString(lookupParseInfo("versionCode")),
        jsonObject.getString(lookupParseInfo("packageName")),
    )
}

class DeferredDeeplinkPriorityItemRule : Rule<DeferredDeeplinkPriorityItem>() {
    /**
     * In org.json, put with a null value removes the key, so null fields are left out here;
     * fromJson reads them with optNullableString.
     */
    override fun toJson(obj: DeferredDeeplinkPriorityItem): JSONObject = newJsonObject()
        .put(lookupParseInfo("appName"), obj.appName)
        .put(lookupParseInfo("encryptedClickTimestamp"), obj.encryptedClickTimestamp)
        .put(lookupParseInfo("airbridgeGeneratedUUID"), obj.airbridgeGeneratedUUID)

    override fun fromJson(jsonObject: JSONObject) = DeferredDeeplinkPriorityItem(
        jsonObject.optNullableString(lookupParseInfo("appName")),
        jsonObject.optNullableString(lookupParseInfo("encryptedClickTimestamp")),
        jsonObject.optNullableString(lookupParseInfo("airbridgeGeneratedUUID")),
    )
}

class DeferredDeeplinkPriorityRule : Rule<DeferredDeeplinkPriority>() {
    override fun toJson(obj: DeferredDeeplinkPriority): JSONObject = newJsonObject()
        .put(lookupParseInfo("apps"), JSONArray(obj.apps.map { Parser.toJsonObject(it) }))

    /**
     * apps is required, and each element must be an object or getJSONObject throws; an empty array
     * yields an empty list, and array order is kept.
     */
    override fun fromJson(jsonObject: JSONObject): DeferredDeeplinkPriority {
        val apps = jsonObject.getJSONArray(lookupParseInfo("apps"))
        return DeferredDeeplinkPriority((0 until apps.length()).map {
            Parser.fromJson(apps.getJSONObject(it), DeferredDeeplinkPriorityItem::class.java)
        })
    }
}

internal class DeferredDeeplinkResultRule : Rule<DeferredDeeplinkResult>() {
    /**
     * timestamp is always written, while a null deeplink or encrypted value drops its key.
     */
    override fun toJson(obj: DeferredDeeplinkResult): JSONObject = newJsonObject()
        .put(lookupParseInfo("timestamp"), obj.timestamp)
        .put(lookupParseInfo("deeplink"), obj.deeplink)
        .put(lookupParseInfo("encrypted"), obj.encrypted)

    /**
     * A missing timestamp makes getLong throw.
     */
    override fun fromJson(jsonObject: JSONObject) = DeferredDeeplinkResult(
        jsonObject.getLong(lookupParseInfo("timestamp")),
        jsonObject.optNullableString(lookupParseInfo("deeplink")),
        jsonObject.optNullableString(lookupParseInfo("encrypted")),
    )
}

internal class EventBlockListResultRule : Rule<EventBlockListResult>() {
    override fun toJson(obj: EventBlockListResult): JSONObject = newJsonObject()
        .put(lookupParseInfo("eventBlockAll"), obj.eventBlockAll)
        .put(lookupParseInfo("eventBlockCategories"), JSONArray(obj.eventBlockCategories))
        .put(lookupParseInfo("eventBlockUpdatedTimestamp"), obj.eventBlockUpdatedTimestamp)

    /**
     * isNull is true both for an absent key and for a JSON null. A null updated timestamp, which
     * toJson leaves out, therefore reads back as null instead of making getLong throw. The flag
     * and the category array stay required, and each category is read with getString.
     */
    override fun fromJson(jsonObject: JSONObject): EventBlockListResult {
        val categories = jsonObject.getJSONArray(lookupParseInfo("eventBlockCategories"))
        val updated = lookupParseInfo("eventBlockUpdatedTimestamp")
        return EventBlockListResult(
            jsonObject.getBoolean(lookupParseInfo("eventBlockAll")),
            (0 until categories.length()).map { categories.getString(it) },
            if (jsonObject.isNull(updated)) null else jsonObject.getLong(updated),
        )
    }
}

internal class GeneratedTrackingLinkInfoRule : Rule<GeneratedTrackingLinkInfo>() {
    override fun toJson(obj: GeneratedTrackingLinkInfo): JSONObject = newJsonObject()
        .put(lookupParseInfo("shortURL"), obj.shortURL)
        .put(lookupParseInfo("qrcodeURL"), obj.qrcodeURL)

    override fun fromJson(jsonObject: JSONObject) = GeneratedTrackingLinkInfo(
        jsonObject.getString(lookupParseInfo("shortURL")),
        jsonObject.getString(lookupParseInfo("qrcodeURL")),
    )
}

internal class GeneratedTrackingLinkResultRule : Rule<GeneratedTrackingLinkResult>() {
    override fun toJson(obj: GeneratedTrackingLinkResult): JSONObject = newJsonObject()
        .put(lookupParseInfo("data"), Parser.toJsonObject(obj.data))

    /**
     * data must be a nested object; a missing key or a non-object value throws before Parser runs.
     */
    override fun fromJson(jsonObject: JSONObject) = GeneratedTrackingLinkResult(
        Parser.fromJson(jsonObject.getJSONObject(lookupParseInfo("data")), GeneratedTrackingLinkInfo::class.java)
    )
}

internal class TrackingLinkResultRule : Rule<TrackingLinkResult>() {
    /**
     * As in the other rules, null values drop their key here, and fromJson accepts their absence.
     */
    override fun toJson(obj: TrackingLinkResult): JSONObject = newJsonObject()
        .put(lookupParseInfo("appName"), obj.appName)
        .put(lookupParseInfo("deeplink"), obj.deeplink)
        .put(lookupParseInfo("fallback"), obj.fallback)

    override fun fromJson(jsonObject: JSONObject) = TrackingLinkResult(
        jsonObject.optNullableString(lookupParseInfo("appName")),
        jsonObject.optNullableString(lookupParseInfo("deeplink")),
        jsonObject.optNullableString(lookupParseInfo("fallback")),
    )
}
