// Backend stand-in for the project (not the real server): synced activities, challenges with their
// registrations, leaderboards computed from the members' activities, submissions and votes.
// Guarded by the Store's monitor.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import backend.Store.User;

import static backend.Store.INVALID_REQUEST;
import static backend.Store.NOT_FOUND;
import static backend.Store.refuse;

final class Training {

    /** Order of the totals arrays. */
    static final String[] METRICS = {"distance", "duration", "calories", "steps", "reps"};

    static final class Activity {
        int id;
        int userId;
        String program, status, trainer, language, rating, notes, image;
        int level;
        Date date;
        double invehiclePercentage;
        boolean fraud;
        String fraudReason = "";
        JsonArray segments = new JsonArray();
        final double[] totals = new double[5];
    }

    static final class Challenge {
        JsonObject seed;
        int uid;
        String name, metric, domain, gender;
        Date visible, start, end;
        boolean closed;
        final Map<Integer, Date> members = new LinkedHashMap<>();

        boolean ended(Date now) {
            return closed || end.before(now);
        }
    }

    static final class Submission {
        int id, challengeUid, userId, views;
        String status = "pending";
        JsonArray segments = new JsonArray();
        Date createdAt = new Date();
        final Map<Integer, Integer> votes = new LinkedHashMap<>(); // userId -> +1 / -1
    }

    private final Store store;
    final Map<Integer, Activity> activities = new LinkedHashMap<>();
    final Map<Integer, Challenge> challenges = new LinkedHashMap<>();
    private final Map<Integer, Submission> submissions = new LinkedHashMap<>();
    private final Set<String> socialDialogClosed = new HashSet<>();
    private int nextActivityId = 1, nextSubmissionId = 1;

    Training(Store store, JsonArray challengeSeed) {
        this.store = store;
        for (JsonElement e : challengeSeed) {
            JsonObject s = e.getAsJsonObject();
            Challenge c = new Challenge();
            c.seed = s;
            c.uid = Json.integer(s, "uid");
            c.name = Json.str(s, "name");
            c.metric = Json.str(s, "metric", "distance");
            c.domain = Json.str(s, "corporate_domain");
            c.gender = Json.str(s, "gender", "");
            c.visible = Json.daysFromNow(Json.num(s, "visible", 0));
            c.start = Json.daysFromNow(Json.num(s, "start", 0));
            c.end = Json.daysFromNow(Json.num(s, "end", 0));
            c.closed = Json.bool(s, "closed", false);
            challenges.put(c.uid, c);
        }
    }

    static int metricIndex(String metric) {
        if ("total_steps".equals(metric) || "step_count".equals(metric)) metric = "steps";
        for (int i = 0; i < METRICS.length; i++) if (METRICS[i].equals(metric)) return i;
        return -1;
    }

    // ---------------------------------------------------------------- activities

