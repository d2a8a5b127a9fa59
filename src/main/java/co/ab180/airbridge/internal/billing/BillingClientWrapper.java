/*
 * Wraps the Play Billing library's BillingClient, its Builder and PendingPurchasesParams by
 * reflection, so each class and method is looked up by name when called and the library is not
 * needed to compile. A client is set up in a fixed order: createBuilder yields a
 * BillingClientBuilder, which is configured with setPurchasesUpdatedListener and
 * enablePendingPurchases, and then build returns the wrapper. startConnection, isReady and
 * endConnection are then called on that wrapper. Listener objects are never passed to the library
 * directly: each is the InvocationHandler behind a dynamic proxy that implements the library's
 * listener interface. Lookup failures, including missing classes, reach callers as
 * ReflectionException.
 */
package co.ab180.airbridge.internal.billing;

import android.content.Context;

import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionException;
import co.ab180.airbridge.core.thirdparty.common.reflection.ReflectionObject;

import org.jetbrains.annotations.NotNull;

import java.lang.reflect.Proxy;

/**
 * Holds one BillingClient instance and forwards each call to it through the inherited
 * invokeMethod.
 */
public class BillingClientWrapper extends ReflectionObject {

    /**
     * Resolved at runtime; the builder's class name is also derived from it.
     */
    private static final String BILLING_CLIENT_CLASS_NAME = "com.android.billingclient.api.BillingClient";

    private static final String START_CONNECTION_METHOD = "startConnection";

    private static final String IS_READY_METHOD = "isReady";

    private static final String END_CONNECTION_METHOD = "endConnection";

    private static final String NEW_BUILDER_METHOD = "newBuilder";

    /**
     * Private, so instances come only from BillingClientBuilder.build.
     */
    private BillingClientWrapper(Object billingClient) throws ReflectionException {
        super(BILLING_CLIENT_CLASS_NAME, billingClient);
    }

    @NotNull
    public static BillingClientBuilder createBuilder(@NotNull Context context) throws ReflectionException {
        // Looks up the static newBuilder by its single Context parameter type and then wraps the
        // returned builder.
        final Object builder = ReflectionObject.invokeStatic(BILLING_CLIENT_CLASS_NAME, NEW_BUILDER_METHOD, new Class[]{Context.class}, new Object[]{context});
        return new BillingClientBuilder(builder);
    }

    public void endConnection() throws ReflectionException {
        invokeMethod(END_CONNECTION_METHOD);
    }

    public void startConnection(@NotNull BillingStateListener billingClientStateListener) throws ReflectionException {
        try {
            // Both the proxy interface and the call's parameter type are this same loaded class,
            // so the startConnection overload that takes this listener type is the one resolved.
            final Class<?> proxyClass = Class.forName("com.android.billingclient.api.BillingClientStateListener");
            // Every call the library makes on the proxy goes to billingClientStateListener's
            // invoke method.
            final Object proxy = Proxy.newProxyInstance(proxyClass.getClassLoader(),
                    new Class[]{proxyClass}, billingClientStateListener);

            invokeMethod(START_CONNECTION_METHOD, new Class[]{proxyClass}, new Object[]{proxy});
        } catch (ClassNotFoundException e) {
            // Wraps the missing class in ReflectionException so callers handle a single exception
            // type.
            throw new ReflectionException(e);
        }
    }

    public boolean isReady() throws ReflectionException {
        // The reflected result is unboxed from Boolean into the primitive return value.
        return (boolean) invokeMethod(IS_READY_METHOD);
    }

    public static class BillingClientBuilder extends ReflectionObject {

        /**
         * Uses the JVM binary name of the nested Builder class, which joins the outer and inner
         * names with "$".
         */
        private static final String BUILDER_CLASS_NAME = BILLING_CLIENT_CLASS_NAME + "$Builder";

        private static final String SET_LISTENER_METHOD = "setListener";
        private static final String ENABLE_PENDING_PURCHASES_METHOD = "enablePendingPurchases";
        private static final String BUILD_METHOD = "build";

        private BillingClientBuilder(Object builder) throws ReflectionException {
            super(BUILDER_CLASS_NAME, builder);
        }

        @NotNull
        public BillingClientBuilder setPurchasesUpdatedListener(@NotNull PurchasesUpdatedListener purchasesUpdatedListener) throws ReflectionException {
            try {
                // Uses the listener's package-private class name constant, so the proxy implements
                // the exact interface that setListener expects.
                final Class<?> proxyClass = Class.forName(PurchasesUpdatedListener.PURCHASES_UPDATED_LISTENER_CLASS_NAME);
                final Object proxy = Proxy.newProxyInstance(proxyClass.getClassLoader(),
                        new Class[]{proxyClass}, purchasesUpdatedListener);

                invokeMethod(SET_LISTENER_METHOD, new Class[]{proxyClass}, new Object[]{proxy});
            } catch (ClassNotFoundException e) {
                throw new ReflectionException(e);
            }
            // Returns the same wrapper for chaining, because setListener changes the wrapped
            // builder in place.
            return this;
        }

