/*
 * Stand-in for Firebase Cloud Messaging's RemoteMessage (an AAR whose dependency tree outgrows the one member the
 * SDK calls): a received push message holding its data payload.
 */
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
