package co.ab180.airbridge.internal.hybrid

import android.webkit.JavascriptInterface
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named

/**
 * The object added to a WebView: the page's script posts its commands to it.
 */
interface AirbridgeJavascriptInterface {
    @JavascriptInterface
    fun postCommand(command: String)
}

class AirbridgeJavascriptInterfaceImpl(private val tag: String) : AirbridgeJavascriptInterface {
    private val hybridHandler by DebrisComponent.inject(HybridHandler::class.java, named(tag))

    @JavascriptInterface
    override fun postCommand(command: String) = hybridHandler.handleCommand(command)
}
