/*
 * Builds a fresh instance of the rule class named by the model's RuleWith annotation on each call,
 * gives it the model's map from field names to JSON keys, and lets it convert in either direction.
 */
package co.ab180.airbridge.core.common.parser

import co.ab180.airbridge.core.common.parser.define.Rule
import org.json.JSONObject

/**
 * Converts models annotated with [RuleWith] through their rule, which reads the JSON keys given by
 * [SerializedName].
 */
object Parser {

    @Throws(IllegalAccessException::class)
    fun toJsonObject(obj: Any): Any = ruleOf(obj.javaClass).toJson(obj)

    @Throws(IllegalAccessException::class, org.json.JSONException::class)
    fun <T> fromJson(json: JSONObject, type: Class<T>): T = ruleOf(type).fromJson(json)

    @Suppress("UNCHECKED_CAST")
    private fun <T> ruleOf(type: Class<T>): Rule<T> {
        val ruleWith = type.getAnnotation(RuleWith::class.java)
            ?: throw IllegalAccessException("No rule for ${type.name}")
        val rule = ruleWith.value.java.getDeclaredConstructor().newInstance() as Rule<T>
        // Only fields declared on the model class itself that carry SerializedName enter the map,
        // so unannotated and inherited fields are left out.
        rule.setClassParseInfo(
            type.declaredFields.mapNotNull { field ->
                field.getAnnotation(SerializedName::class.java)?.let { field.name to it.value }
            }.toMap()
        )
        return rule
    }
}
