package co.ab180.airbridge.internal.identity;

import co.ab180.airbridge.common.AdvertisingIdInfo;
import co.ab180.airbridge.common.ReferrerDetails;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Each method is a Kotlin suspending call: it returns the result or the coroutine suspended
 * marker, and in the latter case delivers the result through the continuation.
 */
public interface IdentityProvider {
    @Nullable
    Object fetchAdvertisingIdInfo(@NotNull Continuation<? super AdvertisingIdInfo> continuation);

    @Nullable
    Object fetchFallbackAdvertisingIdInfo(@NotNull Continuation<? super AdvertisingIdInfo> continuation);

    @Nullable
    Object fetchFallbackReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);

    @Nullable
    Object fetchLimitedAdvertisingIdInfo(@NotNull Continuation<? super AdvertisingIdInfo> continuation);

    @Nullable
    Object fetchPrimaryReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);

    @Nullable
    Object fetchSecondaryReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);

    @Nullable
    Object fetchTertiaryReferrerDetails(@NotNull Continuation<? super ReferrerDetails> continuation);
}
