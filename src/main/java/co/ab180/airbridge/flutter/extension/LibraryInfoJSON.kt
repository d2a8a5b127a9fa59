/*
 * Reads the bundled asset libraryInfo.json and parses it into a JSONObject. When the asset is
 * missing, unreadable or malformed, it logs a warning and returns null instead of throwing.
 */
package co.ab180.airbridge.flutter.extension

import android.content.Context
import android.util.Log
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

object LibraryInfoJSON {

    fun load(context: Context): JSONObject? {
        return try {
            // The use block closes the reader even when reading or parsing throws.
            context.assets.open("libraryInfo.json").bufferedReader().use {
                JSONObject(it.readText())
            }
        } catch (e: IOException) {
            Log.w("AirbridgeFlutter", "The file libraryInfo.json could not be read.", e)
            null
        } catch (e: JSONException) {
            Log.w("AirbridgeFlutter", "The file libraryInfo.json is not in json format")
            null
        } catch (e: Throwable) {
            Log.w("AirbridgeFlutter", "Unknown error processing libraryInfo.json", e)
            null
        }
    }
}