    /** activity/insertLog: part json = the activity with its segments; imageUrl = stored image_file or null. */
    JsonObject insertLog(User u, JsonObject json, String imageUrl) {
        if (json == null) throw refuse(INVALID_REQUEST, "Part 'json' with the activity object is required");
        String program = Json.str(json, "program_shortcode", "").trim();
        if (program.isEmpty()) throw refuse(INVALID_REQUEST, "program_shortcode is required");
        String status = Json.str(json, "status", "done");
        if (!status.equals("done") && !status.equals("skipped")) throw refuse(INVALID_REQUEST, "status must be done or skipped");
        Date date = new Date();
        if (Json.has(json, "activity_date")) {
            date = Json.parseDate(Json.str(json, "activity_date"));
            if (date == null) throw refuse(INVALID_REQUEST, "activity_date is not a date");
        }
        Integer level = Json.has(json, "activity") ? Json.integer(json, "activity") : Integer.valueOf(0);
        if (level == null || level < 0) throw refuse(INVALID_REQUEST, "activity must be the level number");
        Store.Program known = store.programs.get(program);
        if (known != null && level > known.levels.size()) throw refuse(INVALID_REQUEST, "Level " + level + " does not exist in " + program);
        JsonArray segments = new JsonArray();
        double[] totals = new double[5];
        // What the phone recorded, skipped segments included (a free run's one segment has no goal)
        double recordedDistance = 0, recordedDuration = 0;
        JsonArray rawSegments = Json.array(json, "segments");
        if (Json.has(json, "segments") && rawSegments == null) throw refuse(INVALID_REQUEST, "segments must be an array");
        if (rawSegments != null) {
            int order = 0;
            for (JsonElement e : rawSegments) {
                if (!e.isJsonObject()) throw refuse(INVALID_REQUEST, "every segment must be an object");
                JsonObject s = e.getAsJsonObject();
                order++;
                double[] v = {Json.num(s, "distance", 0), Json.num(s, "duration", 0), Json.num(s, "calories", 0),
                        Json.num(s, "total_steps", 0), Json.num(s, "reps", 0)};
                for (double x : v) if (x < 0 || Double.isNaN(x)) throw refuse(INVALID_REQUEST, "segment values must not be negative");
                String segStatus = Json.str(s, "status", "done");
                recordedDistance += v[0];
                recordedDuration += v[1];
                // a free run's segment has no goal to reach: all it recorded counts once the app saves the run
                if ("done".equals(segStatus) || known == null) for (int i = 0; i < 5; i++) totals[i] += v[i];
                String type = Json.str(s, "type", "");
                JsonObject st = store.segmentTypes.get(type);
                JsonArray gps = Json.array(s, "gps");
                segments.add(Json.obj("segment_id", Json.integer(s, "segment_id") == null ? order : Json.integer(s, "segment_id"),
                        "type", type, "status", segStatus, "date", Json.str(s, "date", Json.iso(date)),
                        "distance", v[0], "duration", (long) v[1], "calories", v[2], "total_steps", (long) v[3], "reps", (long) v[4],
                        "body_type", st == null ? "" : Json.str(st, "workout_type"), "gps", gps == null ? new JsonArray() : gps.deepCopy()));
            }
        }
        Activity a = null;
        Long serverId = Json.lng(json, "server_id");
        if (serverId != null && serverId > 0) {
            a = activities.get(serverId.intValue());
            if (a == null || a.userId != u.id) throw refuse(NOT_FOUND, "Unknown server_id " + serverId);
        }
        if (a == null) {
            a = new Activity();
            a.id = nextActivityId++;
            a.userId = u.id;
            activities.put(a.id, a);
        }
        a.program = program;
        a.status = status;
        a.level = level;
        a.date = date;
        a.trainer = Json.str(json, "trainer_shortcode", "");
        a.language = Json.str(json, "language_shortcode", "");
        a.rating = Json.str(json, "rating", "");
        a.notes = Json.str(json, "notes", "");
        a.invehiclePercentage = Json.num(json, "invehicle_percentage", 0);
        if (imageUrl != null) a.image = imageUrl;
        a.segments = segments;
        System.arraycopy(totals, 0, a.totals, 0, 5);
        judgeFraud(a, recordedDistance, recordedDuration);
        JsonObject r = Json.ok(a.fraud ? "Activity synced and flagged: " + a.fraudReason : "Activity synced");
        r.addProperty("activity_id", (long) a.id);
        r.addProperty("fraud", a.fraud);
        r.add("data", Json.obj("activity_id", a.id, "fraud", a.fraud, "fraud_reason", a.fraudReason, "image", a.image == null ? "" : a.image));
        return r;
    }

    /** Plain rule: mostly in a vehicle, or an average speed no runner keeps up over what was recorded. */
    private void judgeFraud(Activity a, double distance, double duration) {
        double maxSpeed = Json.num(store.appConfig, "fraud_max_speed_mps", 6.5);
        double maxVehicle = Json.num(store.appConfig, "fraud_max_invehicle_percentage", 50);
        a.fraud = false;
        a.fraudReason = "";
        if (a.invehiclePercentage > maxVehicle) {
            a.fraud = true;
            a.fraudReason = "in a vehicle for " + Math.round(a.invehiclePercentage) + "% of the session";
        } else if (distance > 0 && (duration <= 0 || distance / duration > maxSpeed)) {
            a.fraud = true;
            a.fraudReason = duration <= 0 ? "distance without duration" : String.format("average speed %.1f m/s above %.1f m/s", distance / duration, maxSpeed);
        }
    }

