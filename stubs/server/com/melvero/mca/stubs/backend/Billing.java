/*
 * Plain stand-in for the billing system (rent, subscribe, cancel, payment methods, a title's rental
 * prices). It never takes
 * a payment: a purchase stays pending and is answered unpaid (status 402) until a test's own call,
 * BackendServer.markPaid, marks it paid; only then does the product give a right. Cancelling needs
 * the user's purchase PIN, and so do rent and subscribe.
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class Billing {

    private final BackendServer server;

    Billing(BackendServer server) {
        this.server = server;
    }

    boolean handle(BackendServer.Request req) throws IOException {
        String m = BackendServer.lower(req.method);
        if (!m.matches("getpaymentmethods|purchaseoptions|purchase|rent|subscribe|cancelproduct|cancel")) {
            return false;
        }
        String login = req.requireUser();
        if (login == null) {
            return true;
        }
        BackendServer.UserState st = server.state(login);
        String product = pidOf(req.param("productId", req.param("commercialId", "")));
        switch (m) {
            case "getpaymentmethods": {
                JsonObject billing = new JsonObject();
                billing.addProperty("Type", 1);
                billing.addProperty("Name", "Cargo en factura");
                JsonArray a = new JsonArray();
                a.add(billing);
                req.ok(a);
                break;
            }
            case "purchaseoptions":
                req.ok(prices(Long.parseLong(req.param("commercialId", "0"))));
                break;
            case "cancelproduct":
            case "cancel":
                if (!pinOk(login, req)) {
                    req.reply(12, "PIN incorrecto", BackendServer.JsonNull());
                } else {
                    st.cancelled.add(product);
                    st.paid.remove(product);
                    req.ok(true);
                }
                break;
            default:
                JsonObject o = new JsonObject();
                o.addProperty("ProductId", product);
                o.addProperty("Paid", st.paid.contains(product));
                if (!pinOk(login, req)) {
                    req.reply(12, "PIN incorrecto", BackendServer.JsonNull());
                } else if (st.paid.contains(product)) {
                    st.rentedPrice.put(product, req.param("pricingModelId", "0"));
                    req.ok(o);
                } else {
                    st.rentedPrice.put(product, req.param("pricingModelId", "0"));
                    st.pending.add(product);
                    req.reply(402, "Pago no realizado", o);
                }
        }
        return true;
    }

    private boolean pinOk(String login, BackendServer.Request req) {
        return server.user(login).get("purchasePin").getAsString().equals(req.param("pin"));
    }

    /** A product named by its id is keyed by its pid, as the rights are; a title rented by its id, by its rental's pid. */
    private String pidOf(String product) {
        for (JsonElement p : server.data.getAsJsonArray("products")) {
            if (product.equals(p.getAsJsonObject().get("id").getAsString())) {
                return p.getAsJsonObject().get("pid").getAsString();
            }
        }
        for (JsonElement t : server.data.getAsJsonArray("titles")) {
            if (!product.equals(t.getAsJsonObject().get("id").getAsString())) {
                continue;
            }
            for (JsonElement dep : t.getAsJsonObject().getAsJsonObject("relations").getAsJsonArray("productDependenciesPids")) {
                for (JsonElement p : server.data.getAsJsonArray("products")) {
                    if (p.getAsJsonObject().get("pid").equals(dep) && "rental".equals(p.getAsJsonObject().get("type").getAsString())) {
                        return dep.getAsString();
                    }
                }
            }
        }
        return product;
    }

    /** The prices of the rentals the title (by id) depends on. */
    private JsonArray prices(long titleId) {
        JsonArray out = new JsonArray();
        for (JsonElement t : server.data.getAsJsonArray("titles")) {
            if (t.getAsJsonObject().get("id").getAsLong() != titleId) {
                continue;
            }
            for (JsonElement dep : t.getAsJsonObject().getAsJsonObject("relations").getAsJsonArray("productDependenciesPids")) {
                for (JsonElement p : server.data.getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    if (product.get("pid").equals(dep) && "rental".equals(product.get("type").getAsString())) {
                        for (JsonElement pm : product.getAsJsonObject("relations").getAsJsonArray("pricingModelPids")) {
                            for (JsonElement price : server.data.getAsJsonArray("pricing")) {
                                if (price.getAsJsonObject().get("pid").equals(pm)) {
                                    out.add(BackendServer.pascal(price.getAsJsonObject()));
                                }
                            }
                        }
                    }
                }
            }
        }
        return out;
    }
}
