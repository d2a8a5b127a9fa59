/*
 * Reaches a BillingResult of the billing library through reflection on its class name and reads
 * its response code by invoking the method of the same name.
 */
package co.ab180.airbridge.internal.billing;

import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionException;
import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionObject;

public class BillingResultWrapper extends ReflectionObject {

    private static final String BILLING_RESULT_CLASS_NAME = "com.android.billingclient.api.BillingResult";

    /**
     * Package-private; BillingStateListener makes it from the raw object the library passes to its
     * callback.
     */
    BillingResultWrapper(Object billingResult) throws ReflectionException {
        super(BILLING_RESULT_CLASS_NAME, billingResult);
    }

    /**
     * One of {@link BillingClientWrapper.BillingResponseCode}.
     */
    public int getResponseCode() throws ReflectionException {
        // The reflected call returns an Object, and the cast unboxes it to int; reflection
        // failures surface as ReflectionException.
        return (int) invokeMethod("getResponseCode");
    }
}
