/*
 * Declares asynchronous lookups of advertising-ID info and install referrer details, one method
 * per store or vendor. Each takes a Continuation and may return its result directly or through
 * that continuation, by the Kotlin coroutine convention.
 */
package co.ab180.airbridge.internal.identity;

import co.ab180.airbridge.common.AdvertisingIdInfo;
import co.ab180.airbridge.common.ReferrerDetails;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IdentityProvider {
    @Nullable
    Object fetchHuaweiAdvertisingIdInfo(@NotNull Continuation<? super AdvertisingIdInfo> continuation);

    @Nullable
    Object fetchGoogleAdvertisingIdInfo(@NotNull Continuation<? super AdvertisingIdInfo> continuation);

    @Nullable
    Object fetchHuaweiReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);

    @Nullable
    Object fetchAmazonAdvertisingIdInfo(@NotNull Continuation<? super AdvertisingIdInfo> continuation);

    @Nullable
    Object fetchGoogleReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);

    @Nullable
    Object fetchMetaReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);

    @Nullable
    Object fetchGalaxyStoreReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);
}
