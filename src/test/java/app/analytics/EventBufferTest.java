/*
 * Checks EventBuffer's hold-and-replay. Events added before a listener exists are kept only up to
 * a limit. After the listener is set and one more event arrives, it has received exactly the
 * newest 25 of 27, e2 through e26, oldest first. A later event with null data then goes straight
 * through.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class EventBufferTest {
    @Test
    public void keepsTheNewestEventsUntilAListenerIsSet() {
        EventBuffer buffer = new EventBuffer();
        for (int i = 0; i < 26; i++) {
            buffer.addEvent("e" + i, Collections.singletonMap("n", String.valueOf(i)));
        }
        List<String> received = new ArrayList<>();
        EventListener listener = (name, data) -> received.add(name + "=" + data.get("n"));
        buffer.setListener(listener);
        buffer.addEvent("e26", Collections.singletonMap("n", "26"));
        assertEquals(25, received.size());
        assertEquals("e2=2", received.get(0));
        assertEquals("e26=26", received.get(24));

        received.clear();
        buffer.addEvent("e27", null);
        assertEquals(Collections.singletonList("e27=null"), received);
    }
}
