/*
 * Connects a failed click or impression request to the Flutter method-stream reply. The
 * constructor fixes the interactor, the callback and kind. Later, invoke passes the callback and
 * the received Throwable to PlacementInteractor.handleFailure.
 */
package co.ab180.airbridge.flutter.module;

import co.ab180.airbridge.common.OnFailure;
import co.ab180.airbridge.flutter.architecture.MethodStreamCallback;

public final class PlacementFailureCallback implements OnFailure {
    // 0 for a click, any other value for an impression; both are answered the same way.
    public final int kind;

    public final PlacementInteractor interactor;

    public final MethodStreamCallback callback;

    public PlacementFailureCallback(PlacementInteractor interactor, MethodStreamCallback callback, int kind) {
        this.kind = kind;
        this.interactor = interactor;
        this.callback = callback;
    }

    @Override
    public final void invoke(Throwable obj) {
        switch (this.kind) {
            case 0:
                // The Throwable is handed over unchanged, together with the callback for this
                // particular call.
                this.interactor.handleFailure(this.callback, obj);
                return;
            default:
                this.interactor.handleFailure(this.callback, obj);
                return;
        }
    }
}