    JsonObject getLog(User u) {
        JsonArray out = new JsonArray();
        for (Activity a : activities.values()) {
            if (a.userId != u.id) continue;
            int week = 0, day = 0;
            Store.Program p = store.programs.get(a.program);
            if (p != null && a.level >= 1 && a.level <= p.levels.size()) {
                week = Json.integer(p.levels.get(a.level - 1), "week");
                day = Json.integer(p.levels.get(a.level - 1), "day");
            }
            JsonArray gps = new JsonArray();
            for (JsonElement s : a.segments) gps.addAll(s.getAsJsonObject().getAsJsonArray("gps"));
            out.add(Json.obj("id", a.id, "program_shortcode", a.program, "trainer_shortcode", a.trainer, "language_shortcode", a.language,
                    "status", a.status, "activity_date", Json.iso(a.date), "gps", gps, "week", week, "day", day, "activity", a.level,
                    "session_rating", a.rating, "session_notes", a.notes, "fraud", a.fraud, "image", a.image == null ? "" : a.image,
                    "segments", a.segments.deepCopy()));
        }
        JsonObject r = Json.ok("Activities fetched");
        r.add("data", out);
        return r;
    }

    /** Sum of the user's counted activities (done, not fraud) and wearable sessions in [from, to]. */
    double[] totals(int userId, Date from, Date to) {
        double[] t = appTotals(userId, from, to);
        for (Wearables.Session s : store.wearables.sessions(userId)) {
            if (inside(s.start, from, to)) {
                t[0] += s.distance;
                t[1] += s.activeSeconds;
                t[2] += s.calories;
                t[3] += s.steps;
            }
        }
        return t;
    }

    /** Sum of the user's activities synced from the app (done, not fraud) in [from, to]. */
    double[] appTotals(int userId, Date from, Date to) {
        double[] t = new double[5];
        for (Activity a : activities.values()) {
            if (a.userId == userId && !a.fraud && "done".equals(a.status) && inside(a.date, from, to)) {
                for (int i = 0; i < 5; i++) t[i] += a.totals[i];
            }
        }
        return t;
    }

    private static boolean inside(Date d, Date from, Date to) {
        return (from == null || !d.before(from)) && (to == null || !d.after(to));
    }

    /** program/v2/trainer/followers/{shortcode}/{metric}: users who chose the trainer, with their totals on those programs. */
    JsonObject followers(String trainer, String metric) {
        if (!store.trainers.containsKey(trainer)) throw refuse(NOT_FOUND, "Unknown trainer " + trainer);
        int index = metricIndex(metric);
        if (index < 0 || metric.equals("steps")) throw refuse(INVALID_REQUEST, "metric must be duration, distance, calories, total_steps or reps");
        List<Object[]> rows = new ArrayList<>();
        for (User u : store.users.values()) {
            Set<String> programs = new HashSet<>();
            for (Store.Selection s : u.selections.values()) if (trainer.equals(s.trainer)) programs.add(s.program);
            if (programs.isEmpty()) continue;
            double value = 0;
            for (Activity a : activities.values()) {
                if (a.userId == u.id && !a.fraud && "done".equals(a.status) && (programs.contains(a.program) || trainer.equals(a.trainer))) value += a.totals[index];
            }
            rows.add(new Object[]{value, u});
        }
        rows.sort((x, y) -> Double.compare((Double) y[0], (Double) x[0]));
        JsonArray out = new JsonArray();
        for (Object[] row : rows) {
            User u = (User) row[1];
            out.add(Json.obj("metric", row[0], "firstname", u.firstname, "lastname", u.lastname, "image", u.image));
        }
        JsonObject r = Json.ok("Followers fetched");
        r.add("data", out);
        return r;
    }

