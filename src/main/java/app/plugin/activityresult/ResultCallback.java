/*
 * Answers the Flutter method-channel result that PendingResultHolder keeps statically: a received
 * message becomes its success value, a failure becomes error 408, and both paths then clear it.
 */
package app.plugin.activityresult;

import io.flutter.plugin.common.MethodChannel;

public final class ResultCallback implements MessageReceiver.Callback {
  ResultCallback() {}

  @Override
  public final void onSuccess(String message) {
    MethodChannel.Result pendingResult = PendingResultHolder.getPendingResult();
    if (pendingResult != null) {
      pendingResult.success(message);
    }
    // Clearing runs even when nothing was pending, so the next request starts empty.
    PendingResultHolder.clearPendingResult();
  }

  @Override
  public final void onFailure() {
    MethodChannel.Result pendingResult = PendingResultHolder.getPendingResult();
    if (pendingResult != null) {
      pendingResult.error("408", "Timeout exception", null);
    }
    PendingResultHolder.clearPendingResult();
  }
}
