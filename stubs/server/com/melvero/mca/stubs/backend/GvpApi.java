/*
 * Stands for the TV platform's GVP API: password and anonymous login, device session (start,
 * reconnect, config - refused with 95 to a user in a blocked region -, logout), key values, channel map, user and user
 * services (an accepted agreement is kept), password change, the device's name, and the network PVR
 * (recordings by state, create, update/cancel, schedules with conflicts, actions), and the analytics
 * service's event batches (kept). Answers are
 * computed from backend.json and from what the server was sent; errors use the PVR codes the
 * client reads (221 exists already, 236 schedule not found or changed since).
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns each GVP method name, lowercased, into an answer built from backend.json and per-login
 * state held on the server. Login, anonymous login, key values, analytics events and cast sessions
 * are answered first; startsession and reconnect go to session; other names that isKnown rejects
 * return false. Every remaining call needs a token that maps to a login, or it answers 401, and
 * PVR calls without a matching user answer 403. A login's recordings are copied from the data file
 * on first use and then kept in memory. Each recording sent out passes through withState, which
 * copies it, derives RecordingState from the clock and Conflicted from overlapping live
 * recordings, and drops the internal Cancelled flag.
 */
final class GvpApi {

    private final BackendServer server;

    GvpApi(BackendServer server) {
        this.server = server;
    }

    boolean handle(BackendServer.Request req) throws IOException {
        String m = BackendServer.lower(req.method);
        switch (m) {
            case "login":
                login(req);
                return true;
            case "loginanonymous":
                req.ok(server.newToken(""));
                return true;
            case "keyvalues":
            case "getkeyvalues":
                keyValues(req);
                return true;
            case "events":
                server.analyticsBatches.add(req.param("events", "[]"));
                req.ok(true);
                return true;
            case "startcastsession":
            case "endcastsession":
                castSession(req, m.startsWith("start"));
                return true;
            default:
        }
        if (m.equals("reconnect") || m.equals("startsession")) {
            session(req, m.equals("reconnect"));
            return true;
        }
        if (!isKnown(m)) {
            return false;
        }
        String login = req.login();
        if (login == null) {
            req.reply(401, "Invalid or expired token", BackendServer.JsonNull());
            return true;
        }
        JsonObject user = server.user(login);
        switch (m) {
            case "sessionconfig":
            case "getuser":
                if (user != null && server.data.getAsJsonArray("blockedRegions").contains(user.get("region"))) {
                    req.reply(95, "Servicio no disponible en tu región", BackendServer.JsonNull());
                } else {
                    req.ok(userJson(user));
                }
                break;
            case "logout":
                server.tokens.remove(req.token());
                req.ok(true);
                break;
            case "channelmap":
            case "getchannelmap":
                JsonObject map = new JsonObject();
                map.addProperty("Id", user == null ? -1 : user.get("channelMapId").getAsLong());
                req.ok(map);
                break;
            case "getuserservices":
            case "userservices":
                req.ok(user == null ? new JsonArray() : user.getAsJsonArray("services"));
                break;
            case "autocomplete":
                req.ok(autocomplete(req.param("query", "")));
                break;
            case "changepassword":
                if (user == null || !user.get("password").getAsString().equals(req.param("oldPassword"))) {
                    req.reply(13, "Contraseña incorrecta", new JsonPrimitive(false));
                } else {
                    user.addProperty("password", req.param("newPassword"));
                    req.ok(true);
                }
                break;
            case "setdevicename":
                if (user != null) {
                    user.addProperty("deviceName", req.param("name"));
                }
                req.ok(user != null);
                break;
            case "acceptserviceagreement":
                // The user's service of that id is kept as accepted: user/services answers so from now on.
                for (JsonElement s : user == null ? new JsonArray() : user.getAsJsonArray("services")) {
                    if (s.getAsJsonObject().get("ID").getAsString().equals(req.param("serviceId"))) {
                        s.getAsJsonObject().addProperty("AgreementAccepted", true);
                    }
                }
                req.ok(user != null);
                break;
            default:
                if (user == null) {
                    req.reply(403, "Anonymous session", BackendServer.JsonNull());
                } else {
                    pvr(req, login, m);
                }
        }
        return true;
    }