    // ---------------------------------------------------------------- challenges

    private boolean visibleTo(Challenge c, User u) {
        return c.domain == null || c.domain.equals(store.linkedDomain(u));
    }

    private Challenge challenge(User u, JsonObject body) {
        Integer id = Json.integer(body, "challenge_id");
        if (id == null) throw refuse(INVALID_REQUEST, "challenge_id is required");
        return challenge(u, id);
    }

    private Challenge challenge(User u, int id) {
        Challenge c = challenges.get(id);
        if (c == null || !visibleTo(c, u) || c.visible.after(new Date())) throw refuse(NOT_FOUND, "Unknown challenge " + id);
        return c;
    }

    /** Standings of all members, best first, each row {user, value, rank}. */
    private List<Object[]> standings(Challenge c) {
        int index = metricIndex(c.metric);
        List<Object[]> rows = new ArrayList<>();
        for (Integer userId : c.members.keySet()) {
            double v = totals(userId, c.start, c.end)[index];
            rows.add(new Object[]{store.users.get(userId), v, 0});
        }
        rows.sort(Comparator.comparingDouble(r -> -(Double) r[1]));
        for (int i = 0; i < rows.size(); i++) {
            boolean tie = i > 0 && ((Double) rows.get(i)[1]).equals(rows.get(i - 1)[1]);
            rows.get(i)[2] = tie ? rows.get(i - 1)[2] : i + 1;
        }
        return rows;
    }

    JsonObject challengeJson(Challenge c, User u, boolean includeRank, boolean withLeaderboards) {
        Date now = new Date();
        JsonObject o = c.seed.deepCopy();
        for (String k : new String[]{"visible", "start", "end", "corporate_domain"}) o.remove(k);
        o.addProperty("id", c.uid);
        o.addProperty("banner_image_url_v2", Json.str(c.seed, "banner_image_url", ""));
        o.addProperty("start_date", Json.iso(c.start));
        o.addProperty("end_date", Json.iso(c.end));
        o.addProperty("visible_date", Json.iso(c.visible));
        o.addProperty("current_date", Json.iso(now));
        o.addProperty("closed", c.ended(now));
        o.addProperty("corporate", c.domain != null);
        o.addProperty("locked", c.domain == null ? 2 : c.domain.equals(store.verifiedDomain(u)) ? 0 : 1);
        // No restriction is sent as JSON null: the app locks a challenge whose gender text differs from the user's.
        o.add("gender", c.gender.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(c.gender));
        o.addProperty("registered", c.members.containsKey(u.id));
        o.addProperty("total_participants", c.members.size());
        o.addProperty("show_department_leaderboard", Json.bool(c.seed, "show_department_leaderboard", false));
        o.addProperty("show_social_share_overlay", Json.bool(c.seed, "show_social_share_overlay", false) && !socialDialogClosed.contains(c.uid + "|" + u.id));
        o.addProperty("group_id", c.domain != null && u.departmentId != null ? u.departmentId : -1);
        if (!o.has("meta") || !o.get("meta").isJsonObject()) o.add("meta", new JsonObject());
        double[] mine = totals(u.id, c.start, c.end);
        o.addProperty("distance", mine[0]);
        o.addProperty("duration", mine[1]);
        o.addProperty("calories", mine[2]);
        o.addProperty("reps", (long) mine[4]);
        o.addProperty("total_metric", (long) mine[metricIndex(c.metric)]);
        List<Object[]> rows = includeRank || withLeaderboards ? standings(c) : Collections.<Object[]>emptyList();
        int rank = 0;
        for (Object[] r : rows) if (((User) r[0]).id == u.id) rank = (Integer) r[2];
        o.addProperty("rank", includeRank ? rank : 0);
        if (withLeaderboards) {
            int limit = Json.integer(c.seed, "leaderboard_count") == null ? 10 : Json.integer(c.seed, "leaderboard_count");
            JsonArray board = new JsonArray();
            for (Object[] r : rows.subList(0, Math.min(limit, rows.size()))) board.add(leaderboardRow(c, (User) r[0], (Integer) r[2]));
            o.add("leaderboard", board);
            o.add("group_leaderboard", groupLeaderboard(c, rows));
        }
        return o;
    }

