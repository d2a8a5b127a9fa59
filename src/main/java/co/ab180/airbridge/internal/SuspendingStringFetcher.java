package co.ab180.airbridge.internal;

import async.Continuation2;
import co.ab180.airbridge.internal.t.EventSeed;

import java.io.Closeable;

/**
 * Also Closeable, so close() belongs to the lifecycle alongside start and stop.
 */
public interface SuspendingStringFetcher extends Closeable {
  void start();

  Object fetchValue(EventSeed eventSeed, Continuation2<? super String> continuation);

  void stop();
}
