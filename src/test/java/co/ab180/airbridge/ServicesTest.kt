/*
 * Each test initializes the SDK and checks one integration through the events the backend
 * receives. Web commands are JSON strings. They are posted either through the JavaScript interface
 * registered on a WebView or handed straight to handleWebInterfaceCommand, and both routes end as
 * app events. Purchases pushed through the billing client produce an event only while purchase
 * tracking is started. The uninstall check looks at the push's data map.
 */
package co.ab180.airbridge

import android.webkit.WebView
import co.ab180.airbridge.internal.hybrid.AirbridgeJavascriptInterface
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The web interface, in-app purchase tracking and the uninstall-tracking check. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest : SdkTestSupport() {

    /**
     * Builds a trackEvent command for the category with one semantic attribute, value 3, which the
     * event's goal must carry.
     */
    private fun trackEvent(category: String) = """{"method":"trackEvent","category":"$category","semanticAttributes":{"value":3}}"""

    @Test
    fun webInterfaceCommandsRunTheSdkCalls() {
        initialize()
        val webView = WebView(app)
        sdk.setWebInterface(webView, "bridge")
        assertTrue(sdk.createWebInterfaceScript("bridge", null).contains("bridge.postCommand("))
        (shadowOf(webView).getJavascriptInterface("bridge") as AirbridgeJavascriptInterface).postCommand(trackEvent("from.page"))
        awaitEvents(1)
        // A setUserID command before the next event shows that commands change SDK state as well
        // as send events.
        sdk.handleWebInterfaceCommand("""{"method":"setUserID","value":"web-user"}""")
        sdk.handleWebInterfaceCommand(trackEvent("from.command"))
        val events = awaitEvents(2)
        assertEquals(listOf("undefined:from.page", "undefined:from.command"), events.map { it.kind() })
        assertEquals(3, events[0].getJSONObject("eventData").getJSONObject("goal").getJSONObject("semanticAttributes").getInt("value"))
        assertEquals("web-user", events[1].getJSONObject("user").getString("externalUserID"))
    }

    @Test
    fun purchasesAreTrackedOnlyWhileInAppPurchaseTrackingIsOn() {
        initialize()
        // Built from the purchase JSON and a signature. Its orderId and quantity must reach the
        // event's semantic attributes.
        val purchase = Purchase("""{"orderId":"GPA.1","productId":"gem","quantity":2}""", "sig")
        sdk.startInAppPurchaseTracking()
        assertTrue(sdk.isInAppPurchaseTrackingEnabled())
        BillingClient.deliverPurchases(listOf(purchase))
        val goal = awaitEvents(1)[0].getJSONObject("eventData").getJSONObject("goal")
        assertEquals("in_app_purchase", goal.getString("category"))
        assertEquals("GPA.1", goal.getJSONObject("semanticAttributes").getString("orderId"))
        assertEquals(2, goal.getJSONObject("semanticAttributes").getInt("quantity"))

        sdk.stopInAppPurchaseTracking()
        assertFalse(sdk.isInAppPurchaseTrackingEnabled())
        // Delivered after stopping: a purchase event would make the second event something other
        // than after.stop.
        BillingClient.deliverPurchases(listOf(purchase))
        sdk.trackEvent("after.stop")
        assertEquals("undefined:after.stop", awaitEvents(2)[1].kind())
    }

    @Test
    fun onlyTheSdksOwnPushIsAnUninstallTrackingNotification() {
        initialize()
        // Only a data map with the marker key counts; an ordinary message's data does not.
        assertTrue(sdk.isUninstallTrackingNotification(RemoteMessage(mapOf("airbridge-uninstall-tracking" to "true"))))
        assertFalse(sdk.isUninstallTrackingNotification(RemoteMessage(mapOf("title" to "sale"))))
    }
}
