package stubs.backend;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

/** The JVM flags of the pom (stubs/hosts, stubs/standin.p12) let a plain HTTPS call to the SDK's host reach the stand-in. */
public class BackendWiringTest {
    @Test
    public void postToTheApiHostReachesTheStandIn() throws Exception {
        AttributionBackendStandIn backend = new AttributionBackendStandIn();
        backend.start();
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL("https://api.airbridge.io/v1/apps/demo/events").openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{\"eventType\":\"open\"}".getBytes(StandardCharsets.UTF_8));
            }

            assertEquals(200, connection.getResponseCode());
            assertEquals(List.of("{\"eventType\":\"open\"}"), backend.events());
            assertEquals("api.airbridge.io", backend.received().get(0).host());
        } finally {
            backend.stop();
        }
    }
}
