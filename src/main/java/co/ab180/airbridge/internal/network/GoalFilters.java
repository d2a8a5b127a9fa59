package co.ab180.airbridge.internal.network;

import co.ab180.airbridge.internal.t.DeferredDeeplink;
import f3.i_2;
import g3.v_2;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class GoalFilters {
    /**
     * Always returns an empty list.
     */
    @NotNull
    public static final List<DeferredDeeplink> filterGoals(
            @NotNull List<i_2<DeferredDeeplink>> goalFilters
    ) {
        return v_2.a;
    }
}
