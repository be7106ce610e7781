// Backend stand-in for the project (not the real server): the wearables provider API (/connect/{source},
// /connect/callback/{source}, /data/rawdata with its open token) and the app-side device paths
// (challenge/wearables/dravafen/*). Guarded by the Store's monitor.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import backend.Store.Refusal;
import backend.Store.User;

import static backend.Store.INVALID_REQUEST;
import static backend.Store.NOT_FOUND;
import static backend.Store.refuse;

final class Wearables {

    /** One bucket of uploaded data: a daily summary or an activity session. */
    static final class Session {
        String source, activityType;
        Date start, end;
        double activeSeconds, distance, steps, calories;
    }

    private static final class Connection {
        String sourceUserId;
        Date connectedAt;
    }

    /**
     * Activity codes of the phone's fitness history, as the SDK uploads them, that are not movement:
     * vehicle, still, unknown, tilting, sleep.
     */
    private static final Set<Integer> NOT_MOVING = new HashSet<>(Arrays.asList(0, 3, 4, 5, 72, 109, 110, 111, 112));
    private static final Map<Integer, String> ACTIVITY_NAMES = new HashMap<>();

    static {
        ACTIVITY_NAMES.put(1, "biking");
        ACTIVITY_NAMES.put(7, "walking");
        ACTIVITY_NAMES.put(8, "running");
        ACTIVITY_NAMES.put(56, "running");
        ACTIVITY_NAMES.put(57, "running");
        ACTIVITY_NAMES.put(58, "running");
        ACTIVITY_NAMES.put(93, "walking");
        ACTIVITY_NAMES.put(94, "walking");
    }

    private final Store store;
    private final byte[] secret;
    private final Map<String, JsonObject> states = new HashMap<>();
    private final Map<String, JsonObject> connectTokens = new HashMap<>();
    private final Map<Integer, Map<String, Connection>> connections = new HashMap<>();
    private final Map<Integer, Map<String, Session>> sessions = new HashMap<>();
    private final Map<Integer, Map<String, Session>> summaries = new HashMap<>();
    private final Map<Integer, Integer> uploadsSinceRefresh = new HashMap<>();

    Wearables(Store store) {
        this.store = store;
        this.secret = store.token().getBytes(StandardCharsets.UTF_8);
    }

    private List<String> sources() {
        return Json.strings(store.appConfig, "wearable_sources");
    }

    private static Refusal providerError(int http, String code, String message) {
        return new Refusal(http, message, http, Json.obj("code", code, "message", message));
    }

    // ---------------------------------------------------------------- provider side

    /** GET /connect/{source}?orgid&orguserid&redirect_uri: answers the auth state as plain text. */
    String authState(String source, Map<String, String> query) {
        if (!sources().contains(source)) throw providerError(404, "E_UNKNOWN_SOURCE", "Unknown source " + source);
        String orgUser = query.get("orguserid");
        if (orgUser == null || orgUser.isEmpty()) throw providerError(400, "E_MISSING_PARAMETER", "orguserid is required");
        String state = store.token();
        states.put(state, Json.obj("source", source, "orguserid", orgUser, "orgid", query.getOrDefault("orgid", ""),
                "redirect_uri", query.getOrDefault("redirect_uri", ""), "created", System.currentTimeMillis()));
        return state;
    }

    /** GET /connect/callback/{source}?source_user_id&state&code: exchanges a fresh state for a connect token. */
    JsonObject authCallback(String source, Map<String, String> query) {
        JsonObject state = states.remove(query.getOrDefault("state", ""));
        if (state == null || !source.equals(Json.str(state, "source"))
                || System.currentTimeMillis() - Json.lng(state, "created") > 600_000L) {
            throw providerError(400, "E_INVALID_STATE", "Unknown or expired state for " + source);
        }
        String sourceUserId = query.get("source_user_id");
        if (sourceUserId == null || sourceUserId.isEmpty()) sourceUserId = Json.str(state, "orguserid") + "_" + source;
        String connectToken = store.token();
        connectTokens.put(connectToken, Json.obj("source", source, "source_user_id", sourceUserId, "orguserid", Json.str(state, "orguserid")));
        return Json.obj("source", source, "source_user_id", sourceUserId, "connect_token", connectToken);
    }

