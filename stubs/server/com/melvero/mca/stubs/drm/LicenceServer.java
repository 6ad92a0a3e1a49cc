/*
 * Stands for the DRM licence server the downloads ask for their licences (the DRM agent posts
 * contentId with a Bearer token). It refuses every request, unless a test's own call granted
 * rights for that content: then it answers the end of those rights in epoch milliseconds.
 * A small HTTP server on 127.0.0.1 (any free port).
 */
package com.melvero.mca.stubs.drm;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class LicenceServer {

    private final Map<String, Long> grants = new ConcurrentHashMap<>();
    private final Map<String, Integer> requests = new ConcurrentHashMap<>();
    private HttpServer server;

    public LicenceServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/licence", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The URL the DRM agent posts to. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/licence";
    }

    /** A test's own call: rights for the content, ending at endMillis. */
    public void grant(String contentId, long endMillis) {
        grants.put(contentId, endMillis);
    }

    /** How many licence requests came for the content. */
    public int requests(String contentId) {
        return requests.getOrDefault(contentId, 0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String contentId = null;
            for (String pair : read(ex.getRequestBody()).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && pair.substring(0, eq).equals("contentId")) {
                    contentId = URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            Long end = contentId == null ? null : grants.get(contentId);
            if (contentId != null) requests.merge(contentId, 1, Integer::sum);
            boolean granted = end != null && auth != null && auth.startsWith("Bearer ") && auth.length() > 7;
            byte[] body = (granted ? Long.toString(end) : "refused").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(granted ? 200 : 403, body.length);
            ex.getResponseBody().write(body);
        } finally {
            ex.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
