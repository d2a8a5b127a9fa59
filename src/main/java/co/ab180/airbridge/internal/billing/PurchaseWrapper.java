/*
 * Wraps a billing-library Purchase object by reflection and returns its original JSON and its
 * signature, each read by calling the method of the same name on the wrapped instance.
 */
package co.ab180.airbridge.internal.billing;

import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionException;
import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionObject;

import org.jetbrains.annotations.NotNull;

public class PurchaseWrapper extends ReflectionObject {

    private static final String PURCHASE_CLASS_NAME = "com.android.billingclient.api.Purchase";

    private static final String GET_ORIGINAL_JSON_METHOD = "getOriginalJson";

    private static final String GET_SIGNATURE_METHOD = "getSignature";

    /**
     * Package-private, so raw purchases are wrapped by package code such as
     * PurchasesUpdatedListener.invoke.
     */
    PurchaseWrapper(Object purchase) throws ReflectionException {
        super(PURCHASE_CLASS_NAME, purchase);
    }

    @NotNull
    public String getOriginalJson() throws ReflectionException {
        return (String) invokeMethod(GET_ORIGINAL_JSON_METHOD);
    }

    @NotNull
    public String getSignature() throws ReflectionException {
        return (String) invokeMethod(GET_SIGNATURE_METHOD);
    }
}
