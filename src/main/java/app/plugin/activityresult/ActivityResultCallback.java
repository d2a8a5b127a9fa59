/*
 * Links an intent-receiving callback to a pending Flutter method-channel result. A received intent
 * is started for a result from the holder's activity. A failure answers the pending result with
 * error 408 and then clears it.
 */
package app.plugin.activityresult;

import android.app.Activity;
import android.content.Intent;

import io.flutter.plugin.common.MethodChannel;

public final class ActivityResultCallback implements IntentReceiver.Callback {

  final PendingResultHolder holder;

  ActivityResultCallback(PendingResultHolder pendingResultHolder) {
    this.holder = pendingResultHolder;
  }

  @Override
  public final void onIntent(Intent intent) {
    Activity activity = PendingResultHolder.getActivity(this.holder);
    // With no activity, the intent is dropped and the pending result stays set.
    if (activity != null) {
      activity.startActivityForResult(intent, 2);
    }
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