    private JsonObject leaderboardRow(Challenge c, User m, int rank) {
        double[] t = totals(m.id, c.start, c.end);
        int count = 0;
        for (Submission s : submissions.values()) if (s.challengeUid == c.uid && s.userId == m.id) count++;
        return Json.obj("user_id", m.id, "challenge_id", c.uid, "distance", t[0], "duration", t[1], "calories", t[2],
                "reps", (long) t[4], "total_steps", (long) t[3], "group_id", c.domain != null && m.departmentId != null ? m.departmentId : -1,
                "firstname", m.firstname, "lastname", m.lastname, "city", m.city, "state", m.state, "country", m.country,
                "image", m.image, "rank", rank, "total_submissions", count);
    }

    /** Department leaderboard: average metric per department of the members, ranked; distance in km, as the app shows it. */
    private JsonArray groupLeaderboard(Challenge c, List<Object[]> rows) {
        JsonArray out = new JsonArray();
        if (!Json.bool(c.seed, "show_department_leaderboard", false)) return out;
        Map<String, double[]> groups = new TreeMap<>(); // department -> {sum, count}
        for (Object[] r : rows) {
            String dept = store.departmentName((User) r[0]);
            if (dept.isEmpty()) continue;
            double[] g = groups.computeIfAbsent(dept, k -> new double[2]);
            g[0] += (Double) r[1];
            g[1]++;
        }
        List<Map.Entry<String, double[]>> list = new ArrayList<>(groups.entrySet());
        list.sort((x, y) -> Double.compare(y.getValue()[0] / y.getValue()[1], x.getValue()[0] / x.getValue()[1]));
        int rank = 0;
        for (Map.Entry<String, double[]> e : list) {
            double avg = Math.round(100.0 * e.getValue()[0] / e.getValue()[1] / ("distance".equals(c.metric) ? 1000 : 1)) / 100.0;
            out.add(Json.obj("ranking", ++rank, "department", e.getKey(), "total_users", (int) e.getValue()[1], "round", avg));
        }
        return out;
    }

    /** challenge/list {timeline: current|past, include_rank, page, per_page}; current includes ones not started yet. */
    JsonObject list(User u, JsonObject body) {
        String timeline = Json.str(body, "timeline", "current");
        boolean includeRank = Json.bool(body, "include_rank", false);
        Date now = new Date();
        List<Challenge> matching = new ArrayList<>();
        for (Challenge c : challenges.values()) {
            if (!visibleTo(c, u) || c.visible.after(now)) continue;
            boolean keep;
            switch (timeline) {
                case "current": keep = !c.ended(now); break;
                case "past": keep = c.ended(now); break;
                default: throw refuse(INVALID_REQUEST, "timeline must be current or past");
            }
            if (keep) matching.add(c);
        }
        if (timeline.equals("past")) matching.sort((x, y) -> y.end.compareTo(x.end));
        else matching.sort(Comparator.comparing(x -> x.end));
        int total = matching.size();
        Integer page = Json.integer(body, "page");
        Integer perPage = Json.integer(body, "per_page");
        if ((Json.has(body, "page") && (page == null || page < 1)) || (Json.has(body, "per_page") && (perPage == null || perPage < 1 || perPage > 100))) {
            throw refuse(INVALID_REQUEST, "page must be 1 or more and per_page 1 to 100");
        }
        if (page != null || perPage != null) {
            int size = perPage == null ? 10 : perPage;
            int from = Math.min(total, ((page == null ? 1 : page) - 1) * size);
            matching = matching.subList(from, Math.min(total, from + size));
        }
        JsonArray out = new JsonArray();
        for (Challenge c : matching) out.add(challengeJson(c, u, includeRank, false));
        JsonObject r = Json.ok("Challenges fetched");
        r.addProperty("total_challenges", total);
        r.add("challenges", out);
        return r;
    }

