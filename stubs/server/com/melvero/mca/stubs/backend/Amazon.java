/*
 * Plain stand-in for Amazon account activation: the GVP "amazon token" call answers
 * ACTIVATE_ACCOUNT with the activation page's URL until the user activates on that page, then
 * REDIRECT with the watch URL.
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonObject;

import java.io.IOException;

final class Amazon {

    private final BackendServer server;

    Amazon(BackendServer server) {
        this.server = server;
    }

    boolean handle(BackendServer.Request req) throws IOException {
        if (!req.is("AmazonToken")) {
            return false;
        }
        String login = req.requireUser();
        if (login != null) {
            boolean active = server.state(login).amazonActive;
            JsonObject o = new JsonObject();
            o.addProperty("Action", active ? "REDIRECT" : "ACTIVATE_ACCOUNT");
            o.addProperty("Url", server.baseUrl() + (active ? "/amazon/watch" : "/amazon/activate?token=" + req.token()));
            req.ok(o);
        }
        return true;
    }

    /** /amazon/activate or /amazon/activation (form; POST activates the token's user), /amazon/watch, /amazon/offer. */
    void page(BackendServer.Request req) throws IOException {
        String body;
        if (req.path.startsWith("/amazon/activat")) {
            String login = req.login();
            if (login == null || login.isEmpty()) {
                body = "<p>Sesión no válida</p>";
            } else if ("POST".equals(req.ex.getRequestMethod())) {
                server.state(login).amazonActive = true;
                body = "<p>Cuenta activada</p>";
            } else {
                body = "<form method='post' action='/amazon/activate?token=" + req.token() + "'><button>Activar cuenta</button></form>";
            }
        } else {
            body = "<p>Amazon</p>";
        }
        req.send(200, "text/html", "<html><body>" + body + "</body></html>");
    }
}
