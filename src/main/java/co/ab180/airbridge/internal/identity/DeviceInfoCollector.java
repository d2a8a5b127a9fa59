/*
 * Declares device and app information collection plus tracking controls. Methods that take a
 * Continuation and return a nullable Object follow the Kotlin coroutine convention: the value
 * comes either through the continuation or as the direct return value, and the direct return can
 * instead be a suspension marker. allowTrackingItem and blockTrackingItem take the same blocklist
 * type.
 */
package co.ab180.airbridge.internal.identity;

import co.ab180.airbridge.common.AirbridgeTrackingBlocklist;
import co.ab180.airbridge.internal.network.model.AppInfo;
import co.ab180.airbridge.internal.network.model.DeviceInfo;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

public interface DeviceInfoCollector {

    void allowTrackingItem(@NotNull AirbridgeTrackingBlocklist airbridgeTrackingBlocklist);

    /**
     * async, headers and additionalParams are passed along with the continuation that receives the
     * DeviceInfo.
     */
    @Nullable
    Object collectDeviceInfo(
            boolean async,
            @Nullable Map<String, String> headers,
            @Nullable Map<String, ? extends Object> additionalParams,
            @NotNull Continuation<? super DeviceInfo> continuation
    );

    @Nullable
    Object fetchAppInfo(@NotNull Continuation<? super AppInfo> continuation);

    @Nullable
    Object fetchInstallId(@NotNull Continuation<? super String> continuation);

    @Nullable
    Object fetchSdkToken(@NotNull Continuation<? super String> continuation);

    @NotNull
    String getUserAgent();

    void blockTrackingItem(@NotNull AirbridgeTrackingBlocklist airbridgeTrackingBlocklist);

    void refreshAdIdInfo();

    /**
     * The resulting TrackingState is delivered through the continuation.
     */
    @Nullable
    Object updateTrackingState(boolean enabled, @NotNull Continuation<? super TrackingState> continuation);
}