    JsonObject single(User u, JsonObject body) {
        JsonObject r = Json.ok("Challenge fetched");
        r.add("challenge", challengeJson(challenge(u, body), u, true, true));
        return r;
    }

    JsonObject register(User u, JsonObject body) {
        Challenge c = challenge(u, body);
        if (c.members.containsKey(u.id)) return Json.ok("Already registered for " + c.name);
        if (c.ended(new Date())) throw refuse(INVALID_REQUEST, "Registration for " + c.name + " is closed");
        if (c.domain != null && !c.domain.equals(store.verifiedDomain(u))) throw refuse(INVALID_REQUEST, "Verify your corporate e-mail to join this challenge");
        if (!c.gender.isEmpty() && !u.gender.isEmpty() && !c.gender.equalsIgnoreCase(u.gender)) {
            throw refuse(INVALID_REQUEST, "This challenge is open to " + c.gender + " participants only");
        }
        c.members.put(u.id, new Date());
        return Json.ok("Registered for " + c.name);
    }

    int openCorporateChallenges(User u) {
        int n = 0;
        Date now = new Date();
        String domain = store.linkedDomain(u);
        for (Challenge c : challenges.values()) {
            if (c.domain != null && c.domain.equals(domain) && !c.ended(now) && !c.visible.after(now) && !c.members.containsKey(u.id)) n++;
        }
        return n;
    }

    /** challenge/userchallenge: the user's registrations with their progress. */
    JsonObject userChallenges(User u) {
        JsonArray out = new JsonArray();
        for (Challenge c : challenges.values()) {
            if (!c.members.containsKey(u.id)) continue;
            double[] t = totals(u.id, c.start, c.end);
            int rank = 0;
            for (Object[] r : standings(c)) if (((User) r[0]).id == u.id) rank = (Integer) r[2];
            out.add(Json.obj("challenge_id", c.uid, "challenge_name", c.name, "challenge_type", Json.str(c.seed, "type", ""),
                    "user_join_timestamp", Json.iso(c.members.get(u.id)), "challenge_end_date", Json.iso(c.end), "user_rank", rank,
                    "duration", (long) t[1], "distance", t[0], "reps", (long) t[4], "consistency", activeDays(u.id, c.start, c.end),
                    "step_count", (long) t[3], "calorie", t[2], "challenge_banner_image_url", Json.str(c.seed, "banner_image_url", "")));
        }
        JsonObject r = Json.ok("User challenges fetched");
        r.add("challenge", out);
        return r;
    }

    /** Number of distinct days with a counted activity in the window. */
    private int activeDays(int userId, Date from, Date to) {
        Set<String> days = new HashSet<>();
        for (Activity a : activities.values()) {
            if (a.userId == userId && !a.fraud && "done".equals(a.status) && inside(a.date, from, to)) days.add(Json.day(a.date));
        }
        for (Wearables.Session s : store.wearables.sessions(userId)) if (inside(s.start, from, to)) days.add(Json.day(s.start));
        return days.size();
    }

    // ---------------------------------------------------------------- submissions and votes

    JsonObject initiateSubmission(User u, JsonObject body) {
        Challenge c = challenge(u, body);
        if (!c.members.containsKey(u.id)) throw refuse(INVALID_REQUEST, "Join the challenge before submitting");
        JsonArray videos = Json.array(body, "videos");
        if (videos == null || videos.size() == 0) throw refuse(INVALID_REQUEST, "videos must list at least one video");
        Submission s = new Submission();
        s.id = nextSubmissionId++;
        s.challengeUid = c.uid;
        s.userId = u.id;
        for (JsonElement v : videos) {
            JsonObject video = v.isJsonObject() ? v.getAsJsonObject() : new JsonObject();
            s.segments.add(Json.obj("local_path", Json.str(video, "local_path", Json.str(body, "locale_path", "")),
                    "type", Json.str(video, "type", "video"), "link", Json.str(video, "link", Json.str(video, "url", ""))));
        }
        submissions.put(s.id, s);
        JsonObject r = Json.ok("Submission received for moderation");
        r.add("submission", submissionJson(s, u));
        return r;
    }

