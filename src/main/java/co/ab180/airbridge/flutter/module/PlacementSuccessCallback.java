/*
 * Connects a successful click or impression request to the Flutter method-stream reply. The
 * constructor fixes the interactor, the callback and kind. Later, invoke ignores the Unit payload
 * and calls PlacementInteractor.handleSuccess with the callback.
 */
package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.common.OnSuccess;
import co.ab180.airbridge.flutter.architecture.MethodStreamCallback;

import kotlin.Unit;

public final class PlacementSuccessCallback implements OnSuccess<Unit> {
    // 0 for a click, any other value for an impression; both are answered the same way.
    public final int kind;

    public final PlacementInteractor interactor;

    public final MethodStreamCallback callback;

    public PlacementSuccessCallback(PlacementInteractor interactor, MethodStreamCallback callback, int kind) {
        this.kind = kind;
        this.interactor = interactor;
        this.callback = callback;
    }

    @Override
    public final void invoke(Unit obj) {
        switch (this.kind) {
            case 0:
                // Unit carries no data, so only the callback is passed on to report completion.
                this.interactor.handleSuccess(this.callback);
                return;
            default:
                this.interactor.handleSuccess(this.callback);
                return;
        }
    }
}