    /** The user's cast receiver sessions: started ones are kept; ending an unknown one answers 52. */
    private void castSession(BackendServer.Request req, boolean start) throws IOException {
        String login = req.login();
        if (login == null) {
            req.reply(401, "Invalid or expired token", BackendServer.JsonNull());
            return;
        }
        java.util.Set<String> sessions = castSessions.computeIfAbsent(login, k -> new java.util.HashSet<>());
        String sessionId = req.param("sessionId", "");
        if (start) {
            sessions.add(sessionId);
            req.ok(true);
        } else if (sessions.remove(sessionId)) {
            req.ok(true);
        } else {
            req.reply(52, "No cast session " + sessionId, BackendServer.JsonNull());
        }
    }

    private final java.util.Map<String, java.util.Set<String>> castSessions = new java.util.concurrent.ConcurrentHashMap<>();


    /** The catalogue titles that contain the query (case-insensitive), as autocomplete hits. */
    private JsonObject autocomplete(String query) {
        JsonArray hits = new JsonArray();
        String q = BackendServer.lower(query);
        for (JsonElement e : server.data.getAsJsonArray("titles")) {
            String title = e.getAsJsonObject().get("title").getAsString();
            if (!q.isEmpty() && BackendServer.lower(title).contains(q)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("Hit", title);
                hits.add(hit);
            }
        }
        JsonObject result = new JsonObject();
        result.add("Hits", hits);
        return result;
    }

    private static boolean isKnown(String m) {
        return m.matches("startsession|sessionconfig|getuser|logout|channelmap|getchannelmap|getuserservices|userservices|autocomplete|acceptserviceagreement|changepassword|setdevicename"
                + "|getrecordings|createrecording|updaterecording|getrecordingschedules|recordingaction|deleterecording");
    }

    private void login(BackendServer.Request req) throws IOException {
        JsonObject user = server.user(req.param("username", req.param("user", req.param("login", ""))));
        if (user == null || !user.get("password").getAsString().equals(req.param("password"))) {
            req.reply(9, "Usuario o contraseña incorrectos", BackendServer.JsonNull());
        } else {
            req.ok(server.newToken(user.get("login").getAsString()));
        }
    }

    /**
     * Device registration. Start keeps a valid token; reconnect gives a known token, expired or
     * not, a new one for the same user (the old one stops working); with no such token the device
     * gets an anonymous one. The token goes beside the data: {"status","message","data":true,"token"}.
     */
    private void session(BackendServer.Request req, boolean reconnect) throws IOException {
        String old = req.token();
        String login = reconnect && old != null ? server.tokens.remove(old) : req.login();
        JsonObject token;
        if (!reconnect && login != null) {
            token = new JsonObject();
            token.addProperty("AccessToken", old);
            token.addProperty("ExpirationDate", server.expirations.get(old));
        } else {
            token = server.newToken(login == null ? "" : login);
            login = server.tokens.get(token.get("AccessToken").getAsString());
        }
        String id = req.param("notificationToken");
        if (id != null && !login.isEmpty()) {
            server.registrationIds.put(login, id);
        }
        req.reply(0, "OK", new JsonPrimitive(true), "token", token);
    }

    /** {"Global": {GROUP: {...}}} with the groups asked for (parameter groups, comma list), or all. */
    private void keyValues(BackendServer.Request req) throws IOException {
        JsonObject all = server.data.getAsJsonObject("keyValues");
        JsonObject global = new JsonObject();
        String groups = req.param("groups") == null ? null : (',' + req.param("groups") + ',').toUpperCase().replace("_", "");
        for (String g : all.keySet()) {
            if (groups == null || groups.contains(',' + g.replace("_", "") + ',')) {
                global.add(g, BackendServer.pascal(server.expand(all.get(g))));
            }
        }
        JsonObject kv = new JsonObject();
        kv.add("Global", global);
        req.ok(kv);
    }

    /** The User of a login; an anonymous one has ID 0 and nothing else. */
    static JsonObject userJson(JsonObject u) {
        JsonObject o = new JsonObject();
        if (u == null) {
            o.addProperty("ID", 0);
            return o;
        }
        o.add("ID", u.get("id"));
        o.add("FirstName", u.get("firstName"));
        o.add("LastName", u.get("lastName"));
        o.add("Email", u.get("email"));
        o.add("Type", u.get("type"));
        o.add("CommercialOffer", u.get("commercialOffer"));
        if (u.has("auraId")) {
            o.add("AuraId", u.get("auraId"));
        }
        if (u.has("canFilterSubscribedContents")) {
            o.add("CanFilterSubscribedContents", u.get("canFilterSubscribedContents"));
        }
        JsonArray pins = new JsonArray();
        for (int type = 1; type <= 2; type++) {
            JsonObject pin = new JsonObject();
            pin.addProperty("Type", type);
            pin.addProperty("FirstUse", u.has("pinFirstUse") && u.get("pinFirstUse").getAsBoolean());
            pin.addProperty("IsEnabled", true);
            pins.add(pin);
        }
        o.add("PinStatus", pins);
        return o;
    }

