// Stand-in for the payment analytics endpoint (a server that can't be had): a small HTTP server on
// this machine that accepts POSTed batches at /events and keeps their bodies in memory. Any other
// path or method is refused with 404.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AnalyticsEndpoint implements AutoCloseable {
    public final List<String> batches = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public AnalyticsEndpoint() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            int status = 404;
            if ("POST".equals(exchange.getRequestMethod()) && "/events".equals(exchange.getRequestURI().getPath())) {
                try (InputStream in = exchange.getRequestBody()) {
                    batches.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    /** The URL of the path that accepts batches. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/events";
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
