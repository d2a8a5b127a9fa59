/*
 * Provides a static helper that takes a list of Result-wrapped DeferredDeeplink values and returns
 * a plain list, without reading its argument.
 */
package co.ab180.airbridge.internal.network;

import co.ab180.airbridge.internal.t.DeferredDeeplink;
import kotlin.Result;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class GoalFilters {
    /**
     * Always returns an empty list.
     */
    @NotNull
    public static final List<DeferredDeeplink> filterGoals(
            @NotNull List<Result<DeferredDeeplink>> goalFilters
    ) {
        return CollectionsKt.emptyList();
    }
}
