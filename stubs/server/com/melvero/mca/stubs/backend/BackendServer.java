/*
 * Stands for the TV platform's backend (the GVP session API, the ITaaS catalogue and the UniAPI
 * *.svc services) and, as plain stand-ins on the same server, for sign-in, billing, Amazon account
 * activation, the DRM licence server and the media host. A small HTTP server on 127.0.0.1 (any free port) that answers from
 * its own data file backend.json and from what it was sent.
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** Lifetime of the tokens the server hands out, in milliseconds. */
    static final long TOKEN_LIFETIME = 24L * 3600 * 1000;

    final JsonObject data;
    /** token -> login ("" for an anonymous token). */
    final Map<String, String> tokens = new ConcurrentHashMap<>();
    final Map<String, Long> expirations = new ConcurrentHashMap<>();
    /** login -> the push registration id its device sent with the session. */
    final Map<String, String> registrationIds = new ConcurrentHashMap<>();
    /** login -> state kept per user (resume points, preferences, tags, recordings, purchases...). */
    final Map<String, UserState> states = new ConcurrentHashMap<>();

    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    /** content id -> end of the licence rights a test's own call granted. */
    private final Map<String, Long> licences = new ConcurrentHashMap<>();
    /** The analytics batches posted (their "events" JSON), oldest first. */
    final List<String> analyticsBatches = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;
    private final GvpApi gvp = new GvpApi(this);
    private final Catalogue catalogue = new Catalogue(this);
    private final Uniapi uniapi = new Uniapi(this);
    private final SignIn signIn = new SignIn(this);
    private final Billing billing = new Billing(this);
    private final Amazon amazon = new Amazon(this);

    public BackendServer() {
        InputStream in = BackendServer.class.getResourceAsStream("backend.json");
        data = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Starts on 127.0.0.1 on a free port; returns this server. */
    public BackendServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:port, with no trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** A test's own call: marks the user's purchase of a product as paid, which grants its right (again after a cancel). */
    public void markPaid(String login, String productPid) {
        markPaid(login, productPid, System.currentTimeMillis());
    }

    /** A test's own call: as markPaid, paid at paidAt (epoch ms); a rental paid longer ago than its period has ended. */
    public void markPaid(String login, String productPid, long paidAt) {
        state(login).paid.add(productPid);
        state(login).paidAt.put(productPid, paidAt);
        state(login).pending.remove(productPid);
        state(login).cancelled.remove(productPid);
    }

    /** A test's own call: licence rights for the content (a download's folder, a title's id), ending at endMillis. */
    public void grantLicence(String contentId, long endMillis) {
        licences.put(contentId, endMillis);
    }

    /** A test's own call: a valid token of the user, as a password login would give. */
    public String token(String login) {
        return newToken(login).get("AccessToken").getAsString();
    }

    /** The push registration id the user's device last sent with a session request. */
    public String registrationId(String login) {
        return registrationIds.get(login);
    }

    /** A test's own call: the analytics batches the app posted ("events" JSON each). */
    public List<String> analyticsBatches() {
        return analyticsBatches;
    }

    /** How many requests of a method (last path segment or API name, any case) the server answered. */
    public int calls(String method) {
        Integer n = calls.get(lower(method));
        return n == null ? 0 : n;
    }

    /** The heartbeats the user's player sent, oldest first. */
    public java.util.List<Map<String, String>> heartbeats(String login) {
        return state(login).heartbeats;
    }

    // ---------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            Request req = new Request(ex);
            calls.merge(lower(req.method), 1, Integer::sum);
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/media/") || path.startsWith("/images/") || path.startsWith("/resources/")) {
                Media.serve(ex, path);
            } else if (path.startsWith("/signin/") || path.equals("/register") || path.equals("/terms")) {
                signIn.page(req);
            } else if (path.startsWith("/amazon/")) {
                amazon.page(req);
            } else if (path.equals("/licence")) {
                // the DRM licence server: the downloads' agent and the player name the content (a
                // download's folder, a title's id) and get the end of the rights a test's own call granted,
                // while that end has not passed
                String login = req.login();
                String contentId = req.param("contentId");
                Long end = contentId == null ? null : licences.get(contentId);
                boolean granted = login != null && !login.isEmpty() && end != null && end > System.currentTimeMillis();
                req.send(granted ? 200 : 403, "text/plain", granted ? end.toString() : "refused");
            } else if (!(path.contains(".svc/") && uniapi.handle(req)) && !catalogue.handle(req)
                    && !billing.handle(req) && !amazon.handle(req) && !signIn.handle(req) && !gvp.handle(req)
                    && !uniapi.handle(req)) {
                req.reply(404, "Unknown method " + req.method, JsonNull());
            }
        } catch (RuntimeException e) {
            byte[] b = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, b.length);
            ex.getResponseBody().write(b);
        } finally {
            ex.close();
        }
    }

    static JsonElement JsonNull() {
        return com.google.gson.JsonNull.INSTANCE;
    }

    UserState state(String login) {
        return states.computeIfAbsent(login, l -> new UserState());
    }

    JsonObject user(String login) {
        for (JsonElement u : data.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("login").getAsString().equalsIgnoreCase(login)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    /** Creates a token (AccessToken shape) for a login ("" = anonymous, whose tokens start with AN_). */
    JsonObject newToken(String login) {
        String token = (login.isEmpty() ? "AN_" : "TK_") + UUID.randomUUID().toString().replace("-", "");
        long expiration = System.currentTimeMillis() + TOKEN_LIFETIME;
        tokens.put(token, login);
        expirations.put(token, expiration);
        JsonObject o = new JsonObject();
        o.addProperty("AccessToken", token);
        o.addProperty("ExpirationDate", expiration);
        return o;
    }

    /** Replaces {base} in a text of the data file. */
    String expand(String text) {
        return text.replace("{base}", baseUrl());
    }

    JsonElement expand(JsonElement e) {
        return new JsonParser().parse(expand(e.toString()));
    }

    /** Paths of the GVP API (as its request classes name them) and the method each one is. */
    private static final String[][] ALIASES = {{"session/start", "StartSession"}, {"session/reconnect", "Reconnect"},
            {"session/config", "SessionConfig"}, {"session/logout", "Logout"}, {"channel/map", "ChannelMap"},
            {"user/services", "GetUserServices"}, {"user/services/agreement", "AcceptServiceAgreement"}, {"user/password", "ChangePassword"}, {"device/name", "SetDeviceName"}, {"application/keyvalues", "KeyValues"},
            {"pvr/schedules", "GetRecordingSchedules"}, {"pvr/recordings", "GetRecordings"},
            {"pvr/recordings/create", "CreateRecording"}, {"pvr/recordings/update", "UpdateRecording"},
            {"pvr/recordings/action", "RecordingAction"}, {"pvr/recordings/delete", "DeleteRecording"}, {"products/paymentmethods", "GetPaymentMethods"},
            {"products/purchaseoptions", "PurchaseOptions"}, {"products/cancel", "CancelProduct"},
            {"amazon/token", "AmazonToken"}};

    /** One HTTP request: its method name, parameters (query and form body), caller and reply. */
    final class Request {
        final HttpExchange ex;
        final String path;
        /** Last path segment, e.g. StartSession or contents. */
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final String body;

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            this.path = ex.getRequestURI().getPath();
            String[] segments = path.split("/");
            String name = segments.length == 0 ? "" : segments[segments.length - 1];
            for (String[] alias : ALIASES) {
                if (lower(path).endsWith("/" + alias[0])) {
                    name = alias[1];
                }
            }
            this.method = name;
            parse(ex.getRequestURI().getRawQuery());
            body = read(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int i = pair.indexOf('=');
                String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
                if (!k.isEmpty()) {
                    params.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }

        /** A parameter by name, compared without case. */
        String param(String name) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) {
                    return e.getValue();
                }
            }
            return null;
        }

        String param(String name, String orElse) {
            String v = param(name);
            return v == null ? orElse : v;
        }

        boolean is(String name) {
            return method.equalsIgnoreCase(name);
        }

        /** The caller's token: parameter "token", header X-Token or Authorization: Bearer. */
        String token() {
            String t = param("token");
            if (t == null) {
                t = ex.getRequestHeaders().getFirst("X-Token");
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (t == null && auth != null) {
                t = auth.replaceFirst("(?i)^Bearer\\s+", "");
            }
            return t;
        }

        /** The login of a valid token ("" when anonymous), or null when there is none or it expired. */
        String login() {
            String t = token();
            if (t == null || !tokens.containsKey(t) || expirations.get(t) < System.currentTimeMillis()) {
                return null;
            }
            return tokens.get(t);
        }

        /** The login of a signed-in (not anonymous) caller; else replies error 401 and gives null. */
        String requireUser() throws IOException {
            String login = login();
            if (login == null || login.isEmpty()) {
                reply(login == null ? 401 : 403, login == null ? "Invalid or expired token" : "Anonymous session", JsonNull());
                return null;
            }
            return login;
        }

        /** The backend's envelope: {"status": int (0 = OK), "message": String, "data": ...}. */
        void reply(int status, String message, JsonElement content) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("message", message);
            o.add("data", content);
            send(200, "application/json", o.toString());
        }

        /** The envelope with one more top-level member, e.g. "token" beside "data". */
        void reply(int status, String message, JsonElement content, String extra, JsonElement value) throws IOException {
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("message", message);
            o.add("data", content);
            o.add(extra, value);
            send(200, "application/json", o.toString());
        }

        void ok(JsonElement content) throws IOException {
            reply(0, "OK", content);
        }

        void ok(boolean value) throws IOException {
            ok(new JsonPrimitive(value));
        }

        void send(int code, String type, String text) throws IOException {
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.sendResponseHeaders(code, b.length);
            OutputStream out = ex.getResponseBody();
            out.write(b);
        }
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }

    /** What the server keeps per user from the requests it was sent. */
    static final class UserState {
        /** itemId -> resume point (ItemResumeData shape). */
        final Map<String, JsonObject> resume = new LinkedHashMap<>();
        final Map<String, String> preferences = new HashMap<>();
        /** "productType:productId:tagType" -> tag: a product may be both in My list and followed. */
        final Map<String, JsonObject> tags = new LinkedHashMap<>();
        /** recordings by id, PVRRecordingSchedule shape; filled from the data file on first use. */
        JsonArray recordings;
        final java.util.Set<String> paid = new java.util.HashSet<>();
        /** product pid -> when it was paid (epoch ms). */
        final Map<String, Long> paidAt = new HashMap<>();
        /** rental pid -> id of the pricing model it was rented at. */
        final Map<String, String> rentedPrice = new HashMap<>();
        final java.util.Set<String> pending = new java.util.HashSet<>();
        final java.util.Set<String> cancelled = new java.util.HashSet<>();
        final java.util.List<Map<String, String>> heartbeats = new java.util.concurrent.CopyOnWriteArrayList<>();
        /** Play sessions that sent a live heartbeat, in the order they first did (the last one plays). */
        final java.util.List<String> livePlaySessions = new java.util.ArrayList<>();
        String lastChannel;
        /** The play session of the device streaming now. */
        String playSession;
        boolean amazonActive;
    }

    static String lower(String s) {
        return s.toLowerCase(Locale.ROOT);
    }

    /** Keys in PascalCase, as the backend writes them; the lowercase ca_* lists under "attributes" stay. */
    static JsonObject pascal(JsonObject in) {
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : in.entrySet()) {
            String k = e.getKey();
            JsonElement v = e.getValue();
            if (!k.equals("attributes")) {
                v = pascal(v);
            }
            out.add(Character.toUpperCase(k.charAt(0)) + k.substring(1), v);
        }
        return out;
    }

    static JsonElement pascal(JsonElement v) {
        if (v.isJsonObject()) {
            return pascal(v.getAsJsonObject());
        }
        if (v.isJsonArray()) {
            JsonArray a = new JsonArray();
            v.getAsJsonArray().forEach(x -> a.add(pascal(x)));
            return a;
        }
        return v;
    }
}
