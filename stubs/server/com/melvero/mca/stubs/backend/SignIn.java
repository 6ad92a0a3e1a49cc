/*
 * Plain stand-in for the sign-in provider: OIDC authorisation, login and logout pages, the in-app
 * registration page and password recovery, plus the GVP calls that build the OIDC URLs and trade a
 * code for a token. It accepts the users of backend.json and those registered on its page. A page
 * that ends a flow carries the bridge message (login_oidc, register_autologin, logout_oidc...) as
 * JSON in <pre id="hybridge-message"> and hands it to the app's bridge, hybridge.send(json).
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Serves the GVP-side OIDC calls from handle, which returns false for any other method name, and
 * the HTML pages from page. A login form that succeeds or a new registration stores a random
 * one-time code for that login in codes and puts it in the bridge message. oidclogin removes the
 * code as it trades it for a token, so a code works once, and an unknown or reused code answers 8.
 * Registration adds a user with default fields to the data's users array while holding a lock on
 * the data.
 */
final class SignIn {

    private final BackendServer server;
    /** one-time OIDC code -> login */
    private final Map<String, String> codes = new ConcurrentHashMap<>();

    SignIn(BackendServer server) {
        this.server = server;
    }

    /** GVP-side calls. */
    boolean handle(BackendServer.Request req) throws IOException {
        switch (BackendServer.lower(req.method)) {
            case "buildoidcauth": {
                JsonObject o = new JsonObject();
                o.addProperty("AuthUrl", server.baseUrl() + "/signin/oidc/authorize?nonce=" + UUID.randomUUID());
                req.ok(o);
                return true;
            }
            case "buildoidclogout": {
                JsonObject o = new JsonObject();
                String nonce = UUID.randomUUID().toString();
                o.addProperty("LogoutUrl", server.baseUrl() + "/signin/oidc/logout?nonce=" + nonce);
                o.addProperty("Nonce", nonce);
                req.ok(o);
                return true;
            }
            case "oidclogin": {
                String login = codes.remove(req.param("code", ""));
                if (login == null) {
                    req.reply(8, "Invalid code", BackendServer.JsonNull());
                } else {
                    req.ok(server.newToken(login));
                }
                return true;
            }
            case "inappregister":
                req.ok(server.newToken(""));
                return true;
            case "registrationurl":
                req.ok(new com.google.gson.JsonPrimitive(server.baseUrl() + "/signin/register"));
                return true;
            case "recoverpassword": {
                String who = req.param("login", req.param("email", ""));
                JsonObject user = server.user(who);
                for (com.google.gson.JsonElement u : server.data.getAsJsonArray("users")) {
                    if (u.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(who)) {
                        user = u.getAsJsonObject();
                    }
                }
                if (user == null) {
                    req.reply(10, "Usuario desconocido", BackendServer.JsonNull());
                } else {
                    JsonObject o = new JsonObject();
                    o.addProperty("Code", 0);
                    o.addProperty("Type", "email");
                    req.ok(o);
                }
                return true;
            }
            default:
                return false;
        }
    }

    /** The pages under /signin/. */
    void page(BackendServer.Request req) throws IOException {
        boolean post = "POST".equals(req.ex.getRequestMethod());
        switch (req.path) {
            case "/signin/oidc/authorize":
                html(req, "Iniciar sesión", form("/signin/oidc/login", ""));
                break;
            case "/signin/oidc/login": {
                JsonObject user = server.user(req.param("username", ""));
                if (!post || user == null || !user.get("password").getAsString().equals(req.param("password"))) {
                    html(req, "Iniciar sesión", form("/signin/oidc/login", "<p class='error'>Usuario o contraseña incorrectos</p>"));
                } else {
                    String code = UUID.randomUUID().toString();
                    codes.put(code, user.get("login").getAsString());
                    message(req, "login_oidc", "code", code);
                }
                break;
            }
            case "/signin/oidc/logout":
                message(req, "logout_oidc", "nonce", req.param("nonce", ""));
                break;
            case "/terms":
                html(req, "Términos y condiciones", "<p>Condiciones de uso del servicio.</p>");
                break;
            case "/register":
            case "/signin/register":
                if (!post) {
                    html(req, "Registro", "<form method='post' action='/signin/register'>"
                            + "<input name='username'><input name='email'><input name='password' type='password'>"
                            + "<button>Registrarme</button></form>");
                } else if (req.param("username", "").isEmpty() || server.user(req.param("username")) != null) {
                    html(req, "Registro", "<p class='error'>Ese usuario no está disponible</p>");
                } else {
                    JsonObject u = new JsonObject();
                    u.addProperty("id", 1000 + server.data.getAsJsonArray("users").size() + 1);
                    u.addProperty("login", req.param("username"));
                    u.addProperty("password", req.param("password", ""));
                    u.addProperty("email", req.param("email", ""));
                    u.addProperty("firstName", req.param("username"));
                    u.addProperty("lastName", "");
                    u.addProperty("parentalPin", "0000");
                    u.addProperty("purchasePin", "0000");
                    u.addProperty("pinFirstUse", true);
                    u.addProperty("type", 2);
                    u.addProperty("commercialOffer", "LITE");
                    u.addProperty("channelMapId", 8);
                    u.add("services", new JsonArray());
                    u.add("subscriptions", new JsonArray());
                    synchronized (server.data) {
                        server.data.getAsJsonArray("users").add(u);
                    }
                    String code = UUID.randomUUID().toString();
                    codes.put(code, req.param("username"));
                    message(req, "register_autologin", "code", code);
                }
                break;
            case "/signin/recover":
                html(req, "Recuperar contraseña", post
                        ? "<p>Si la cuenta existe, te enviamos un correo.</p>"
                        : "<form method='post' action='/signin/recover'><input name='email'><button>Enviar</button></form>");
                break;
            default:
                req.send(404, "text/html", "<html><body>Not found</body></html>");
        }
    }

    private static String form(String action, String error) {
        return error + "<form method='post' action='" + action + "'><input name='username'>"
                + "<input name='password' type='password'><button>Entrar</button></form>";
    }

    private void message(BackendServer.Request req, String action, String key, String value) throws IOException {
        JsonObject m = new JsonObject();
        m.addProperty("action", action);
        m.addProperty(key, value);
        if (req.param("username") != null) {
            m.addProperty("register_user_name", req.param("username"));
        }
        html(req, "Listo", "<pre id='hybridge-message'>" + m + "</pre>"
                + "<script>window.hybridge && hybridge.send(JSON.stringify(" + m + "));</script>");
    }

    private static void html(BackendServer.Request req, String title, String body) throws IOException {
        req.send(200, "text/html", "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>" + body + "</body></html>");
    }
}