    // ---------------------------------------------------------------- open token (JWT HS256)

    private String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret, "HmacSHA256"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String b64(String s) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * header.payload.signature. The payload is plain ASCII JSON without '>', '?' or '~', so its base64url
     * text never holds '-' or '_' and also decodes with the standard alphabet the SDK uses.
     */
    private String openToken(User u) {
        long now = System.currentTimeMillis();
        JsonObject payload = Json.obj("sub", String.valueOf(u.id), "orguserid", String.valueOf(u.id),
                "sourcesConnected", Json.toJson(new ArrayList<>(connections(u.id).keySet())),
                "iat", now / 1000, "exp", (now + store.openTokenTtlMillis()) / 1000);
        String unsigned = b64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}") + "." + b64(payload.toString());
        return unsigned + "." + sign(unsigned);
    }

    /** Payload of a valid, unexpired open token; refuses with E_TOKEN_EXPIRED otherwise. */
    private JsonObject verifyOpenToken(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            throw providerError(401, "E_UNAUTHORIZED", "Authorization: Bearer <open token> is required");
        }
        String[] parts = authorization.substring(7).trim().split("\\.");
        if (parts.length != 3 || !MessageDigest.isEqual(sign(parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8),
                parts[2].getBytes(StandardCharsets.UTF_8))) {
            throw providerError(401, "E_TOKEN_EXPIRED", "Open token not recognised");
        }
        JsonElement payload = Json.parse(new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8));
        JsonObject p = payload == null || !payload.isJsonObject() ? null : payload.getAsJsonObject();
        if (p == null || Json.lng(p, "exp") == null || System.currentTimeMillis() >= Json.lng(p, "exp") * 1000L) {
            throw providerError(401, "E_TOKEN_EXPIRED", "Open token expired");
        }
        return p;
    }

    // ---------------------------------------------------------------- raw data

    /** POST /data/rawdata {source, sourceUserId, type: bulk|subscription, data: JSON text}. */
    JsonObject rawData(String authorization, JsonObject body) {
        JsonObject token = verifyOpenToken(authorization);
        User u = store.users.get(Integer.parseInt(Json.str(token, "sub")));
        if (u == null) throw providerError(401, "E_TOKEN_EXPIRED", "Open token not recognised");
        if (body == null) throw providerError(400, "E_INVALID_DATA", "A JSON body is required");
        String source = Json.str(body, "source", "");
        if (!Json.strings(token, "sourcesConnected").contains(source) || !connections(u.id).containsKey(source)) {
            throw providerError(403, "E_SOURCE_NOT_CONNECTED", "Source " + source + " is not connected");
        }
        String type = Json.str(body, "type", "");
        if (!type.equals("bulk") && !type.equals("subscription")) throw providerError(400, "E_INVALID_DATA", "type must be bulk or subscription");
        JsonElement data = body.get("data");
        if (data != null && data.isJsonPrimitive()) data = Json.parse(data.getAsString());
        if (data == null || !data.isJsonObject()) throw providerError(400, "E_INVALID_DATA", "data must hold a JSON object");
        JsonObject r = upload(u, source, data.getAsJsonObject());
        r.addProperty("type", type);
        return r;
    }

    /** Stores the summaries and sessions of one upload. */
    JsonObject upload(User u, String source, JsonObject data) {
        int summaryCount = store(u.id, source, buckets(data, "activitySummary"), summaries);
        int sessionCount = store(u.id, source, buckets(data, "activitySessions"), sessions);
        uploadsSinceRefresh.merge(u.id, 1, Integer::sum);
        return Json.obj("code", "OK", "message", "Stored " + summaryCount + " summaries and " + sessionCount + " sessions",
                "source", source);
    }

    /** The buckets under key: an array of objects. */
    private static JsonArray buckets(JsonObject data, String key) {
        JsonElement e = data.get(key);
        if (e != null && !e.isJsonArray() && !e.isJsonNull()) throw providerError(400, "E_INVALID_DATA", key + " must be a list of buckets");
        return e == null || e.isJsonNull() ? null : e.getAsJsonArray();
    }

    /** Stores buckets keyed by source and time span, so a re-sent day replaces the earlier one. */
    private int store(int userId, String source, JsonArray buckets, Map<Integer, Map<String, Session>> into) {
        if (buckets == null) return 0;
        int n = 0;
        for (JsonElement e : buckets) {
            if (!e.isJsonObject()) throw providerError(400, "E_INVALID_DATA", "every bucket must be an object");
            JsonObject b = e.getAsJsonObject();
            Long start = Json.lng(b, "startTime");
            Long end = Json.lng(b, "endTime");
            if (start == null || end == null || end < start) throw providerError(400, "E_INVALID_DATA", "bucket needs startTime <= endTime");
            Session s = new Session();
            s.source = source;
            s.start = new Date(start > 100_000_000_000L ? start : start * 1000);
            s.end = new Date(end > 100_000_000_000L ? end : end * 1000);
            s.steps = Json.num(b, "steps", 0);
            s.distance = Json.num(b, "distance", 0);
            s.calories = Json.num(b, "calories", 0);
            double longest = -1;
            JsonArray acts = Json.array(b, "activities");
            if (acts != null) {
                for (JsonElement a : acts) {
                    if (!a.isJsonObject()) continue;
                    Integer code = Json.integer(a.getAsJsonObject(), "activity");
                    double ms = Json.num(a.getAsJsonObject(), "duration", 0);
                    if (code == null || NOT_MOVING.contains(code)) continue;
                    s.activeSeconds += ms / 1000.0;
                    if (ms > longest) {
                        longest = ms;
                        s.activityType = ACTIVITY_NAMES.getOrDefault(code, "other");
                    }
                }
            } else {
                s.activeSeconds = (s.end.getTime() - s.start.getTime()) / 1000.0;
                s.activityType = "other";
            }
            if (into == sessions && s.activityType == null) continue; // a session without movement is no activity
            into.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(source + "|" + start + "|" + end, s);
            n++;
        }
        return n;
    }

    /** Activity sessions of a user from uploaded raw data. */
    List<Session> sessions(int userId) {
        return new ArrayList<>(sessions.getOrDefault(userId, new HashMap<>()).values());
    }

    // ---------------------------------------------------------------- app side

    private Map<String, Connection> connections(int userId) {
        return connections.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** challenge/wearables/dravafen/connect {source, connect_token}. */
    JsonObject connect(User u, JsonObject body) {
        String source = Json.str(body, "source", "");
        JsonObject ct = connectTokens.get(Json.str(body, "connect_token", ""));
        if (ct == null || !source.equals(Json.str(ct, "source"))) throw refuse(INVALID_REQUEST, "Unknown connect token for " + source);
        String orgUser = Json.str(ct, "orguserid", "");
        if (!orgUser.isEmpty() && !orgUser.equals(String.valueOf(u.id))) throw refuse(INVALID_REQUEST, "This connect token belongs to another user");
        connectTokens.remove(Json.str(body, "connect_token"));
        Connection c = new Connection();
        c.sourceUserId = Json.str(ct, "source_user_id");
        c.connectedAt = new Date();
        connections(u.id).put(source, c);
        JsonObject r = Json.ok(source + " connected");
        r.add("data", Json.obj("source", source, "status", true, "source_user_id", c.sourceUserId));
        return r;
    }

    JsonObject disconnect(User u, JsonObject body) {
        String source = Json.str(body, "source", "");
        if (!sources().contains(source)) throw refuse(NOT_FOUND, "Unknown source " + source);
        JsonObject r = Json.ok(source + (connections(u.id).remove(source) == null ? " was not connected" : " disconnected"));
        r.add("data", Json.obj("source", source, "status", false));
        return r;
    }

    JsonObject openTokenAnswer(User u) {
        JsonObject r = Json.ok("open token fetched");
        r.addProperty("open_token", openToken(u));
        r.addProperty("expires_in", store.openTokenTtlMillis() / 1000);
        return r;
    }

    /** One row per known source with today's totals from its raw data, plus a combined summary for today. */
    JsonObject dailySummary(User u) {
        Date today = Json.startOfDay(new Date());
        Date now = new Date();
        JsonArray rows = new JsonArray();
        double[] all = new double[4]; // distance, active seconds, calories, steps
        for (String source : sources()) {
            Connection c = connections(u.id).get(source);
            double[] t = new double[4];
            Date latest = c == null ? null : c.connectedAt;
            for (Session s : summaries.getOrDefault(u.id, new HashMap<>()).values()) {
                if (!s.source.equals(source)) continue;
                if (latest == null || s.end.after(latest)) latest = s.end;
                if (!s.start.before(today)) {
                    t[0] += s.distance;
                    t[1] += s.activeSeconds;
                    t[2] += s.calories;
                    t[3] += s.steps;
                }
            }
            if (c != null) for (int i = 0; i < 4; i++) all[i] += t[i];
            rows.add(Json.obj("source", source, "status", c != null, "latest_date", latest == null ? "" : Json.iso(latest),
                    "distance", t[0], "active_time", (long) t[1], "active_calories", t[2], "steps", (long) t[3]));
        }
        double[] app = store.training.appTotals(u.id, today, now);
        JsonObject r = Json.ok("Daily summary fetched");
        r.add("data", rows);
        r.add("summary", Json.obj("date", Json.day(today), "distance", all[0] + app[0], "active_time", (long) (all[1] + app[1]),
                "active_calories", all[2] + app[2], "steps", (long) (all[3] + app[3]),
                "wearable_steps", (long) all[3], "app_distance", app[0]));
        return r;
    }

    JsonObject refresh(User u) {
        int uploads = uploadsSinceRefresh.getOrDefault(u.id, 0);
        uploadsSinceRefresh.put(u.id, 0);
        JsonArray rows = new JsonArray();
        for (String source : sources()) rows.add(Json.obj("source", source, "status", connections(u.id).containsKey(source)));
        JsonObject r = Json.ok(uploads == 0 ? "no new data found" : uploads + " new uploads found");
        r.add("data", rows);
        return r;
    }

    /**
     * activity/wearable/getLog?version=N {timestamp}: wearable activities, and each source's daily
     * step summaries as activity type daily_steps, that started after the timestamp.
     */
    JsonObject activitiesSince(User u, JsonObject body, String version) {
        if (version != null && !version.matches("\\d+")) throw refuse(INVALID_REQUEST, "version must be a number");
        String ts = Json.str(body, "timestamp");
        Date since = Json.parseDate(ts);
        if (ts != null && !ts.isEmpty() && !ts.equalsIgnoreCase("null") && since == null) throw refuse(INVALID_REQUEST, "timestamp is not a date");
        List<Session> list = sessions(u.id);
        List<Session> days = new ArrayList<>(summaries.getOrDefault(u.id, new HashMap<>()).values());
        list.addAll(days);
        list.sort((a, b) -> a.start.compareTo(b.start));
        JsonArray out = new JsonArray();
        for (Session s : list) {
            if (since != null && !s.start.after(since)) continue;
            out.add(Json.obj("activity_type", days.contains(s) ? "daily_steps" : s.activityType, "start_time", Json.iso(s.start), "end_time", Json.iso(s.end),
                    "source", s.source, "active_time", (long) s.activeSeconds, "distance", s.distance, "steps", (long) s.steps,
                    "active_calories", s.calories));
        }
        JsonObject r = Json.ok("Wearable activities fetched");
        r.add("data", out);
        return r;
    }
}
