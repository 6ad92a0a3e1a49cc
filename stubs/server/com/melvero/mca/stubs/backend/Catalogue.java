/*
 * Stands for the TV platform's ITaaS catalogue REST API ("contents", "contents/children", "relatedcontents", the
 * products, pricing-model and channel-tree lists): items of backend.json in the catalogue's JSON shape (keys in
 * PascalCase, attributes as lowercase ca_* lists), found by pid, id, parent, genre, words, channel and date, filtered
 * by content type, device type and PIN flag, paged by offset and limit.
 */
package com.melvero.mca.stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Catalogue {

    private final BackendServer server;

    Catalogue(BackendServer server) {
        this.server = server;
    }

    /** Content-type code of each kind of entry of the data file. */
    private static final Map<String, String> TYPES = new HashMap<>();

    static {
        TYPES.put("movie", "MOV");
        TYPES.put("series", "SER");
        TYPES.put("season", "SEA");
        TYPES.put("episode", "EPI");
        TYPES.put("channel", "LCH");
        TYPES.put("schedule", "LSC");
        TYPES.put("link", "LNK");
        TYPES.put("stream", "MED");
        TYPES.put("service", "SVC");
        TYPES.put("subscription", "SUB");
        TYPES.put("rental", "PRD");
        TYPES.put("pricing", "PM");
        TYPES.put("category", "CAT");
        TYPES.put("genre", "GEN");
    }

    boolean handle(BackendServer.Request req) throws IOException {
        String path = BackendServer.lower(req.path);
        if (path.endsWith("/contents/children")) {
            children(req);
        } else if (path.endsWith("/contents") && req.param("ids") != null) {
            req.ok(paginated(null, page(req, filter(req, byIds(req.param("ids"))))));
        } else if (path.endsWith("/contents")) {
            contents(req);
        } else if (path.endsWith("/relatedcontents")) {
            req.ok(paginated(null, page(req, related(req.param("pids", "")))));
        } else if (path.endsWith("/products")) {
            req.ok(paginated(null, page(req, filter(req, all("products", "service")))));
        } else if (path.endsWith("/channels")) {
            req.ok(paginated(null, page(req, all("menuChannels", "menu"))));
        } else if (path.endsWith("/pricingmodels") || path.endsWith("/pricing")) {
            List<JsonObject> items = all("pricing", "pricing");
            if (req.param("pids") != null) {
                items = byPids(req.param("pids"));
            }
            req.ok(paginated(null, page(req, items)));
        } else {
            return false;
        }
        return true;
    }

    /**
     * contents?pids=a,b → those items; contents?genre=name → the titles of that genre; contents?query=words → the
     * titles whose title (searchField 1: description) holds every word;
     * contents?liveChannelPids=.. → their schedules between from and to; otherwise the live channels.
     */
    private void contents(BackendServer.Request req) throws IOException {
        List<JsonObject> items;
        if (req.param("pids") != null) {
            items = byPids(req.param("pids"));
        } else if (req.param("genre") != null) {
            items = new ArrayList<>();
            for (JsonObject t : all("titles", "movie")) {
                if (t.has("Genre") && t.get("Genre").getAsString().equalsIgnoreCase(req.param("genre"))) {
                    items.add(t);
                }
            }
        } else if (req.param("query") != null) {
            // searchField 1 searches the descriptions, any other value the titles.
            String field = "1".equals(req.param("searchField")) ? "Description" : "Title";
            items = new ArrayList<>();
            for (JsonObject t : all("titles", "movie")) {
                String text = t.has(field) ? BackendServer.lower(t.get(field).getAsString()) : "";
                boolean all = true;
                for (String word : BackendServer.lower(req.param("query")).trim().split("\\s+")) {
                    all &= text.contains(word);
                }
                if (all) {
                    items.add(t);
                }
            }
        } else if (req.param("liveChannelPids") == null && req.param("liveChannelPid") == null) {
            items = all("channels", "channel");
        } else {
            String channels = req.param("liveChannelPids", req.param("liveChannelPid", ""));
            long now = System.currentTimeMillis() / 1000;
            long from = Long.parseLong(req.param("from", String.valueOf(now - 3 * 3600)));
            long to = Long.parseLong(req.param("to", String.valueOf(now + 24 * 3600)));
            items = new ArrayList<>();
            for (String ch : channels.split(",")) {
                items.addAll(schedules(ch.trim(), from, to));
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : page(req, filter(req, items))) {
            out.add(o);
        }
        req.ok(out);
    }

    /** contents/children?pids=p1,p2 → one paginated list per parent, holding its children. */
    private void children(BackendServer.Request req) throws IOException {
        JsonArray out = new JsonArray();
        for (String parent : req.param("pids", "").split(",")) {
            List<JsonObject> kids = new ArrayList<>();
            for (JsonElement c : server.data.getAsJsonArray("categories")) {
                if (c.getAsJsonObject().get("pid").getAsString().equals(parent)) {
                    for (JsonElement k : c.getAsJsonObject().getAsJsonArray("children")) {
                        kids.addAll(byPids(k.getAsString()));
                    }
                }
            }
            List<JsonObject> filtered = filter(req, kids);
            JsonObject list = paginated(parent, page(req, filtered));
            list.addProperty("Count", filtered.size());
            out.add(list);
        }
        req.ok(out);
    }

    /** A paginated list: {"Pid", "List": [...], "Limit", "Count"}. */
    static JsonObject paginated(String pid, List<JsonObject> items) {
        JsonObject o = new JsonObject();
        if (pid != null) {
            o.addProperty("Pid", pid);
        }
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        o.add("List", a);
        o.addProperty("Limit", items.size());
        o.addProperty("Count", items.size());
        return o;
    }

    private static List<JsonObject> page(BackendServer.Request req, List<JsonObject> items) {
        int offset = Integer.parseInt(req.param("offset", "0"));
        int limit = Integer.parseInt(req.param("limit", String.valueOf(Integer.MAX_VALUE)));
        int from = Math.min(offset, items.size());
        return items.subList(from, (int) Math.min(items.size(), (long) from + limit));
    }

    /** Keeps the items whose content type, device types, PIN flag and user types match the request. */
    private static List<JsonObject> filter(BackendServer.Request req, List<JsonObject> items) {
        List<String> types = split(req.param("contentTypes"));
        List<String> devices = split(req.param("ca_devicetypes"));
        List<String> userTypes = split(req.param("ca_userTypes"));
        String pin = req.param("CA_RequiresPin");
        String productType = req.param("type");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : items) {
            JsonObject attrs = o.has("Attributes") ? o.getAsJsonObject("Attributes") : new JsonObject();
            if (types != null && !types.contains(o.get("ContentType").getAsString())) {
                continue;
            }
            if (productType != null && !BackendServer.lower(o.get("Type").getAsString()).startsWith(BackendServer.lower(productType))) {
                continue;
            }
            if (!matches(attrs, "ca_devicetypes", devices) || !matches(attrs, "ca_usertypes", userTypes)) {
                continue;
            }
            if (pin != null && !pin.contains("True") && o.has("RequiresPin") && o.get("RequiresPin").getAsBoolean()) {
                continue;
            }
            out.add(o);
        }
        return out;
    }

    /** "null|A|B": an item without the attribute passes only with "null"; with it, when a value is listed. */
    private static boolean matches(JsonObject attrs, String name, List<String> wanted) {
        if (wanted == null) {
            return true;
        }
        if (!attrs.has(name)) {
            return wanted.contains("null");
        }
        for (JsonElement v : attrs.getAsJsonArray(name)) {
            if (wanted.contains(v.getAsString())) {
                return true;
            }
        }
        return false;
    }

    private static List<String> split(String value) {
        return value == null || value.isEmpty() ? null : Arrays.asList(value.split("[|,]"));
    }

    /** Every entry of a data-file list, in catalogue shape; kind is the entry's type when it has none. */
    List<JsonObject> all(String list, String kind) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            out.add(itaas(e.getAsJsonObject(), kind));
        }
        return out;
    }

    /** The items with the given pids, in the order asked; schedule pids are computed. */
    List<JsonObject> byPids(String pids) {
        List<JsonObject> out = new ArrayList<>();
        String[][] lists = {{"titles", "movie"}, {"channels", "channel"}, {"streams", "stream"}, {"media", "stream"},
                {"links", "link"}, {"products", "service"}, {"pricing", "pricing"}, {"categories", "category"}, {"genres", "genre"}};
        for (String pid : pids.split(",")) {
            pid = pid.trim();
            if (pid.startsWith("LSC")) {
                long id = Long.parseLong(pid.substring(3));
                JsonObject s = schedule(id % 10000, LocalDate.ofEpochDay(id / 10000));
                if (s != null) {
                    out.add(s);
                }
                continue;
            }
            for (String[] l : lists) {
                for (JsonElement e : server.data.getAsJsonArray(l[0])) {
                    if (e.getAsJsonObject().get("pid").getAsString().equals(pid)) {
                        out.add(itaas(e.getAsJsonObject(), l[1]));
                    }
                }
            }
        }
        return out;
    }

    /** contents?ids=1,2 → the titles with those ids. */
    private List<JsonObject> byIds(String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids.split(",")) {
            for (JsonElement e : server.data.getAsJsonArray("titles")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id.trim())) {
                    out.add(itaas(e.getAsJsonObject(), "movie"));
                }
            }
        }
        return out;
    }

    /**
     * relatedcontents?pids=a,b → the related contents whose source is one of the pids: a title's own
     * media (its media pids, type Movie), then those of the data file (trailers, links).
     */
    private List<JsonObject> related(String pids) {
        List<String> sources = Arrays.asList(pids.split(","));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("titles")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject relations = t.getAsJsonObject("relations");
            if (sources.contains(t.get("pid").getAsString()) && relations != null && relations.has("mediaPids")) {
                for (JsonElement m : relations.getAsJsonArray("mediaPids")) {
                    JsonObject r = new JsonObject();
                    r.addProperty("SourcePid", t.get("pid").getAsString());
                    r.addProperty("Type", "Movie");
                    r.add("Content", byPids(m.getAsString()).get(0));
                    out.add(r);
                }
            }
        }
        for (JsonElement e : server.data.getAsJsonArray("relatedContents")) {
            if (sources.contains(e.getAsJsonObject().get("sourcePid").getAsString())) {
                out.add(BackendServer.pascal(server.expand(e.getAsJsonObject())).getAsJsonObject());
            }
        }
        return out;
    }

    /** The programmes of a channel that overlap [from, to) (epoch seconds), one per day of the daily line-up. */
    List<JsonObject> schedules(String channelPid, long from, long to) {
        List<JsonObject> out = new ArrayList<>();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = java.time.Instant.ofEpochSecond(from).atZone(zone).toLocalDate().minusDays(1);
        LocalDate last = java.time.Instant.ofEpochSecond(to).atZone(zone).toLocalDate();
        for (; !day.isAfter(last); day = day.plusDays(1)) {
            for (JsonObject p : lineup(channelPid)) {
                JsonObject s = schedule(p.get("programId").getAsLong(), day);
                if (s.get("End").getAsLong() > from && s.get("Start").getAsLong() < to) {
                    out.add(s);
                }
            }
        }
        return out;
    }

    private List<JsonObject> lineup(String channelPid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : server.data.getAsJsonArray("schedules")) {
            if (e.getAsJsonObject().get("channel").getAsString().equals(channelPid)) {
                e.getAsJsonObject().getAsJsonArray("daily").forEach(p -> out.add(p.getAsJsonObject()));
            }
        }
        return out;
    }

    /** The programme programId as shown on a day: id day * 10000 + programId, pid LSC + id, times in epoch seconds. */
    JsonObject schedule(long programId, LocalDate day) {
        for (JsonElement e : server.data.getAsJsonArray("schedules")) {
            String channelPid = e.getAsJsonObject().get("channel").getAsString();
            for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("daily")) {
                JsonObject p = pe.getAsJsonObject();
                if (p.get("programId").getAsLong() != programId) {
                    continue;
                }
                JsonObject ch = byPids(channelPid).get(0);
                long start = day.atTime(LocalTime.parse(p.get("at").getAsString())).atZone(ZoneId.systemDefault()).toEpochSecond();
                JsonObject s = new JsonObject();
                long id = day.toEpochDay() * 10000 + programId % 10000;
                s.addProperty("ContentType", "LSC");
                s.addProperty("Pid", "LSC" + id);
                s.addProperty("Id", id);
                s.addProperty("Title", p.get("title").getAsString());
                s.addProperty("ChannelId", ch.get("Id").getAsString());
                s.addProperty("ChannelName", ch.get("Title").getAsString());
                s.addProperty("LiveChannelPid", channelPid);
                s.addProperty("LiveProgramPid", String.valueOf(programId));
                s.addProperty("Start", start);
                s.addProperty("End", start + p.get("minutes").getAsLong() * 60);
                s.addProperty("EpgSerieId", p.get("seriesId").getAsLong());
                s.addProperty("SeasonNumber", p.has("seasonNumber") ? p.get("seasonNumber").getAsLong() : 0);
                s.addProperty("EpgNetworkDvr", ch.has("Dvr") && ch.get("Dvr").getAsBoolean());
                s.addProperty("AgeRatingPid", "AR0");
                JsonObject attrs = new JsonObject();
                attrs.add("ca_programtypeid", one("1"));
                attrs.add("ca_cpvrdisable", one(String.valueOf(p.has("cpvrDisable") && p.get("cpvrDisable").getAsBoolean())));
                s.add("Attributes", attrs);
                return s;
            }
        }
        return null;
    }

    private static JsonArray one(String v) {
        JsonArray a = new JsonArray();
        a.add(v);
        return a;
    }

    /** A data-file entry in catalogue shape: keys in PascalCase (attributes kept), {base} expanded. */
    JsonObject itaas(JsonObject entry, String kind) {
        JsonObject o = BackendServer.pascal(server.expand(entry)).getAsJsonObject();
        String type = entry.has("type") ? entry.get("type").getAsString() : kind;
        o.addProperty("Type", type);
        o.addProperty("ContentType", TYPES.get(type));
        return o;
    }
}
