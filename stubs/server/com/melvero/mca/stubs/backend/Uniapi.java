/*
 * Stands for the TV platform's UniAPI services (ChannelService.svc, PlaybackService.svc,
 * NetworkPvrService.svc, UserService.svc): personal channel, resume points, heartbeats and play
 * sessions, recording URL and protection, user preferences, tags (all, or with subscribedOnly only the titles the user's
 * subscriptions cover), current episodes, PIN check and change, default PINs and user rights. It
 * keeps what each user sends (resume points, preferences, tags, heartbeats) and answers from it.
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Uniapi {

    /** CatalogItemType values of the user rights. */
    private static final int MOVIE = 1, SUBSCRIPTION = 5;

    private final BackendServer server;

    Uniapi(BackendServer server) {
        this.server = server;
    }

    boolean handle(BackendServer.Request req) throws IOException {
        String m = BackendServer.lower(req.method);
        if (!m.matches("getpersonalchannelcontents|setlastviewedchannel|getuseritemsresumedata|getuserresumedata|getitemresumedata|setitemresumedata|setmovieresumedata"
                + "|playbackheartbeatmedia|getmediaurls"
                + "|getrestarttvurl|playbackheartbeatrecording|playbackheartbeat|startsession|endsession|getrecordingurl|protectrecording"
                + "|getuserpreference|setuserpreference|getuserrights|tagproduct|untagproduct|getusertags|getrenteditems|getusermovietags|getusercurrentepisodes|validatepin|getdefaultpin|setfirstuse|setpin")) {
            return false;
        }
        String login = req.login();
        if (login == null) {
            req.reply(401, "Invalid or expired token", BackendServer.JsonNull());
            return true;
        }
        if (m.equals("getuserrights") && login.isEmpty()) {
            req.ok(new JsonArray());
            return true;
        }
        if (login.isEmpty()) {
            req.reply(403, "Anonymous session", BackendServer.JsonNull());
            return true;
        }
        BackendServer.UserState st = server.state(login);
        JsonObject user = server.user(login);
        switch (m) {
            case "getpersonalchannelcontents":
                personalChannel(req);
                break;
            case "setlastviewedchannel":
                st.lastChannel = req.param("channelId");
                req.ok(true);
                break;
            case "getitemresumedata":
                req.ok(st.resume.containsKey(req.param("itemId")) ? st.resume.get(req.param("itemId")) : BackendServer.JsonNull());
                break;
            case "getuseritemsresumedata":
            case "getuserresumedata": {
                List<JsonObject> items = new ArrayList<>(st.resume.values());
                int offset = Math.min(items.size(), Integer.parseInt(req.param("offset", "0")));
                int limit = Integer.parseInt(req.param("limit", "100"));
                JsonObject page = Catalogue.paginated(null, items.subList(offset, Math.min(items.size(), offset + limit)));
                page.addProperty("Count", items.size());
                page.addProperty("Limit", limit);
                req.ok(page);
                break;
            }
            case "setmovieresumedata":
                req.params.put("itemId", req.param("movieId"));
                req.params.put("itemType", "1");
                req.params.put("subtitleCode", req.param("subtitleId"));
                // fall through: kept as the movie's item resume point
            case "setitemresumedata": {
                JsonObject r = new JsonObject();
                r.addProperty("ItemId", Long.parseLong(req.param("itemId")));
                r.addProperty("ItemType", Integer.parseInt(req.param("itemType")));
                r.addProperty("MovieId", Long.parseLong(req.param("itemId")));
                r.addProperty("Time", Integer.parseInt(req.param("time")));
                if (req.param("audioCode") != null) {
                    r.addProperty("AudioCode", req.param("audioCode"));
                }
                if (req.param("subtitleCode") != null && req.param("subtitleCode").matches("\\d+")) {
                    r.addProperty("SubtitleId", Integer.parseInt(req.param("subtitleCode")));
                }
                r.addProperty("DateIns", System.currentTimeMillis() / 1000);
                // the most recent first, as a "continue watching" row shows them
                synchronized (st) {
                    st.resume.remove(req.param("itemId"));
                    Map<String, JsonObject> old = new LinkedHashMap<>(st.resume);
                    st.resume.clear();
                    st.resume.put(req.param("itemId"), r);
                    st.resume.putAll(old);
                }
                req.ok(true);
                break;
            }
            case "getrestarttvurl": {
                JsonObject u = new JsonObject();
                u.addProperty("Url", server.baseUrl() + "/media/restart" + req.param("channelId") + "-" + req.param("startTime")
                        + ("1".equals(req.param("streamType")) ? ".ism" : ".mpd"));
                req.ok(u);
                break;
            }
            case "playbackheartbeat":
                if (req.param("channelId") != null) {
                    // a live channel's heartbeat: one live playback per user, the newest play session wins
                    Map<String, String> beat = new LinkedHashMap<>(req.params);
                    beat.put("method", req.method);
                    String session = req.ex.getRequestHeaders().getFirst("X-PlaySessionId");
                    beat.put("X-PlaySessionId", session);
                    st.heartbeats.add(beat);
                    synchronized (st) {
                        if (!st.livePlaySessions.contains(session)) {
                            st.livePlaySessions.add(session);
                        }
                        req.ok(java.util.Objects.equals(st.livePlaySessions.get(st.livePlaySessions.size() - 1), session));
                    }
                    break;
                }
                // fall through: a recording's or title's heartbeat
            case "playbackheartbeatrecording":
            case "startsession":
            case "endsession": {
                Map<String, String> beat = new LinkedHashMap<>(req.params);
                beat.put("method", req.method);
                String session = req.ex.getRequestHeaders().getFirst("X-PlaySessionId");
                if (session != null) {
                    beat.put("X-PlaySessionId", session);
                }
                st.heartbeats.add(beat);
                JsonObject p = new JsonObject();
                p.addProperty("Playback", !m.equals("endsession"));
                p.addProperty("PlaySessionId", session != null ? session : req.param("sessionId", "PS_" + st.heartbeats.size()));
                req.ok(p);
                break;
            }
            case "playbackheartbeatmedia": {
                // One device streams at a time: the play session heard first most recently is the
                // user's current one; a heartbeat of an older one is refused.
                String session = req.ex.getRequestHeaders().getFirst("X-PlaySessionId");
                Map<String, String> beat = new LinkedHashMap<>(req.params);
                beat.put("method", req.method);
                beat.put("X-PlaySessionId", session);
                boolean current;
                synchronized (st) {
                    boolean seen = false;
                    for (Map<String, String> old : st.heartbeats) {
                        seen |= session != null && session.equals(old.get("X-PlaySessionId"));
                    }
                    if (!seen) {
                        st.playSession = session;
                    }
                    current = session == null || session.equals(st.playSession);
                    st.heartbeats.add(beat);
                }
                req.ok(current);
                break;
            }
            case "getmediaurls": {
                // The URL each asked media plays from, in the order asked (media pid VID<id>).
                JsonArray urls = new JsonArray();
                for (String id : req.param("mediaIds", "").split(",")) {
                    int index = indexOf("VID" + id.trim());
                    if (index < 0) {
                        urls = null;
                        break;
                    }
                    JsonObject u = new JsonObject();
                    u.addProperty("Url", server.expand(server.data.getAsJsonArray("media").get(index).getAsJsonObject().get("publicUrl").getAsString()));
                    urls.add(u);
                }
                if (urls == null) {
                    req.reply(404, "Media not found", BackendServer.JsonNull());
                } else {
                    req.ok(urls);
                }
                break;
            }
            case "getrecordingurl": {
                JsonObject rec = GvpApi.find(new GvpApi(server).recordings(login), Long.parseLong(req.param("recordingId")));
                if (rec == null) {
                    req.reply(236, "Recording not found", BackendServer.JsonNull());
                    break;
                }
                JsonObject u = new JsonObject();
                u.addProperty("Url", server.baseUrl() + "/media/REC" + req.param("recordingId")
                        + ("1".equals(req.param("streamingType")) ? ".ism" : ".mpd"));
                req.ok(u);
                break;
            }
            case "protectrecording": {
                JsonObject rec = GvpApi.find(new GvpApi(server).recordings(login), Long.parseLong(req.param("recordingId")));
                if (rec == null) {
                    req.reply(236, "Recording not found", BackendServer.JsonNull());
                    break;
                }
                boolean value = Boolean.parseBoolean(req.param("protected"));
                rec.addProperty("IsProtected", value);
                rec.addProperty("LastModified", System.currentTimeMillis());
                JsonObject p = new JsonObject();
                p.addProperty("RecordingId", req.param("recordingId"));
                p.addProperty("IsProtected", value);
                req.ok(p);
                break;
            }
            case "getuserpreference":
                req.ok(Boolean.parseBoolean(st.preferences.get(req.param("name"))));
                break;
            case "setuserpreference":
                st.preferences.put(req.param("name"), req.param("value"));
                req.ok(true);
                break;
            case "getuserrights":
                req.ok(rights(user, st));
                break;
            case "tagproduct":
            case "untagproduct": {
                String key = req.param("productType") + ":" + req.param("productId") + ":" + req.param("tagType");
                if (m.equals("untagproduct")) {
                    st.tags.remove(key);
                } else {
                    JsonObject t = new JsonObject();
                    t.addProperty("ProductType", Integer.parseInt(req.param("productType")));
                    t.addProperty("ProductId", Long.parseLong(req.param("productId")));
                    t.addProperty("TagType", req.param("tagType"));
                    t.addProperty("TagValue", req.param("tagValue", "true"));
                    t.addProperty("Timestamp", System.currentTimeMillis());
                    st.tags.put(key, t);
                }
                req.ok(true);
                break;
            }
            case "getusertags": {
                JsonArray a = new JsonArray();
                String type = req.param("tagType");
                // "my offer": only the titles one of the user's subscriptions covers
                JsonArray rights = "true".equals(req.param("subscribedOnly")) ? rights(user, st) : null;
                st.tags.values().stream().filter(t -> type == null || type.equals(t.get("TagType").getAsString()))
                        .filter(t -> rights == null || covered(t.get("ProductId").getAsLong(), rights)).forEach(t -> a.add(withContent(t, st)));
                req.ok(a);
                break;
            }
            case "getrenteditems":
                req.ok(rentedItems(st));
                break;
            case "getusermovietags":
                req.ok(Catalogue.paginated(null, new ArrayList<>(st.tags.values())));
                break;
            case "getusercurrentepisodes":
                req.ok(currentEpisodes(st));
                break;
            case "getdefaultpin": {
                JsonObject pin = new JsonObject();
                pin.addProperty("Type", Integer.parseInt(req.param("pinType", "1")));
                pin.addProperty("Pin", user.get("2".equals(req.param("pinType")) ? "purchasePin" : "parentalPin").getAsString());
                req.ok(pin);
                break;
            }
            case "setfirstuse":
                user.addProperty("pinFirstUse", false);
                req.ok(true);
                break;
            case "validatepin": {
                String pin = "2".equals(req.param("pinType")) ? "purchasePin" : "parentalPin";
                boolean ok = user.get(pin).getAsString().equals(req.param("pin"));
                if (ok) {
                    req.ok(true);
                } else {
                    req.reply(12, "PIN incorrecto", new JsonPrimitive(false));
                }
                break;
            }
            case "setpin":
                user.addProperty("2".equals(req.param("pinType")) ? "purchasePin" : "parentalPin", req.param("pin"));
                req.ok(true);
                break;
            default:
        }
        return true;
    }

    /** Position of the media pid in the data file's media list. */
    private int indexOf(String pid) {
        JsonArray media = server.data.getAsJsonArray("media");
        for (int i = 0; i < media.size(); i++) {
            if (media.get(i).getAsJsonObject().get("pid").getAsString().equals(pid)) {
                return i;
            }
        }
        return -1;
    }

    /** Per series, the episode resumed last (resume points are kept most recent first). */
    private JsonArray currentEpisodes(BackendServer.UserState st) {
        JsonArray out = new JsonArray();
        java.util.Set<Long> series = new java.util.HashSet<>();
        for (JsonObject r : new ArrayList<>(st.resume.values())) {
            for (JsonElement e : server.data.getAsJsonArray("titles")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("id").getAsLong() == r.get("ItemId").getAsLong() && "episode".equals(t.get("type").getAsString())
                        && series.add(t.get("seriesId").getAsLong())) {
                    JsonObject c = new JsonObject();
                    c.add("SeriesId", t.get("seriesId"));
                    c.addProperty("SeasonId", Long.parseLong(t.get("seasonPid").getAsString().replaceAll("\\D", "")));
                    c.add("EpisodeId", t.get("id"));
                    out.add(c);
                }
            }
        }
        return out;
    }

    private void personalChannel(BackendServer.Request req) throws IOException {
        long ext = Long.parseLong(req.param("extensionId", "0"));
        JsonArray out = new JsonArray();
        long start = (System.currentTimeMillis() / 1000 / 3600) * 3600;
        for (JsonElement e : server.data.getAsJsonArray("personalChannels")) {
            if (e.getAsJsonObject().get("extensionId").getAsLong() != ext) {
                continue;
            }
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("contents")) {
                JsonObject title = new Catalogue(server).byPids(c.getAsJsonObject().get("Pid").getAsString()).get(0);
                long duration = title.has("Duration") ? title.get("Duration").getAsLong() : 3600;
                JsonObject o = new JsonObject();
                o.add("Id", title.get("Id"));
                o.add("Title", title.get("Title"));
                o.addProperty("ItemType", "episode".equals(title.get("Type").getAsString()) ? 2 : 1);
                o.addProperty("StartTime", start);
                o.addProperty("EndTime", start + duration);
                start += duration;
                out.add(o);
            }
        }
        req.ok(out);
    }

    /** A title as the user's lists show it (SimpleItem shape), or null when the id is no title. */
    private JsonObject simpleItem(long id) {
        for (JsonElement e : server.data.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsLong() != id) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("Id", id);
            o.addProperty("Title", t.get("title").getAsString());
            o.addProperty("Type", java.util.Arrays.asList("", "movie", "episode", "season", "series").indexOf(t.get("type").getAsString()));
            o.addProperty("Duration", t.has("duration") ? t.get("duration").getAsInt() : 0);
            o.addProperty("ShortDescription", t.has("description") ? t.get("description").getAsString() : "");
            o.addProperty("SeriesId", t.has("seriesId") ? t.get("seriesId").getAsLong() : 0);
            o.addProperty("SeriesName", t.has("seriesName") ? t.get("seriesName").getAsString() : t.get("title").getAsString());
            o.addProperty("SeasonNumber", t.has("seasonNumber") ? t.get("seasonNumber").getAsInt() : 0);
            o.addProperty("EpisodeNumber", t.has("episodeNumber") ? t.get("episodeNumber").getAsInt() : 0);
            o.addProperty("CoverImageUrl", server.baseUrl() + "/images/" + t.get("pid").getAsString() + ".png");
            o.addProperty("TrackId", t.get("pid").getAsString());
            return o;
        }
        return null;
    }

    /** A tag with its title, its creation time (seconds) and the minutes of the title the user watched. */
    private JsonObject withContent(JsonObject tag, BackendServer.UserState st) {
        JsonObject o = tag.deepCopy();
        String id = tag.get("ProductId").getAsString();
        o.add("TaggedContent", simpleItem(tag.get("ProductId").getAsLong()));
        JsonObject t = new JsonObject();
        t.add("TagType", tag.get("TagType"));
        t.add("TagValue", tag.get("TagValue"));
        t.addProperty("CreationDate", tag.get("Timestamp").getAsLong() / 1000);
        JsonArray tags = new JsonArray();
        tags.add(t);
        o.add("Tags", tags);
        o.addProperty("ResumeValue", st.resume.containsKey(id) ? st.resume.get(id).get("Time").getAsInt() / 60 : 0);
        return o;
    }

    /** The titles of the rentals the user paid, each with its rental period (seconds): from payment to payment + the duration of the price it was rented at. */
    private JsonArray rentedItems(BackendServer.UserState st) {
        JsonArray out = new JsonArray();
        for (String pid : st.paid) {
            JsonObject p = new Catalogue(server).byPids(pid).get(0);
            if (!"rental".equals(p.get("Type").getAsString()) || st.cancelled.contains(pid)) {
                continue;
            }
            long start = st.paidAt.getOrDefault(pid, System.currentTimeMillis()) / 1000;
            for (JsonElement t : server.data.getAsJsonArray("titles")) {
                JsonObject title = t.getAsJsonObject();
                if (title.getAsJsonObject("relations").toString().contains('"' + pid + '"')) {
                    JsonObject item = simpleItem(title.get("id").getAsLong());
                    item.addProperty("RentedStartDate", start);
                    item.addProperty("ExpirationDate", rentalEnd(st, pid));
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The end (epoch seconds) of a paid rental: its payment + the duration of the price it was rented at. */
    private long rentalEnd(BackendServer.UserState st, String pid) {
        long start = st.paidAt.getOrDefault(pid, System.currentTimeMillis()) / 1000;
        long duration = 0;
        for (JsonElement e : server.data.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if (product.get("pid").getAsString().equals(pid)) {
                JsonArray prices = product.getAsJsonObject("relations").getAsJsonArray("pricingModelPids");
                String rented = "PM" + st.rentedPrice.get(pid);
                String pricing = prices.contains(new JsonPrimitive(rented)) ? rented : prices.get(0).getAsString();
                for (JsonElement m : server.data.getAsJsonArray("pricing")) {
                    if (m.getAsJsonObject().get("pid").getAsString().equals(pricing)) {
                        duration = m.getAsJsonObject().get("duration").getAsLong();
                    }
                }
            }
        }
        return start + duration;
    }

    /** One right per subscription of the user and per paid purchase (a paid rental gives its titles, each right ending with the rental). */
    private JsonArray rights(JsonObject user, BackendServer.UserState st) {
        List<String> products = new ArrayList<>();
        user.getAsJsonArray("subscriptions").forEach(s -> products.add(s.getAsString()));
        products.addAll(st.paid);
        products.removeAll(st.cancelled);
        JsonArray out = new JsonArray();
        for (String pid : products) {
            JsonObject p = new Catalogue(server).byPids(pid).get(0);
            if ("subscription".equals(p.get("Type").getAsString())) {
                out.add(right(SUBSCRIPTION, p.get("Id").getAsLong()));
            } else {
                for (JsonElement t : server.data.getAsJsonArray("titles")) {
                    JsonObject o = t.getAsJsonObject();
                    if (o.getAsJsonObject("relations").toString().contains('"' + pid + '"')) {
                        JsonObject r = right(MOVIE, o.get("id").getAsLong());
                        if ("rental".equals(p.get("Type").getAsString())) {
                            r.addProperty("EndDate", rentalEnd(st, pid));
                        }
                        out.add(r);
                    }
                }
            }
        }
        return out;
    }

    /** Whether a subscription among the rights is one of the products the title depends on. */
    private boolean covered(long id, JsonArray rights) {
        for (JsonElement e : server.data.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("id").getAsLong() == id) {
                for (JsonElement pid : t.getAsJsonObject("relations").getAsJsonArray("productDependenciesPids")) {
                    if (rights.contains(right(SUBSCRIPTION, new Catalogue(server).byPids(pid.getAsString()).get(0).get("Id").getAsLong()))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private static JsonObject right(int type, long id) {
        JsonObject r = new JsonObject();
        r.addProperty("CatalogItemType", type);
        r.addProperty("CatalogItemId", id);
        return r;
    }
}
