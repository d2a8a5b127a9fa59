/*
 * Stand-in for the attribution backend (an ad service, not rebuilt here). A plain HTTPS server on 127.0.0.1:443
 * that the SDK reaches through its fixed https hosts: stubs/hosts maps them to this machine
 * (-Djdk.net.hosts.file) and stubs/standin.p12 makes it trusted (-Djavax.net.ssl.trustStore), both set in the pom.
 * It keeps in memory what it receives and answers only from that.
 *
 * Contract for ApiImpl. Host api.airbridge.io; {app} is the app name the SDK was given; bodies are JSON (UTF-8).
 * The `Authorization` header (the token) is recorded, not checked. A body that is not JSON gets 400, any other
 * path 404. Every answer carries the header Event-Block-List-Updated-Timestamp while the configured block list
 * has a timestamp.
 *   POST /v1/apps/{app}/events             body: the event packet, a JSON object, kept as sent; reads "eventType".
 *        200 {} ; the first "eventType":"install" of {app} after a click of one of {app}'s links gets
 *        {"deferredDeeplink":{"at":<click time, ms>,"deeplink":<link's deeplink>},
 *         "attributionResult":{"channel":<link's channel>, <the link's option entries>}}
 *   GET  /v1/apps/{app}/event-block-list   200 {"eventBlockAll":..,"eventBlockCategories":[..],
 *                                              "eventBlockUpdatedTimestamp":..} as configured (none: false, [], null)
 *   POST /v1/apps/{app}/tracking-links     body {"channel":"..","option":{..}}; the option's "deeplink" and
 *        "fallback" are the link's targets. 200 {"data":{"shortURL":"https://link.airbridge.io/{id}",
 *        "qrcodeURL":"https://link.airbridge.io/{id}/qrcode"}}; 400 without a channel.
 *   POST /v1/apps/{app}/tracking-links/click       body {"trackingLink":"<the URI given to click>"}
 *        200 {"appName":..,"deeplink":..,"fallback":..} of the link (its id is the URI's first path segment on
 *        link.airbridge.io or on a custom domain added with addCustomDomain); 404 for an unknown link. The click waits for the link app's next install event.
 *   POST /v1/apps/{app}/tracking-links/impression  the same, without the wait for an install.
 */
