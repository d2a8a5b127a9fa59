package app.analytics;

import java.util.Map;

/**
 * Receives the events an EventBuffer replays.
 */
public interface EventListener {
    void onEvent(String name, Map<String, String> data);
}
