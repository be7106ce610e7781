// Backend stand-in for the project (not the real server): one HTTP server on 127.0.0.1 answering the
// app's Volley and Retrofit API, the wearables provider API and the files it links to.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.Store.Refusal;
import backend.Store.User;

/**
 * Runs one HTTP server per JVM on a loopback address, held in a static field by start and cleared
 * by stop, answering from a route table built in the constructor. serve takes the first route
 * whose path pattern and method both fit (405 when only the path fits, else 404), parses the query
 * and body, then authenticates and runs the handler under the Store's lock, so handlers run one at
 * a time despite the eight-thread pool. A handler returns JSON, sent with 200, or a Reply with its
 * own status and type; a Refusal becomes its extra JSON or a statusCode/statusMessage envelope,
 * and any other runtime exception becomes a 500.
 */
public final class BackendServer {

    /** Volley paths always answer HTTP 200; Retrofit paths answer 401 for a missing/unknown token; RAW paths set their own. */
    private enum Kind { VOLLEY, RETROFIT, RAW }

    private enum Auth { NONE, OPTIONAL, REQUIRED }

    /** A non-JSON or non-enveloped answer. */
    private static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request as the handlers see it. */
    private static final class Call {
        String method;
        final Map<String, String> params = new HashMap<>();
        final Map<String, String> query = new HashMap<>();
        HttpExchange exchange;
        JsonObject body = new JsonObject();
        Map<String, Multipart.Part> parts = Collections.emptyMap();
        String token;
        User user;

        String p(String name) {
            return params.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    private interface Handler {
        Object handle(Call c);
    }

    private static final class Route {
        final String method;
        final String[] pattern;
        final Kind kind;
        final Auth auth;
        final Handler handler;

        Route(String method, String path, Kind kind, Auth auth, Handler handler) {
            this.method = method;
            this.pattern = path.isEmpty() ? new String[0] : path.split("/");
            this.kind = kind;
            this.auth = auth;
            this.handler = handler;
        }

        /** Path parameters when the path fits the pattern, else null. "**" takes the rest. */
        Map<String, String> match(String[] path) {
            Map<String, String> out = new HashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                if (pattern[i].equals("**")) {
                    if (i >= path.length) return null;
                    out.put("rest", String.join("/", java.util.Arrays.copyOfRange(path, i, path.length)));
                    return out;
                }
                if (i >= path.length) return null;
                if (pattern[i].startsWith("{")) out.put(pattern[i].substring(1, pattern[i].length() - 1), path[i]);
                else if (!pattern[i].equals(path[i])) return null;
            }
            return pattern.length == path.length ? out : null;
        }
    }

    private static final int MAX_BODY = 20 * 1024 * 1024;
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private static BackendServer running;

    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store;
    private final String url;
    private final List<Route> routes = new ArrayList<>();
    private final Map<String, Multipart.Part> files = new LinkedHashMap<>();
    private final boolean log = System.getenv("BACKEND_LOG") != null;

    private BackendServer(String host, int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 64);
        url = "http://" + host + ":" + http.getAddress().getPort() + "/";
        store = new Store(url);
        pool = Executors.newFixedThreadPool(8, r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        defineRoutes();
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free one); a second call returns the running instance. */
    public static synchronized BackendServer start(int port) {
        return start("127.0.0.1", port);
    }

