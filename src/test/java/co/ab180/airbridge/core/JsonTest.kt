/*
 * Checks conversions between Kotlin values and org.json. JSONFrom writes maps, lists, arrays,
 * sets, pairs and enums as JSON. JSONTo reads them back: toMapNullableValue keeps nulls, while
 * toMap and toArray drop them. Parser maps network models to and from JSON through their
 * serialized names, and models nested inside maps go through the same rules.
 */
package co.ab180.airbridge.core

import co.ab180.airbridge.core.common.parser.Parser
import co.ab180.airbridge.core.common.parser.json.JSONFrom
import co.ab180.airbridge.core.common.parser.json.JSONTo
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.response.DeferredDeeplinkResult
import co.ab180.airbridge.internal.network.response.EventBlockListResult
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkInfo
import co.ab180.airbridge.internal.network.response.GeneratedTrackingLinkResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonTest {

    @Test
    fun mapsAndListsGoToJsonAndBack() {
        // The input holds types with no JSON form of their own. The expected map shows that an
        // array and a set become lists, a Pair becomes a one-entry object, and an enum becomes its
        // name.
        val json = JSONFrom.fromMap(
            mapOf(
                "text" to "x", "number" to 2, "none" to null,
                "nested" to mapOf("list" to listOf(1, "two", null, listOf(true))),
                "array" to arrayOf("a"), "set" to setOf("b"), "pair" to ("k" to "v"), "enum" to GoalType.OPEN,
            )
        )
        val expected = mapOf(
            "text" to "x", "number" to 2, "none" to null,
            "nested" to mapOf("list" to listOf(1, "two", null, listOf(true))),
            "array" to listOf("a"), "set" to listOf("b"), "pair" to mapOf("k" to "v"), "enum" to "OPEN",
        )
        // Round-trips through toString and a fresh JSONObject, so the values are checked as parsed
        // text. The top-level "none" and the null inside the nested list both survive.
        assertEquals(expected, JSONTo.INSTANCE.toMapNullableValue(JSONObject(json.toString())))
        // The plain conversion leaves nulls out.
        assertEquals(listOf(1, "two", listOf(true)), JSONTo.INSTANCE.toArray(JSONFrom.fromArray(listOf(1, "two", null, listOf(true)))))
        // Of the eight keys, toMap drops only "none", whose value is null.
        assertEquals(setOf("text", "number", "nested", "array", "set", "pair", "enum"), JSONTo.INSTANCE.toMap(json).keys)
    }

    @Test
    fun nonFiniteNumbersAreSkipped() {
        val json = JSONFrom.fromMap(
            mapOf("nan" to Double.NaN, "infinite" to Float.POSITIVE_INFINITY, "finite" to 1.5,
                "list" to listOf(1, Double.NEGATIVE_INFINITY, Float.NaN, 2))
        )
        // org.json cannot write non-finite numbers, so NaN and the infinities are dropped, both as
        // map values and as list elements. For example, [1, -Infinity, NaN, 2] comes back as [1,
        // 2].
        assertEquals(mapOf("finite" to 1.5, "list" to listOf(1, 2)), JSONTo.INSTANCE.toMap(JSONObject(json.toString())))
    }

    @Test
    fun ruleModelsUseTheirSerializedNames() {
        val link = GeneratedTrackingLinkResult(GeneratedTrackingLinkInfo("https://s.example/1", "https://q.example/1"))
        val json = Parser.toJsonObject(link) as JSONObject
        // The URL is read under "data" and "qrcodeURL", which are the serialized names the model's
        // rule writes.
        assertEquals("https://q.example/1", json.getJSONObject("data").getString("qrcodeURL"))
        assertEquals(link, Parser.fromJson(json, GeneratedTrackingLinkResult::class.java))

        // A JSON null for deeplink parses to a Kotlin null in the model.
        assertEquals(
            DeferredDeeplinkResult(5, null, "enc"),
            Parser.fromJson(JSONObject("""{"at":5,"deeplink":null,"encryptedClickTimestamp":"enc"}"""), DeferredDeeplinkResult::class.java)
        )
        val blockList = EventBlockListResult(true, listOf("a", "b"), null)
        assertEquals(blockList, Parser.fromJson(Parser.toJsonObject(blockList) as JSONObject, EventBlockListResult::class.java))

        // A model inside a map goes through its rule as well.
        val inMap = JSONFrom.fromMap(mapOf("app" to AppInfo("1.0", "7", "app.host")))
        // AppInfo placed in a plain map is still written through its rule, so versionCode appears
        // as "7".
        assertEquals("7", inMap.getJSONObject("app").getString("versionCode"))
        // A value with no rule and no JSON form is rejected with IllegalAccessException rather
        // than written somehow.
        assertThrows(IllegalAccessException::class.java) { JSONFrom.fromMap(mapOf("x" to Any())) }
    }
}
