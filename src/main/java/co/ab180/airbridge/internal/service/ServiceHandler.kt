/*
 * Tracks in-app purchases while this handler holds a billing client. Starting builds and connects
 * a client with a purchase listener. For each successful update, that listener tracks every
 * purchase parsePurchase can read as an SDK-originated in_app_purchase event, passing the
 * purchase's signature as an option. Stopping or closing ends the connection and drops the client.
 * The client field is the only on/off state, so tracking reads as enabled exactly while a client
 * is held.
 */
package co.ab180.airbridge.internal.service

import android.content.Context
import co.ab180.airbridge.common.Event
import co.ab180.airbridge.core.common.di.DebrisComponent
import co.ab180.airbridge.core.common.di.named
import co.ab180.airbridge.core.common.log.AbTimber
import co.ab180.airbridge.internal.Tracker
import co.ab180.airbridge.internal.billing.BillingClientWrapper
import co.ab180.airbridge.internal.billing.BillingResultWrapper
import co.ab180.airbridge.internal.billing.BillingStateListener
import co.ab180.airbridge.internal.billing.PurchaseWrapper
import co.ab180.airbridge.internal.billing.PurchasesUpdatedListener
import co.ab180.airbridge.internal.network.model.GoalType
import co.ab180.airbridge.internal.network.model.NetworkRequest
import co.ab180.airbridge.internal.network.parsePurchase
import java.io.Closeable

/**
 * In-app purchase tracking: while on, each purchase the store's billing client reports is tracked
 * as a purchase event carrying what [parsePurchase] reads from it.
 */
interface ServiceHandler : Closeable {
    fun startInAppPurchaseTracking()

    fun stopInAppPurchaseTracking()

    fun isInAppPurchaseTrackingEnabled(): Boolean
}

class ServiceHandlerImpl(private val tag: String) : ServiceHandler {
    private val context by DebrisComponent.inject(Context::class.java)
    private val tracker by DebrisComponent.inject(Tracker::class.java, named(tag))

    /**
     * Volatile because isInAppPurchaseTrackingEnabled reads this field without the lock that start
     * and stop take.
     */
    @Volatile
    private var client: BillingClientWrapper? = null

    private val purchasesListener = object : PurchasesUpdatedListener() {
        override fun onPurchasesUpdated(billingResult: BillingResultWrapper?, purchases: MutableList<PurchaseWrapper>?) {
            // A null result or any response code other than OK is ignored, and a null purchase
            // list counts as empty; purchases for which parsePurchase returns null are skipped.
            if (billingResult?.responseCode != BillingClientWrapper.BillingResponseCode.OK) return
            purchases.orEmpty().mapNotNull { parsePurchase(it) }.forEach { purchase ->
                tracker.trackEvent(
                    GoalType.UNDEFINED, NetworkRequest.SDK,
                    Event(PURCHASE_CATEGORY, purchase.attributes, null),
                    mapOf("purchaseSignature" to purchase.signature)
                )
            }
        }
    }

    private val stateListener = object : BillingStateListener() {
        override fun onBillingSetupFinished(billingResult: BillingResultWrapper?) {
            AbTimber.getTree(tag).d("Billing client set up: ${billingResult?.responseCode}")
        }

        override fun onBillingServiceDisconnected() {
            AbTimber.getTree(tag).d("Billing client disconnected")
        }
    }

    @Synchronized
    override fun startInAppPurchaseTracking() {
        // A repeat start keeps the first client instead of opening a second connection.
        if (client != null) return
        // Any exception while building or connecting leaves client null, so tracking reads as off
        // and a later call can try again.
        client = runCatching {
            BillingClientWrapper.createBuilder(context)
                .setPurchasesUpdatedListener(purchasesListener)
                .enablePendingPurchases()
                .build()
                .also { it.startConnection(stateListener) }
        }.onFailure {
            AbTimber.getTree(tag).w("In-app purchase tracking needs the billing client: $it")
        }.getOrNull()
    }

    @Synchronized
    override fun stopInAppPurchaseTracking() {
        // Errors from endConnection are swallowed, so the client is still cleared.
        client?.let { runCatching { it.endConnection() } }
        client = null
    }

    override fun isInAppPurchaseTrackingEnabled(): Boolean = client != null

    override fun close() = stopInAppPurchaseTracking()

    companion object {
        const val PURCHASE_CATEGORY = "in_app_purchase"
    }
}