    // ---------------------------------------------------------------- PVR

    private void pvr(BackendServer.Request req, String login, String m) throws IOException {
        JsonArray recs = recordings(login);
        switch (m) {
            case "getrecordings": {
                int state = Integer.parseInt(req.param("state", req.param("recordingState", "0")));
                List<JsonObject> out = new ArrayList<>();
                for (JsonElement r : recs) {
                    if (state == 0 || stateOf(r.getAsJsonObject()) == state) {
                        out.add(withState(r.getAsJsonObject(), recs));
                    }
                }
                req.ok(Catalogue.paginated(null, out));
                break;
            }
            case "createrecording": {
                long scheduleId = Long.parseLong(req.param("scheduleId"));
                JsonObject old = find(recs, scheduleId);
                if (old != null && !old.get("Cancelled").getAsBoolean()) {
                    req.reply(221, "Recording already exists", BackendServer.JsonNull());
                    return;
                }
                JsonObject s = new Catalogue(server).schedule(scheduleId % 10000, LocalDate.ofEpochDay(scheduleId / 10000));
                if (s == null) {
                    req.reply(236, "Schedule not found", BackendServer.JsonNull());
                    return;
                }
                JsonObject r = new JsonObject();
                r.addProperty("Id", scheduleId);
                r.addProperty("ScheduleId", scheduleId);
                r.addProperty("ChannelId", s.get("ChannelId").getAsLong());
                r.addProperty("ChannelReferenceId", channel(s.get("LiveChannelPid").getAsString()).get("epgLiveChannelReferenceId").getAsString());
                r.addProperty("ProgramId", s.get("LiveProgramPid").getAsLong());
                r.addProperty("ProgramName", s.get("Title").getAsString());
                r.addProperty("SeriesId", s.get("EpgSerieId").getAsLong());
                r.addProperty("SeasonNumber", s.get("SeasonNumber").getAsLong());
                r.addProperty("StartTime", s.get("Start").getAsLong());
                r.addProperty("EndTime", s.get("End").getAsLong());
                r.addProperty("IsProtected", Boolean.parseBoolean(req.param("isProtected", "false")));
                r.addProperty("LastModified", System.currentTimeMillis());
                // A cancelled recording of the schedule gives way to the new one.
                recs.remove(old);
                recs.add(complete(r));
                // The flag records the whole series (Type 2); without it only this airing (Type 1).
                r.addProperty("Type", Boolean.parseBoolean(req.param("flag", "false")) && r.get("SeriesId").getAsLong() > 0 ? 2 : 1);
                req.ok(withState(r, recs));
                break;
            }
            case "updaterecording": {
                JsonObject r = find(recs, Long.parseLong(req.param("scheduleId", "-1")));
                String since = req.param("lastModified");
                if (r == null || (since != null && Long.parseLong(since) != r.get("LastModified").getAsLong())) {
                    req.reply(236, "Schedule not found or changed", BackendServer.JsonNull());
                    return;
                }
                // The flag cancels the whole series the recording belongs to.
                boolean series = Boolean.parseBoolean(req.param("flag", "false")) && r.get("SeriesId").getAsLong() > 0;
                for (JsonElement e : recs) {
                    JsonObject o = e.getAsJsonObject();
                    if (o == r || (series && o.get("SeriesId").getAsLong() == r.get("SeriesId").getAsLong())) {
                        o.addProperty("Cancelled", true);
                        o.addProperty("LastModified", System.currentTimeMillis());
                    }
                }
                req.ok(withState(r, recs));
                break;
            }
            case "getrecordingschedules": {
                JsonObject r = find(recs, Long.parseLong(req.param("scheduleId", "-1")));
                if (r == null) {
                    req.reply(236, "Schedule not found", BackendServer.JsonNull());
                    return;
                }
                long since = Long.parseLong(req.param("lastModified", "0"));
                long series = r.get("SeriesId").getAsLong();
                JsonArray out = new JsonArray();
                for (JsonElement e : recs) {
                    JsonObject o = e.getAsJsonObject();
                    boolean same = o == r || (series > 0 && o.get("SeriesId").getAsLong() == series);
                    if (same && o.get("LastModified").getAsLong() >= since) {
                        out.add(withState(o, recs));
                    }
                }
                req.ok(out);
                break;
            }
            case "deleterecording": {
                // A finished or cancelled recording leaves the user's list; the answer lists what was deleted.
                JsonObject r = find(recs, Long.parseLong(req.param("scheduleId", "-1")));
                if (r == null) {
                    req.reply(236, "Schedule not found", BackendServer.JsonNull());
                    return;
                }
                JsonArray out = new JsonArray();
                out.add(withState(r, recs));
                recs.remove(r);
                req.ok(out);
                break;
            }
            case "recordingaction":
                req.ok(true);
                break;
            default:
                req.reply(404, "Unknown method " + req.method, BackendServer.JsonNull());
        }
    }

