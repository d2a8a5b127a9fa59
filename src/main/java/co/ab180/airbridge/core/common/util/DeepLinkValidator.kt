/*
 * Filters out deep links that target the Expo development client.
 */
package co.ab180.airbridge.core.common.util

import android.content.Context
import co.ab180.airbridge.core.common.extension.toUri

object DeepLinkValidator {

    private const val expoDevClientHost = "expo-development-client"

    fun isValid(context: Context, uri: String): Boolean = !(uri.toUri().scheme == context.packageName && uri.toUri().host == expoDevClientHost)
}