package stubs.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class AttributionBackendStandIn {
    public static final String API_HOST = "api.airbridge.io";
    public static final String TRACKING_LINK_DOMAIN = "link.airbridge.io";
    public static final String BLOCK_LIST_HEADER = "Event-Block-List-Updated-Timestamp";

    private static final Pattern PATH = Pattern.compile("/v1/apps/([^/]+)/(.+)");

    /** One request as it arrived. */
    public record Received(String method, String host, String path, String authorization, String body) {}

    private record Link(String id, String appName, String channel, JSONObject option) {}

    private record Click(Link link, long timeMillis) {}

    private record Reply(int status, String body) {}

    private final List<Received> received = new ArrayList<>();
    private final List<String> events = new ArrayList<>();
    private final Map<String, Link> links = new HashMap<>();
    private final Map<String, Click> pendingClicks = new HashMap<>();
    private final Set<String> customDomains = new HashSet<>();
    private boolean eventBlockAll;
    private List<String> eventBlockCategories = List.of();
    private Long eventBlockUpdatedTimestamp;
    private HttpsServer server;

    /** Listens on 127.0.0.1:443 with the keystore the JVM trusts (javax.net.ssl.trustStore). */
    public synchronized void start() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore", "stubs/standin.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    /** Stops listening; not under the lock, which a request being handled may be waiting for. */
    public void stop() {
        HttpsServer running;
        synchronized (this) {
            running = server;
            server = null;
        }
        if (running != null) {
            running.stop(0);
        }
    }

    /** Every request received, in order. */
    public synchronized List<Received> received() {
        return new ArrayList<>(received);
    }

    /** The bodies of the event requests, in the order they arrived. */
    public synchronized List<String> events() {
        return new ArrayList<>(events);
    }

    /** What the event block list endpoint answers from now on. */
    public synchronized void setEventBlockList(boolean blockAll, List<String> categories, Long updatedTimestamp) {
        eventBlockAll = blockAll;
        eventBlockCategories = List.copyOf(categories);
        eventBlockUpdatedTimestamp = updatedTimestamp;
    }

    /** A custom domain the apps' links are served on too, as an app's dashboard settings add one. */
    public synchronized void addCustomDomain(String domain) {
        customDomains.add(domain.toLowerCase());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Reply reply;
            synchronized (this) {
                String method = exchange.getRequestMethod();
                String path = exchange.getRequestURI().getPath();
                received.add(new Received(method, exchange.getRequestHeaders().getFirst("Host"), path,
                        exchange.getRequestHeaders().getFirst("Authorization"), body));
                if (eventBlockUpdatedTimestamp != null) {
                    exchange.getResponseHeaders().set(BLOCK_LIST_HEADER, eventBlockUpdatedTimestamp.toString());
                }
                Matcher matcher = PATH.matcher(path);
                try {
                    reply = matcher.matches()
                            ? answer(method + " " + matcher.group(2), matcher.group(1), body)
                            : new Reply(404, error("no such endpoint"));
                } catch (JSONException e) {
                    reply = new Reply(400, error("body is not a JSON object"));
                }
            }
            byte[] bytes = reply.body().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(reply.status(), bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** Status and body for one request to /v1/apps/{app}/..., as the contract above says. */
    private Reply answer(String route, String app, String body) throws JSONException {
        switch (route) {
            case "POST events":
                return new Reply(200, event(app, body, new JSONObject(body)).toString());
            case "GET event-block-list":
                return new Reply(200, blockList().toString());
            case "POST tracking-links": {
                JSONObject request = new JSONObject(body);
                String channel = request.optString("channel", "");
                return channel.isBlank()
                        ? new Reply(400, error("channel is missing"))
                        : new Reply(200, createLink(app, channel, request).toString());
            }
            case "POST tracking-links/click":
            case "POST tracking-links/impression": {
                Link link = findLink(new JSONObject(body).optString("trackingLink", ""));
                if (link == null) {
                    return new Reply(404, error("unknown tracking link"));
                }
                if (route.endsWith("click")) {
                    pendingClicks.put(link.appName(), new Click(link, System.currentTimeMillis()));
                }
                return new Reply(200, linkTarget(link).toString());
            }
            default:
                return new Reply(404, error("no such endpoint"));
        }
    }

    private JSONObject event(String app, String body, JSONObject packet) throws JSONException {
        events.add(body);
        JSONObject answer = new JSONObject();
        Click click = "install".equals(packet.optString("eventType")) ? pendingClicks.remove(app) : null;
        if (click != null) {
            JSONObject deferred = new JSONObject()
                    .put("at", click.timeMillis())
                    .put("deeplink", click.link().option().opt("deeplink"));
            JSONObject attribution = new JSONObject().put("channel", click.link().channel());
            for (Iterator<String> keys = click.link().option().keys(); keys.hasNext(); ) {
                String key = keys.next();
                attribution.put(key, click.link().option().get(key));
            }
            answer.put("deferredDeeplink", deferred).put("attributionResult", attribution);
        }
        return answer;
    }

    private JSONObject blockList() throws JSONException {
        return new JSONObject()
                .put("eventBlockAll", eventBlockAll)
                .put("eventBlockCategories", new JSONArray(eventBlockCategories))
                .put("eventBlockUpdatedTimestamp", eventBlockUpdatedTimestamp == null ? JSONObject.NULL : eventBlockUpdatedTimestamp);
    }

    private JSONObject createLink(String app, String channel, JSONObject request) throws JSONException {
        JSONObject option = request.optJSONObject("option");
        Link link = new Link(String.valueOf(links.size() + 1), app, channel, option == null ? new JSONObject() : option);
        links.put(link.id(), link);
        String shortUrl = "https://" + TRACKING_LINK_DOMAIN + "/" + link.id();
        return new JSONObject().put("data", new JSONObject()
                .put("shortURL", shortUrl)
                .put("qrcodeURL", shortUrl + "/qrcode"));
    }

    private Link findLink(String trackingLink) {
        try {
            URI uri = new URI(trackingLink);
            String path = uri.getPath() == null ? "" : uri.getPath().replaceFirst("^/", "");
            boolean served = TRACKING_LINK_DOMAIN.equalsIgnoreCase(uri.getHost())
                    || uri.getHost() != null && customDomains.contains(uri.getHost().toLowerCase());
            return served ? links.get(path.split("/")[0]) : null;
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject linkTarget(Link link) throws JSONException {
        return new JSONObject()
                .put("appName", link.appName())
                .put("deeplink", link.option().opt("deeplink"))
                .put("fallback", link.option().opt("fallback"));
    }

    private static String error(String message) {
        return "{\"error\":" + JSONObject.quote(message) + "}";
    }
}
