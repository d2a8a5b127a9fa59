/*
 * Serves as the invocation handler of a reflective listener proxy. invoke picks the callback by
 * method name: onBillingSetupFinished gets its first argument wrapped in a BillingResultWrapper,
 * and onBillingServiceDisconnected is forwarded as is. Subclasses supply the two typed callbacks.
 */
package co.ab180.airbridge.internal.billing;

import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionException;
import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionListener;

import java.lang.reflect.Method;

/**
 * Turns the billing library's BillingClientStateListener calls into typed callbacks.
 */
public abstract class BillingStateListener extends ReflectionListener {

    public abstract void onBillingSetupFinished(BillingResultWrapper billingResult) throws ReflectionException;

    public abstract void onBillingServiceDisconnected();

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // Any exception from the wrapping or from a subclass callback is caught and printed, so it
        // never returns to the billing library.
        try {
            // A setup call with no arguments or a null first argument is ignored, with no
            // callback.
            if ("onBillingSetupFinished".equals(method.getName()) && args != null && args[0] != null) {
                onBillingSetupFinished(new BillingResultWrapper(args[0]));
            } else if ("onBillingServiceDisconnected".equals(method.getName())) {
                onBillingServiceDisconnected();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both forwarded callbacks return nothing, so null is the result of every dispatched call.
        return null;
    }
}
