/*
 * Closeable lifecycle contract: start, stop, and a check for whether the session is active.
 */
package co.ab180.airbridge.internal;

import java.io.Closeable;

public interface Session extends Closeable {
  void start();

  boolean isActive();

  void stop();
}