    private JsonObject submissionJson(Submission s, User viewer) {
        int up = 0, down = 0;
        for (int v : s.votes.values()) if (v > 0) up++; else down++;
        Integer mine = s.votes.get(viewer.id);
        return Json.obj("id", s.id, "challenge_uid", s.challengeUid, "challenge_name", challenges.get(s.challengeUid).name,
                "youtube_shortcode", "", "status", s.status, "comments", "", "reps", "", "rank", "", "total_duration", "",
                "upvote_count", String.valueOf(up), "downvote_count", String.valueOf(down), "page_view_count", String.valueOf(s.views),
                "user_upvote", mine != null && mine > 0, "user_downvote", mine != null && mine < 0, "thumbnail", "",
                "user_id", s.userId, "created_at", Json.iso(s.createdAt), "segments", s.segments.deepCopy());
    }

    JsonObject userSubmissions(User u, String challengeId) {
        Challenge c = challenge(u, parseId(challengeId, "challenge"));
        JsonArray out = new JsonArray();
        for (Submission s : submissions.values()) if (s.challengeUid == c.uid && s.userId == u.id) out.add(submissionJson(s, u));
        JsonObject r = Json.ok("Submissions fetched");
        r.add("submissions", out);
        return r;
    }

    JsonObject anotherSubmission(User u, String challengeId, String contentId) {
        Challenge c = challenge(u, parseId(challengeId, "challenge"));
        Submission s = submissions.get(parseId(contentId, "submission"));
        if (s == null || s.challengeUid != c.uid) throw refuse(NOT_FOUND, "Unknown submission " + contentId);
        if (s.userId != u.id) s.views++;
        JsonArray out = new JsonArray();
        out.add(submissionJson(s, u));
        JsonObject r = Json.ok("Submission fetched");
        r.add("submissions", out);
        return r;
    }

    private static int parseId(String s, String what) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            throw refuse(NOT_FOUND, "Unknown " + what + " " + s);
        }
    }

    /** challenge/vote {submission_id, vote: up|down}; the same vote again withdraws it. */
    JsonObject vote(User u, JsonObject body) {
        Integer id = Json.integer(body, "submission_id");
        if (id == null) id = Json.integer(body, "content_id");
        if (id == null) id = Json.integer(body, "id");
        if (id == null) throw refuse(INVALID_REQUEST, "submission_id is required");
        Submission s = submissions.get(id);
        if (s == null || !visibleTo(challenges.get(s.challengeUid), u)) throw refuse(NOT_FOUND, "Unknown submission " + id);
        if (s.userId == u.id) throw refuse(INVALID_REQUEST, "You cannot vote on your own submission");
        String vote = Json.str(body, "vote", Json.str(body, "action", Json.str(body, "type", ""))).toLowerCase();
        int v = vote.startsWith("up") ? 1 : vote.startsWith("down") ? -1 : 0;
        if (v == 0) throw refuse(INVALID_REQUEST, "vote must be up or down");
        Integer before = s.votes.get(u.id);
        if (before != null && before == v) s.votes.remove(u.id);
        else s.votes.put(u.id, v);
        JsonObject r = Json.ok(s.votes.containsKey(u.id) ? "Vote recorded" : "Vote withdrawn");
        r.add("submission", submissionJson(s, u));
        return r;
    }

    JsonObject socialDialogClose(User u, JsonObject body) {
        Challenge c = challenge(u, body);
        socialDialogClosed.add(c.uid + "|" + u.id);
        return Json.ok("Share overlay dismissed for " + c.name);
    }
}