    /** The user's recordings, first taken from the data file (times relative to today). */
    JsonArray recordings(String login) {
        BackendServer.UserState st = server.state(login);
        synchronized (st) {
            if (st.recordings == null) {
                st.recordings = new JsonArray();
                for (JsonElement e : server.data.getAsJsonArray("recordings")) {
                    JsonObject d = e.getAsJsonObject();
                    if (!d.get("user").getAsString().equals(login)) {
                        continue;
                    }
                    long start = LocalDate.now().minusDays(d.get("daysAgo").getAsLong())
                            .atTime(LocalTime.parse(d.get("at").getAsString())).atZone(ZoneId.systemDefault()).toEpochSecond();
                    JsonObject r = new JsonObject();
                    r.add("Id", d.get("id"));
                    r.add("ScheduleId", d.get("scheduleId"));
                    JsonObject ch = channel(d.get("channel").getAsString());
                    r.add("ChannelId", ch.get("id"));
                    r.addProperty("ChannelReferenceId", ch.get("epgLiveChannelReferenceId").getAsString());
                    r.add("ProgramId", d.get("programId"));
                    r.add("ProgramName", d.get("programName"));
                    r.add("SeriesId", d.get("seriesId"));
                    r.addProperty("SeasonNumber", d.has("seasonNumber") ? d.get("seasonNumber").getAsLong() : 0);
                    r.addProperty("StartTime", start);
                    r.addProperty("EndTime", start + d.get("minutes").getAsLong() * 60);
                    r.add("IsProtected", d.get("isProtected"));
                    r.addProperty("LastModified", start * 1000);
                    st.recordings.add(complete(r));
                }
            }
            return st.recordings;
        }
    }

    private static JsonObject complete(JsonObject r) {
        r.addProperty("ParentId", 0);
        r.addProperty("Type", r.get("SeriesId").getAsLong() > 0 ? 2 : 1);
        r.addProperty("RecordingDuration", r.get("EndTime").getAsLong() - r.get("StartTime").getAsLong());
        r.addProperty("RecordingHierarchy", 0);
        r.addProperty("AgeRating", "AR0");
        r.addProperty("Cancelled", false);
        return r;
    }

    JsonObject channel(String pid) {
        for (JsonElement e : server.data.getAsJsonArray("channels")) {
            if (e.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject find(JsonArray recs, long scheduleId) {
        for (JsonElement e : recs) {
            if (e.getAsJsonObject().get("ScheduleId").getAsLong() == scheduleId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** RecordingState from the clock: scheduled, running, finished; or cancelled. */
    private int stateOf(JsonObject r) {
        JsonObject states = server.data.getAsJsonObject("recordingStates");
        long now = System.currentTimeMillis() / 1000;
        String s = r.get("Cancelled").getAsBoolean() ? "CANCELLED"
                : now < r.get("StartTime").getAsLong() ? "SCHEDULED"
                : now < r.get("EndTime").getAsLong() ? "RUNNING" : "FINISHED";
        return states.get(s).getAsInt();
    }

    /** A copy with RecordingState and Conflicted (overlaps another live recording) filled in. */
    private JsonObject withState(JsonObject r, JsonArray recs) {
        JsonObject o = r.deepCopy();
        o.addProperty("RecordingState", stateOf(r));
        boolean conflict = false;
        for (JsonElement e : recs) {
            JsonObject x = e.getAsJsonObject();
            conflict |= x != r && !x.get("Cancelled").getAsBoolean() && !r.get("Cancelled").getAsBoolean()
                    && x.get("StartTime").getAsLong() < r.get("EndTime").getAsLong()
                    && r.get("StartTime").getAsLong() < x.get("EndTime").getAsLong();
        }
        o.add("Conflicted", new JsonPrimitive(conflict));
        o.remove("Cancelled");
        return o;
    }
}