    /** Starts the stand-in on this loopback address (each test JVM has its own, e.g. 127.0.0.2). */
    public static synchronized BackendServer start(String host, int port) {
        if (running == null) {
            try {
                running = new BackendServer(host, port);
            } catch (IOException e) {
                throw new IllegalStateException("cannot start the backend stand-in on port " + port, e);
            }
        }
        return running;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** http://127.0.0.1:PORT/ */
    public String url() {
        return url;
    }

    public Store store() {
        return store;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        synchronized (BackendServer.class) {
            if (running == this) running = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        new CountDownLatch(1).await();
    }

    // ---------------------------------------------------------------- routes

    private void route(String method, String path, Kind kind, Auth auth, Handler h) {
        routes.add(new Route(method, path, kind, auth, h));
    }

    private void defineRoutes() {
        final Kind V = Kind.VOLLEY, R = Kind.RETROFIT;
        final Auth NONE = Auth.NONE, OPT = Auth.OPTIONAL, REQ = Auth.REQUIRED;
        Store s = store;
        // accounts
        route("POST", "user/login", V, NONE, c -> s.login(c.body));
        route("POST", "user", V, NONE, c -> s.signUp(c.body, c.header("x-product-name")));
        route("GET", "user/autologin/{fitId}/{token}", V, NONE, c -> s.autoLogin(c.p("fitId"), c.p("token")));
        route("POST", "user/forgot", V, NONE, c -> s.forgot(c.body));
        route("POST", "user/reset", V, NONE, c -> s.reset(c.body, c.header("x-access-token")));
        route("POST", "user/linkaccount", V, REQ, c -> s.linkAccount(c.user, c.body));
        route("GET", "user/lifestyle", R, REQ, c -> s.getLifestyle(c.user));
        route("POST", "user/lifestyle", V, REQ, c -> s.updateLifestyle(c.user, jsonPart(c, "meta"), saveImage(c)));
        route("GET", "user/corporate/check_v2", V, REQ, c -> s.corporateCheck(c.user));
        route("POST", "user/corporate/getdepartments_v2", V, REQ, c -> s.departments(c.user, c.body));
        route("GET", "user/resend_corporate_email/{userId}", V, REQ, c -> s.resendCorporateEmail(c.user, c.p("userId")));
        route("GET", "user/autoverify/{userId}/{token}", V, NONE, c -> s.autoVerify(c.p("userId"), c.p("token")));
        route("POST", "user/shared_preference", R, REQ, c -> s.sharedPreference(c.user, c.body));
        route("POST", "user/feedback", R, REQ, c -> s.feedback(c.user, c.body));
        route("POST", "user/device", R, REQ, c -> s.device(c.user, c.body));
        route("POST", "user/app/mandatoryversion", R, NONE, c -> s.mandatoryVersion(c.body));
        route("POST", "user/check-subscription", R, REQ, c -> s.checkSubscription(c.user));
        route("POST", "user/airtel/getCityList", R, REQ, c -> s.cityList());
        route("POST", "user/airtel/getRunningGroups", R, REQ, c -> s.runningGroups(c.body));
        route("POST", "user/airtel/updateDepartment", R, REQ, c -> s.updateRunningGroup(c.user, c.body));
        // programs, purchases
        route("GET", "program/v2/list", R, OPT, c -> s.programList(c.user, c.query));
        route("GET", "program/v2/segment/list", R, NONE, c -> s.segmentList());
        route("GET", "program/v2/trainer/list", R, NONE, c -> s.trainerList());
        route("GET", "program/v2/trainer/followers/{trainer}/{metric}", R, REQ, c -> s.training.followers(c.p("trainer"), c.p("metric")));
        route("GET", "program/v2/subscription/list", R, NONE, c -> s.subscriptionList());
        route("GET", "program/v2/dietplan/{shortcode}", R, REQ, c -> s.dietPlan(c.user, c.p("shortcode")));
        route("GET", "program/v2/purchase/coupon/{code}", R, REQ, c -> s.couponInfo(c.user, c.p("code")));
        route("GET", "program/v2/purchase/app", R, REQ, c -> s.appSubscriptionStatus(c.user));
        route("POST", "program/v2/purchase/app", R, REQ, c -> s.recordAppSubscription(c.user, c.body));
        route("POST", "program/v2/select", R, REQ, c -> s.selectProgram(c.user, c.body));
        route("POST", "program/v2/transaction/event", R, REQ, c -> s.transactionEvent(c.user, c.body));
        route("POST", "program/v2/transaction/event/v2", R, REQ, c -> s.transactionEvent(c.user, c.body));
        route("POST", "program/v2/trial", R, REQ, c -> s.trial(c.user, c.body));
        route("GET", "program/v2/{shortcode}", R, OPT, c -> s.programDetail(c.user, c.p("shortcode")));
        route("POST", "ecommerce/transaction/paytm/unsubscribe", R, REQ, c -> s.unsubscribe(c.user, c.body));
        // activities
        route("POST", "activity/insertLog", R, REQ, c -> s.training.insertLog(c.user, jsonPart(c, "json"), saveImage(c)));
        route("GET", "activity/getLog", R, REQ, c -> s.training.getLog(c.user));
        route("POST", "activity/wearable/getLog", R, REQ, c -> s.wearables.activitiesSince(c.user, c.body, c.query.get("version")));
        // challenges
        route("POST", "challenge/list", V, REQ, c -> s.training.list(c.user, c.body));
        route("POST", "challenge/single", V, REQ, c -> s.training.single(c.user, c.body));
        route("POST", "challenge/register", V, REQ, c -> s.training.register(c.user, c.body));
        route("GET", "challenge/submissions/{id}", V, REQ, c -> s.training.userSubmissions(c.user, c.p("id")));
        route("GET", "challenge/submissions/{id}/{contentId}", V, REQ, c -> s.training.anotherSubmission(c.user, c.p("id"), c.p("contentId")));
        route("POST", "challenge/vote", V, REQ, c -> s.training.vote(c.user, c.body));
        route("POST", "challenge/moderate/initiate", V, REQ, c -> s.training.initiateSubmission(c.user, c.body));
        route("POST", "challenge/social_dialog_close", V, REQ, c -> s.training.socialDialogClose(c.user, c.body));
        route("GET", "challenge/userchallenge", R, REQ, c -> s.training.userChallenges(c.user));
        // wearables, app side
        route("POST", "challenge/wearables/dravafen/connect", V, REQ, c -> s.wearables.connect(c.user, c.body));
        route("POST", "challenge/wearables/dravafen/disconnect", V, REQ, c -> s.wearables.disconnect(c.user, c.body));
        route("GET", "challenge/wearables/dravafen/dailySummary", V, REQ, c -> s.wearables.dailySummary(c.user));
        route("GET", "challenge/wearables/dravafen/refresh", V, REQ, c -> s.wearables.refresh(c.user));
        route("POST", "challenge/wearables/dravafen/opentoken", V, REQ, c -> s.wearables.openTokenAnswer(c.user));
        // content
        route("POST", "blog/post/list", V, OPT, c -> s.content.postList(c.user, c.body));
        route("POST", "blog/post/like", V, REQ, c -> s.content.like(c.user, c.body));
        route("POST", "blog/post/hit", V, NONE, c -> s.content.hit(c.body));
        route("GET", "blog/post/{id}", V, OPT, c -> s.content.single(c.user, c.p("id")));
        route("POST", "blog/channel/list", V, OPT, c -> s.content.channelList(c.user, c.body));
        route("POST", "blog/channel/toggle", V, REQ, c -> s.content.toggle(c.user, c.body));
        route("GET", "blog/channel/{id}", V, OPT, c -> s.content.channelDetail(c.user, c.p("id")));
        // wearables provider API
        route("GET", "connect/callback/{source}", Kind.RAW, NONE, c -> s.wearables.authCallback(c.p("source"), c.query));
        route("GET", "connect/{source}", Kind.RAW, NONE,
                c -> new Reply(200, "text/plain; charset=utf-8", s.wearables.authState(c.p("source"), c.query).getBytes(StandardCharsets.UTF_8)));
        route("POST", "data/rawdata", Kind.RAW, NONE, c -> s.wearables.rawData(c.header("Authorization"), c.body));
        // the questionnaire's city lookup (places.url)
        route("GET", "AutoCompleteCity", Kind.RAW, NONE, c -> s.places(c.query.get("q")));
        // files the answers link to
        route("GET", "files/**", Kind.RAW, NONE, c -> file(c.p("rest")));
    }

    // ---------------------------------------------------------------- request handling

    private void serve(HttpExchange ex) throws IOException {
        int status;
        String type = "application/json; charset=utf-8";
        byte[] out;
        Kind kind = Kind.VOLLEY;
        try {
            List<String> segs = new ArrayList<>();
            for (String p : ex.getRequestURI().getPath().split("/")) if (!p.isEmpty()) segs.add(p);
            String[] path = segs.toArray(new String[0]);
            Route route = null;
            Map<String, String> params = null;
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> m = r.match(path);
                if (m == null) continue;
                pathKnown = true;
                if (r.method.equals(ex.getRequestMethod())) {
                    route = r;
                    params = m;
                    break;
                }
            }
            if (route == null) {
                status = pathKnown ? 405 : 404;
                String msg = pathKnown ? "Method " + ex.getRequestMethod() + " not allowed on /" + String.join("/", path)
                        : "Unknown path /" + String.join("/", path);
                out = envelope(status, msg).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                kind = route.kind;
                Call c = new Call();
                c.exchange = ex;
                c.method = ex.getRequestMethod();
                c.params.putAll(params);
                parseQuery(ex.getRequestURI().getRawQuery(), c.query);
                readBody(ex, c, route.kind);
                Object result;
                synchronized (store) {
                    authenticate(c, route);
                    result = route.handler.handle(c);
                }
                if (result instanceof Reply) {
                    Reply r = (Reply) result;
                    status = r.status;
                    type = r.contentType;
                    out = r.body;
                } else {
                    status = 200;
                    out = Json.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Refusal r) {
            if (r.extra != null) {
                status = r.httpStatus;
                out = r.extra.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = r.httpStatus != 0 ? r.httpStatus : kind == Kind.RETROFIT && r.statusCode == Store.UNAUTHORISED ? 401 : 200;
                out = envelope(r.statusCode, r.getMessage()).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            out = envelope(500, "Internal error in the backend stand-in: " + e).toString().getBytes(StandardCharsets.UTF_8);
        }
        if (log) {
            String text = new String(out, StandardCharsets.UTF_8);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " " + text.substring(0, Math.min(300, text.length())));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject envelope(int code, String message) {
        return Json.obj("statusCode", code, "statusMessage", message);
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private void readBody(HttpExchange ex, Call c, Kind kind) throws IOException {
        byte[] raw = Json.readAll(ex.getRequestBody());
        if (raw.length > MAX_BODY) throw new Refusal(Store.INVALID_REQUEST, "Request body too large", 413, null);
        String boundary = Multipart.boundary(ex.getRequestHeaders().getFirst("Content-Type"));
        if (boundary != null) {
            try {
                c.parts = Multipart.parse(raw, boundary);
            } catch (IllegalArgumentException e) {
                throw Store.refuse(Store.INVALID_REQUEST, "Malformed multipart body: " + e.getMessage());
            }
            return;
        }
        String text = new String(raw, StandardCharsets.UTF_8);
        if (text.trim().isEmpty()) return;
        JsonElement e = Json.parse(text);
        if (e == null || !e.isJsonObject()) {
            if (kind == Kind.RAW) throw new Refusal(400, "Body must be a JSON object", 400, Json.obj("code", "E_INVALID_DATA", "message", "Body must be a JSON object"));
            throw Store.refuse(Store.INVALID_REQUEST, "Body must be a JSON object");
        }
        c.body = e.getAsJsonObject();
    }

    /** Token from the x-access-token header, else from the JSON body field of that name (the app puts it there too). */
    private void authenticate(Call c, Route route) {
        if (route.auth == Auth.NONE) return;
        c.token = c.header("x-access-token");
        c.user = store.userForToken(c.token);
        String bodyToken = Json.str(c.body, "x-access-token");
        if (c.user == null && bodyToken != null && !bodyToken.isEmpty()) {
            c.token = bodyToken;
            c.user = store.userForToken(bodyToken);
        }
        if (c.user == null && route.auth == Auth.REQUIRED) {
            String msg = c.token == null || c.token.isEmpty() ? "Unauthorised: access token missing" : "Unauthorised: access token invalid or expired";
            throw new Refusal(Store.UNAUTHORISED, msg, route.kind == Kind.RETROFIT ? 401 : 200, null);
        }
    }

    /** A multipart text part holding JSON, or the plain JSON body when the request was not multipart. */
    private static JsonObject jsonPart(Call c, String name) {
        if (c.parts.isEmpty()) return c.body.size() == 0 ? null : c.body;
        Multipart.Part p = c.parts.get(name);
        if (p == null) return null;
        JsonElement e = Json.parse(p.text());
        if (e == null || !e.isJsonObject()) throw Store.refuse(Store.INVALID_REQUEST, "Part '" + name + "' must hold a JSON object");
        return e.getAsJsonObject();
    }

    /** Stores the image_file part and returns the URL it is served at, or null without one. */
    private String saveImage(Call c) {
        Multipart.Part p = c.parts.get("image_file");
        if (p == null) return null;
        if (p.data.length == 0) throw Store.refuse(Store.INVALID_REQUEST, "image_file is empty");
        String name = "upload_" + (files.size() + 1) + "_" + store.token().substring(0, 8) + ".jpg";
        files.put(name, p);
        return url + "files/" + name;
    }

    private Reply file(String rest) {
        if (rest.startsWith("img/") && rest.endsWith(".png")) return new Reply(200, "image/png", PNG);
        if (rest.startsWith("audio/") && rest.endsWith(".zip")) return audioArchive(rest);
        if (rest.startsWith("diet/") && rest.endsWith(".pdf")) {
            String name = rest.substring(5, rest.length() - 4);
            String plan = name.replaceAll("_(veg|nonveg)$", "");
            if (store.seed("diet_plans.json").toString().contains("\"pdf\":\"" + plan + "\"")) {
                return new Reply(200, "application/pdf", pdf("Diet plan " + name.replace('_', ' ')));
            }
        }
        Multipart.Part p = files.get(rest);
        if (p != null) return new Reply(200, p.contentType == null ? "image/jpeg" : p.contentType, p.data);
        throw new Refusal(404, "No file /files/" + rest, 404, envelope(404, "No file /files/" + rest));
    }

    /**
     * files/audio/{language}/{trainer}/{set}.zip: the coach's audio of a set (a program shortcode,
     * "freerun" or "All") for a language and trainer, as a zip of short silent MP3 clips: the set's
     * own under "{set}/" (start and finish, plus one per segment type of a program), and one
     * "{path}.mp3" for each path of the app's audio rules (audio_rules/firstrun.csv), and for a walk
     * set the walk prompts' paths.
     */
    private Reply audioArchive(String rest) {
        String[] parts = rest.substring(0, rest.length() - 4).split("/");
        if (parts.length != 4) throw new Refusal(404, "No file /files/" + rest, 404, envelope(404, "No file /files/" + rest));
        String language = parts[1], trainer = parts[2], set = parts[3];
        boolean knownSet = set.equals("freerun") || set.equals("All") || store.programs.containsKey(set);
        boolean knownTrainer = trainer.equals("default_run") || store.trainers.containsKey(trainer);
        if (!store.languages.containsKey(language) || !knownTrainer || !knownSet) {
            throw new Refusal(404, "No audio for /files/" + rest, 404, envelope(404, "No audio for /files/" + rest));
        }
        java.util.Set<String> clips = new java.util.LinkedHashSet<>();
        clips.add(set + "/start");
        Store.Program program = store.programs.get(set);
        if (program != null) {
            for (JsonObject level : program.levels) {
                for (JsonElement segment : level.getAsJsonArray("segments")) {
                    clips.add(set + "/" + segment.getAsJsonObject().get("shortcode").getAsString().toLowerCase(Locale.ROOT));
                }
            }
        }
        clips.add(set + "/finish");
        try (java.io.InputStream in = BackendServer.class.getResourceAsStream("audio_rules/firstrun.csv")) {
            String[] rows = new String(Json.readAll(in), StandardCharsets.UTF_8).split("\r?\n");
            int path = java.util.Arrays.asList(rows[0].split(",")).indexOf("path");
            for (int i = 1; i < rows.length; i++) clips.add(rows[i].split(",")[path].replaceFirst("^/", ""));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (set.contains("W2W")) { // the walk prompts that AudioDAO names in code
            for (String walk : new String[] {"normal", "backwards", "stairs", "brisk"}) clips.add("common/reminders/" + walk);
            java.util.Collections.addAll(clips, "common/technique", "common/motivational", set + "/wtloss/weight_loss");
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry(set + "/"));
            zip.closeEntry();
            for (String clip : clips) {
                zip.putNextEntry(new java.util.zip.ZipEntry(clip + ".mp3"));
                zip.write(silentMp3(8));
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Reply(200, "application/zip", bytes.toByteArray());
    }

    /** Silent MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz; a frame's side information all zero), about 26 ms each. */
    static byte[] silentMp3(int frames) {
        byte[] out = new byte[417 * frames];
        for (int i = 0; i < frames; i++) {
            out[i * 417] = (byte) 0xFF;
            out[i * 417 + 1] = (byte) 0xFB;
            out[i * 417 + 2] = (byte) 0x90;
            out[i * 417 + 3] = (byte) 0x64;
        }
        return out;
    }

    /** A one-page PDF with a line of text, with a correct cross-reference table. */
    static byte[] pdf(String text) {
        String safe = text.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 72 770 Td (" + safe + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format(Locale.ROOT, "%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return sb.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
