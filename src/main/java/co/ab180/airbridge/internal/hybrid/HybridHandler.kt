/*
 * Lets a page inside a WebView reach the SDK. createScript builds the script that defines
 * window.airbridge, whose functions put their arguments and a method name into one JSON string and
 * post it to the native object. handleCommand parses each posted string and runs the matching
 * tracker or session state call. The script's method names come from the companion lists and must
 * match the strings handleCommand switches on.
 */
package co.ab180.airbridge.internal.hybrid

import co.ab180.airbridge.common.Event
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.core.common.parser.json.JSONTo
import co.ab180.airbridge.internal.Tracker
import co.ab180.airbridge.internal.database.session.SessionState
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.model.NetworkRequest
import org.json.JSONObject

/**
 * The web side of the SDK: the script a page runs to reach the native interface, and the commands
 * it sends, each a JSON object {"method": ..., arguments by name} run like the public call.
 */
interface HybridHandler {
    fun createScript(interfaceName: String?, customAction: String?): String

    fun handleCommand(command: String)
}

class HybridHandlerImpl(private val tag: String) : HybridHandler {
    private val tracker by DebrisComponent.inject(Tracker::class.java, named(tag))
    private val sessionState by DebrisComponent.inject(SessionState::class.java, named(tag))

    override fun createScript(interfaceName: String?, customAction: String?): String {
        val native = interfaceName ?: DEFAULT_INTERFACE_NAME
        // send adds method to the argument object last, so setUserID('u1') posts
        // {"value":"u1","method":"setUserID"}; a call with no arguments posts only the method.
        val send = "function(m,a){a=a||{};a.method=m;$native.postCommand(JSON.stringify(a));}"
        // customAction is pasted in after window.airbridge is set, inside the same function, so it
        // can use send and the new object; null adds nothing.
        return "(function(){var send=$send;window.airbridge={" +
            "trackEvent:function(c,s,u){send('trackEvent',{category:c,semanticAttributes:s,customAttributes:u});}," +
            VALUE_METHODS.joinToString("") { "$it:function(v){send('$it',{value:v});}," } +
            KEY_VALUE_METHODS.joinToString("") { "$it:function(k,v){send('$it',{key:k,value:v});}," } +
            "clearUser:function(){send('clearUser');}};" + customAction.orEmpty() + "})();"
    }

    override fun handleCommand(command: String) {
        // A command that is not a JSON object is logged and dropped.
        val json = runCatching { JSONObject(command) }.getOrElse {
            AbTimber.getTree(tag).w("Web interface command is not a JSON object: $command")
            return
        }
        val key = json.optString("key")
        // JSON null and an absent value both become null. The key/value commands treat that as
        // removing the key, and the single-value setters as clearing the field. An absent key
        // reads as an empty string.
        val value = json.opt("value")?.takeIf { it != JSONObject.NULL }
        // Attributes that are not JSON objects reach the event as null.
        when (json.optString("method")) {
            "trackEvent" -> tracker.trackEvent(
                GoalType.UNDEFINED, NetworkRequest.USER,
                Event(
                    json.getString("category"),
                    json.optJSONObject("semanticAttributes")?.let { JSONTo.INSTANCE.toMap(it) },
                    json.optJSONObject("customAttributes")?.let { JSONTo.INSTANCE.toMap(it) },
                ),
                null
            )
            "setUserID" -> tracker.setUserId(value?.toString())
            "setUserEmail" -> sessionState.setUserEmail(value?.toString())
            "setUserPhone" -> sessionState.setUserPhone(value?.toString())
            "setUserAttribute" -> value?.let { sessionState.setUserAttribute(key, it) } ?: sessionState.removeUserAttribute(key)
            "setUserAlias" -> value?.let { sessionState.setUserAlias(key, it.toString()) } ?: sessionState.removeUserAlias(key)
            "setDeviceAlias" -> value?.let { sessionState.setDeviceAlias(key, it.toString()) } ?: sessionState.removeDeviceAlias(key)
            "clearUser" -> sessionState.reset()
            else -> AbTimber.getTree(tag).w("Unknown web interface command: $command")
        }
    }

    companion object {
        const val DEFAULT_INTERFACE_NAME = "AirbridgeNative"
        private val VALUE_METHODS = listOf("setUserID", "setUserEmail", "setUserPhone")
        private val KEY_VALUE_METHODS = listOf("setUserAttribute", "setUserAlias", "setDeviceAlias")
    }
}
