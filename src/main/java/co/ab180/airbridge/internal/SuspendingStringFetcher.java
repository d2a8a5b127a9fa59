/*
 * Closeable fetcher with start and stop. fetchValue has the JVM shape of a Kotlin suspend function
 * that takes an EventSeed and yields a String.
 */
package co.ab180.airbridge.internal;

import kotlin.coroutines.Continuation;
import co.ab180.airbridge.internal.t.EventSeed;

import java.io.Closeable;

public interface SuspendingStringFetcher extends Closeable {
  void start();

  Object fetchValue(EventSeed eventSeed, Continuation<? super String> continuation);

  void stop();
}