        @NotNull
        public BillingClientWrapper build() throws ReflectionException {
            // Returns the library's BillingClient, which the private constructor then wraps.
            final Object billingClient = invokeMethod(BUILD_METHOD);
            return new BillingClientWrapper(billingClient);
        }

        /**
         * Falls back to the PendingPurchasesParams overload when the no-argument variant is unavailable.
         */
        @NotNull
        public BillingClientBuilder enablePendingPurchases() throws ReflectionException {
            try {
                // This first attempt uses the overload with no arguments; any ReflectionException
                // from it is discarded and the code moves on to the params overload.
                invokeMethod(ENABLE_PENDING_PURCHASES_METHOD);
            } catch (ReflectionException e) {
                try {
                    // Enables both prepaid plans and one-time products before build, and passes
                    // the raw params object straight on as the reflected argument.
                    final Object pendingPurchasesParams =
                            PendingPurchasesParamsWrapper.createPendingPurchasesBuilder()
                                    .enablePrepaidPlans()
                                    .enableOneTimeProducts()
                                    .build();
                    // The parameter class is resolved by name so that the lookup matches the
                    // overload taking PendingPurchasesParams. A ReflectionException thrown here
                    // propagates to the caller.
                    invokeMethod(ENABLE_PENDING_PURCHASES_METHOD,
                            new Class[]{Class.forName(PendingPurchasesParamsWrapper.PENDING_PURCHASES_PARAMS_CLASS_NAME)},
                            new Object[]{pendingPurchasesParams});
                } catch (ClassNotFoundException e1) {
                    throw new ReflectionException(e1);
                }
            }
            return this;
        }
    }

    public static class PendingPurchasesParamsWrapper extends ReflectionObject {

        public static class PendingPurchasesParamsBuilder extends ReflectionObject {

            /**
             * Builds on the outer class's constant, so both names stay tied to one package path.
             */
            private static final String BUILDER_CLASS_NAME = PENDING_PURCHASES_PARAMS_CLASS_NAME + "$Builder";

            private static final String ENABLE_PREPAID_PLANS_METHOD = "enablePrepaidPlans";
            private static final String ENABLE_ONE_TIME_PRODUCTS_METHOD = "enableOneTimeProducts";
            private static final String BUILD_METHOD = "build";

            private PendingPurchasesParamsBuilder(Object builder) throws ReflectionException {
                super(BUILDER_CLASS_NAME, builder);
            }

            @NotNull
            public Object build() throws ReflectionException {
                // Returns the library object itself, not a wrapper, so it can be passed directly
                // as a reflected argument.
                return invokeMethod(BUILD_METHOD);
            }

            @NotNull
            public PendingPurchasesParamsBuilder enableOneTimeProducts() throws ReflectionException {
                invokeMethod(ENABLE_ONE_TIME_PRODUCTS_METHOD);
                return this;
            }

            @NotNull
            public PendingPurchasesParamsBuilder enablePrepaidPlans() throws ReflectionException {
                invokeMethod(ENABLE_PREPAID_PLANS_METHOD);
                return this;
            }
        }

        /**
         * Package-private so that BillingClientBuilder.enablePendingPurchases can resolve the
         * parameter type from it.
         */
        static final String PENDING_PURCHASES_PARAMS_CLASS_NAME = "com.android.billingclient.api.PendingPurchasesParams";

        private static final String NEW_BUILDER_METHOD = "newBuilder";

        private PendingPurchasesParamsWrapper(Object pendingPurchasesParams) throws ReflectionException {
            super(PENDING_PURCHASES_PARAMS_CLASS_NAME, pendingPurchasesParams);
        }

        @NotNull
        public static PendingPurchasesParamsBuilder createPendingPurchasesBuilder() throws ReflectionException {
            // Calls the static newBuilder, which takes no arguments.
            final Object builder = ReflectionObject.invokeStatic(PENDING_PURCHASES_PARAMS_CLASS_NAME, NEW_BUILDER_METHOD);
            return new PendingPurchasesParamsBuilder(builder);
        }
    }

    /**
     * Integer response codes for comparing with billing result codes. Negative values sit below OK
     * (0), and nothing between 8 and 12 is defined here.
     */
    public interface BillingResponseCode {
        int SERVICE_TIMEOUT = -3;
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
        int NETWORK_ERROR = 12;
    }
}
