/*
 * Contract for the event tracker. trackEvent accepts a goal type, a request kind, an event and an
 * attribute map. setUserId, registerPushToken and start, stop and isRunning drive its state.
 * getStatusFlow exposes a CompletableDeferred that completes with a DeferredDeeplink.
 */
package co.ab180.airbridge.internal;

import co.ab180.airbridge.common.Event;
import co.ab180.airbridge.internal.network.model.GoalType;
import co.ab180.airbridge.internal.network.model.NetworkRequest;
import co.ab180.airbridge.internal.t.DeferredDeeplink;

import java.io.Closeable;
import java.util.Map;

import kotlinx.coroutines.CompletableDeferred;

public interface Tracker extends Closeable {
  void trackEvent(
      GoalType goal,
      NetworkRequest request,
      Event event,
      Map<String, ? extends Object> attributes);

  void setUserId(String userId);

  CompletableDeferred<DeferredDeeplink> getStatusFlow();

  void registerPushToken(String token);

  boolean isRunning();

  void startTracking();

  void stopTracking();

  final class DefaultArguments {
    // Fills in the defaulted arguments selected by the bit mask before delegating.
    public static void trackEvent(
        Tracker tracker,
        GoalType goal,
        NetworkRequest request,
        Event event,
        Map attributes,
        int mask,
        Object marker) {
      // Checked before any delegation, so a present marker never reaches the tracker.
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: trackEvent");
      }
      // The 2 bit defaults request to NetworkRequest.USER and the 8 bit defaults attributes to
      // null. For example, mask 10 applies both defaults, while mask 8 keeps the given request but
      // drops attributes. goal and event are always passed through as given.
      tracker.trackEvent(
          goal,
          (mask & 2) != 0 ? NetworkRequest.USER : request,
          event,
          (mask & 8) != 0 ? null : attributes);
    }
  }
}
