/*
 * Serves as the InvocationHandler behind a proxy of the billing library's
 * PurchasesUpdatedListener. invoke turns the raw arguments into wrappers and hands them to the
 * subclass's onPurchasesUpdated.
 */
package co.ab180.airbridge.internal.billing;

import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionException;
import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionListener;

import org.jetbrains.annotations.Nullable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public abstract class PurchasesUpdatedListener extends ReflectionListener {

    /**
     * BillingClientBuilder.setPurchasesUpdatedListener loads this class to build the proxy.
     */
    static final String PURCHASES_UPDATED_LISTENER_CLASS_NAME = "com.android.billingclient.api.PurchasesUpdatedListener";

    public abstract void onPurchasesUpdated(
            @Nullable BillingResultWrapper billingResult,
            @Nullable List<PurchaseWrapper> purchases
    ) throws ReflectionException;

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            final BillingResultWrapper billingResult;
            // The first argument is the raw billing result; if it is null, billingResult is null.
            if (args[0] != null) {
                billingResult = new BillingResultWrapper(args[0]);
            } else {
                billingResult = null;
            }

            List<PurchaseWrapper> purchases = null;
            // If there is no second argument, or it is not a List, purchases stays null, which
            // differs from an empty list.
            if (args.length > 1 && args[1] instanceof List) {
                final List<?> rawPurchases = (List<?>) args[1];
                purchases = new ArrayList<>();
                for (Object rawPurchase : rawPurchases) {
                    // Null entries are skipped, so the wrapped list can be shorter than the raw
                    // one.
                    if (rawPurchase != null) {
                        purchases.add(new PurchaseWrapper(rawPurchase));
                    }
                }
            }

            // Without a billing result the callback is not called at all.
            if (billingResult != null) {
                onPurchasesUpdated(billingResult, purchases);
            }
        } catch (Exception e) {
            // Every exception, including one thrown by the subclass callback, is printed and
            // swallowed, so the proxied call never throws back into the library.
            e.printStackTrace();
        }
        // Returns null for every proxied call.
        return null;
    }
}
