/*
 * Runs a loopback HTTP server that returns the body given to serve for a path, or an empty 404
 * otherwise, and points the JVM's HTTP proxy at itself.
 */
package apphost;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app host http://app.example: serves the body that a test gives for a path, 404
 * for any other, and points the JVM's HTTP proxy settings at itself.
 */
public class AppHost {

    private final Map<String, String> pages = new ConcurrentHashMap<>();
    private final HttpServer server;

    public AppHost() {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            String body = pages.get(exchange.getRequestURI().getPath());
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void serve(String path, String body) {
        pages.put(path, body);
    }

    public void stop() {
        server.stop(0);
    }
}
