// Backend stand-in for the project (not the real server): in-memory state and rules for accounts,
// tokens, password reset, corporate links, profile, devices, programs, selections and purchases.
// Activities/challenges live in Training, wearables in Wearables, blog content in Content; all of them
// are guarded by this Store's monitor (BackendServer runs every request inside synchronized(store)).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {

    // statusCode values (see MobieFitStatusCode): 1301-1399 map to GENERAL_AUTH_FAIL, 1401-1599 to GENERAL_FAIL.
    static final int OK = 200;
    static final int UNAUTHORISED = 1301;
    static final int INVALID_REQUEST = 1401;
    static final int NOT_FOUND = 1404;
    static final int EXPIRED = 1410;
    static final int WRONG_PASSWORD = 401;
    static final int ALREADY_EXISTS = 403;
    static final int FORGOT_EMAIL_FAILED = 503;

    /** A refusal answered with the statusCode/statusMessage envelope. */
    static final class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int statusCode;
        final int httpStatus; // 0: decided by the route (200 for Volley paths)
        final JsonObject extra;

        Refusal(int statusCode, String message) {
            this(statusCode, message, 0, null);
        }

        Refusal(int statusCode, String message, int httpStatus, JsonObject extra) {
            super(message);
            this.statusCode = statusCode;
            this.httpStatus = httpStatus;
            this.extra = extra;
        }
    }

    static Refusal refuse(int code, String message) {
        return new Refusal(code, message);
    }

    // ---------------------------------------------------------------- model

    static final class User {
        final int id;
        String email;
        String mobile = "";
        String salt;
        String passwordHash; // null for social-only accounts
        String firstname = "", lastname = "", gender = "", birthDate = "", image = "", address = "", goal = "";
        String city = "", state = "", country = "", language = "";
        double height, weight;
        String appShortcode;
        boolean manual;
        boolean emailReceive = true, gcmReceive = true, emailVerified;
        final Date createdAt = new Date();
        Date updatedAt = new Date();
        final JsonObject lifestyle = new JsonObject();
        JsonObject sharedPreference; // null until user/shared_preference is posted
        String corporateEmail;
        boolean corporateVerified;
        String corporateVerifyToken;
        Integer departmentId;
        Integer runningGroupId;
        final Map<String, Integer> profiles = new LinkedHashMap<>(); // provider -> profile id
        String autologinToken;
        final Map<String, Selection> selections = new LinkedHashMap<>();
        String activeProgram;
        final Map<String, JsonObject> devices = new LinkedHashMap<>();
        Date trialValidTill;
        Integer trialDays;

        User(int id) {
            this.id = id;
        }

        String fullName() {
            return (firstname + " " + lastname).trim();
        }
    }

    static final class Selection {
        int id;
        String program, trainer, language, foodPreference;
        int[] preferredDays;
        long reminderTime;
        Date selectedAt;
    }

    static final class Purchase {
        int id;
        int userId;
        String kind; // "app" (whole app subscription) or "program"
        Set<String> programs = new LinkedHashSet<>();
        String productShortcode, productId, orderId, purchaseToken, coupon, from;
        Date validTill; // null: no expiry (program purchase)
        Date createdAt = new Date();
        boolean cancelled;

        boolean activeAt(Date now) {
            return validTill == null || validTill.after(now);
        }
    }

    static final class Program {
        JsonObject seed;
        int id;
        String shortcode, type;
        boolean paid;
        int daysPerWeek, weeks;
        final List<JsonObject> levels = new ArrayList<>();
        final Set<String> languages = new HashSet<>();
    }

    private static final class ResetCode {
        final int userId;
        final Date expires;

        ResetCode(int userId, Date expires) {
            this.userId = userId;
            this.expires = expires;
        }
    }

    // ---------------------------------------------------------------- state

    final String baseUrl;
    final Training training;
    final Wearables wearables;
    final Content content;
    final JsonObject appConfig;
    private final SecureRandom random = new SecureRandom();

    final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> accessTokens = new HashMap<>();
    private final Map<String, ResetCode> resetCodes = new HashMap<>();
    final Map<String, Program> programs = new LinkedHashMap<>();
    final Map<String, JsonObject> segmentTypes = new LinkedHashMap<>();
    final Map<String, JsonObject> trainers = new LinkedHashMap<>();
    final Map<String, JsonObject> languages = new LinkedHashMap<>();
    private final JsonArray subscriptions;
    private final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    private final JsonObject dietPlans;
    private final JsonArray companies;
    private final JsonObject corporateSeed;
    final List<Purchase> purchases = new ArrayList<>();
    private final Map<String, Date> couponRedemptions = new HashMap<>(); // userId|CODE -> first use
    private final Map<Integer, JsonObject> transactions = new LinkedHashMap<>();
    private final List<JsonObject> transactionEvents = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final Map<String, String> mailLinks = new HashMap<>(); // address -> link of the latest e-mail sent to it
    private int nextUserId = 1, nextProfileId = 1, nextSelectionId = 1, nextPurchaseId = 1, nextTxnId = 5001;
    private long openTokenTtlMillis;

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        appConfig = seed("app_config.json");
        openTokenTtlMillis = (long) Json.num(appConfig, "open_token_ttl_seconds", 3600) * 1000L;
        for (JsonElement e : seed("segment_types.json").getAsJsonArray("segment_types")) {
            segmentTypes.put(e.getAsJsonObject().get("shortcode").getAsString(), e.getAsJsonObject());
        }
        JsonObject t = seed("trainers.json");
        for (JsonElement e : t.getAsJsonArray("trainers")) trainers.put(Json.str(e.getAsJsonObject(), "shortcode"), e.getAsJsonObject());
        for (JsonElement e : t.getAsJsonArray("languages")) languages.put(Json.str(e.getAsJsonObject(), "shortcode"), e.getAsJsonObject());
        subscriptions = seed("subscriptions.json").getAsJsonArray("subscriptions");
        for (JsonElement e : seed("coupons.json").getAsJsonArray("coupons")) addCoupon(e.getAsJsonObject());
        dietPlans = seed("diet_plans.json").getAsJsonObject("diet_plans");
        corporateSeed = seed("corporate.json");
        companies = corporateSeed.getAsJsonArray("companies");
        for (JsonElement e : seed("programs.json").getAsJsonArray("programs")) loadProgram(e.getAsJsonObject());
        training = new Training(this, seed("challenges.json").getAsJsonArray("challenges"));
        wearables = new Wearables(this);
        content = new Content(this, seed("content.json"));
        for (JsonElement e : seed("accounts.json").getAsJsonArray("accounts")) {
            updateLifestyle(users.get(signUp(e.getAsJsonObject(), null).getAsJsonObject("user").get("user_id").getAsInt()), e.getAsJsonObject(), null);
        }
    }

    /** Reads a seed file from the class path, with {base} replaced by the server's own URL. */
    JsonObject seed(String name) {
        String text = Json.resource("seed/" + name).toString().replace("{base}", baseUrl);
        return Json.parse(text).getAsJsonObject();
    }

    private void loadProgram(JsonObject s) {
        Program p = new Program();
        p.seed = s;
        p.id = s.get("id").getAsInt();
        p.shortcode = Json.str(s, "shortcode");
        p.paid = Json.bool(s, "paid", false);
        p.type = Json.str(s.getAsJsonObject("meta"), "program_type", "RUN");
        p.daysPerWeek = Json.integer(s, "days_per_week");
        for (String l : Json.strings(s, "languages")) p.languages.add(l);
        int level = 0;
        for (JsonElement b : (s.has("schedule_of") ? programs.get(Json.str(s, "schedule_of")).seed : s).getAsJsonArray("schedule")) {
            JsonObject block = b.getAsJsonObject();
            JsonArray weeks = block.getAsJsonArray("weeks");
            for (int w = weeks.get(0).getAsInt(); w <= weeks.get(1).getAsInt(); w++) {
                for (int d = 1; d <= Json.num(block, "days_per_week", p.daysPerWeek); d++) {
                    p.levels.add(level(++level, w, d, block));
                    p.weeks = Math.max(p.weeks, w);
                }
            }
        }
        programs.put(p.shortcode, p);
    }

    private JsonObject level(int level, int week, int day, JsonObject block) {
        JsonArray segs = new JsonArray();
        int total = 0;
        for (JsonElement e : block.getAsJsonArray("segments")) total += e.getAsJsonArray().get(1).getAsInt();
        for (JsonElement e : block.getAsJsonArray("segments")) {
            String type = e.getAsJsonArray().get(0).getAsString();
            int seconds = e.getAsJsonArray().get(1).getAsInt();
            JsonObject st = segmentTypes.get(type);
            if (st == null) throw new IllegalStateException("seed: unknown segment type " + type);
            segs.add(Json.obj("label", Json.str(st, "name"), "shortcode", type, "optional", false,
                    "goal_duration", seconds, "goal_reps", 0, "goal_distance", 0, "goal_step_count", 0,
                    "goal_calories", 0, "percent", Math.round(100.0 * seconds / total), "benchmark_descriptor", ""));
        }
        String intensity = Json.str(block, "intensity", "");
        return Json.obj("level", level, "name", "Week " + week + " Day " + day,
                "description", intensity + " session, " + Math.round(total / 60.0) + " minutes",
                "shortcode", "W" + week + "D" + day, "week", week, "day", day, "intensity", intensity,
                "banner_image_url", "", "square_image_url", "", "date", "", "good_for", "Endurance",
                "what_to_do", "Follow the audio cues for each segment", "goal_distance", "0", "segments", segs);
    }

    // ---------------------------------------------------------------- helpers

    String token() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte x : d) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void setPassword(User u, String password) {
        u.salt = token();
        u.passwordHash = sha256(u.salt + password);
    }

    private static boolean checkPassword(User u, String password) {
        return u.passwordHash != null && password != null && u.passwordHash.equals(sha256(u.salt + password));
    }

    static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    private static void checkPasswordRule(String password) {
        if (password == null || password.isEmpty()) throw refuse(INVALID_REQUEST, "Password is required");
        if (password.length() < 6) throw refuse(INVALID_REQUEST, "Password must have at least 6 characters");
    }

    User userByEmailInternal(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email != null && u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    private User userByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) return null;
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    /** User for an access token, or null. */
    User userForToken(String token) {
        if (token == null || token.isEmpty()) return null;
        Integer id = accessTokens.get(token);
        return id == null ? null : users.get(id);
    }

    private String issueToken(User u) {
        String t = token();
        accessTokens.put(t, u.id);
        return t;
    }

    private void revokeTokens(User u) {
        accessTokens.values().removeIf(id -> id == u.id);
    }

    static Date plusMonths(Date from, int months) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(from);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }

    // ---------------------------------------------------------------- auth

    JsonObject login(JsonObject body) {
        String password = Json.str(body, "password");
        String email = Json.str(body, "email");
        String mobile = Json.str(body, "mobile");
        if (email == null && mobile == null) throw refuse(INVALID_REQUEST, "E-mail or mobile number is required");
        if (password == null || password.isEmpty()) throw refuse(INVALID_REQUEST, "Password is required");
        User u = email != null ? userByEmailInternal(email) : userByMobile(mobile.replace("+", "").trim());
        if (u == null || !checkPassword(u, password)) {
            throw refuse(WRONG_PASSWORD, email != null ? "Invalid email or password" : "Invalid mobile number or password");
        }
        return loginAnswer(u, issueToken(u), "Logged in successfully");
    }

    /** POST user/: manual sign-up, or social sign-up / log-in when authData names a provider. */
    JsonObject signUp(JsonObject body, String productName) {
        JsonObject authData = Json.object(body, "authData");
        String provider = null;
        JsonObject social = null;
        if (authData != null) {
            for (String p : new String[]{"facebook", "google"}) {
                if (Json.object(authData, p) != null) {
                    provider = p;
                    social = authData.getAsJsonObject(p);
                }
            }
            if (provider == null) throw refuse(INVALID_REQUEST, "authData must hold a facebook or google profile");
        }
        String email = Json.str(body, "email", social == null ? null : Json.str(social, "email"));
        if (email == null || email.trim().isEmpty()) throw refuse(INVALID_REQUEST, "E-mail is required");
        email = email.trim();
        if (!validEmail(email)) throw refuse(INVALID_REQUEST, "Please enter a valid e-mail address");
        User existing = userByEmailInternal(email);
        if (provider != null) {
            User u = existing;
            boolean created = false;
            if (u == null) {
                u = newUser(email, productName);
                u.manual = false;
                u.firstname = Json.str(body, "firstname", Json.str(social, "first_name", Json.str(social, "name", "")));
                u.lastname = Json.str(body, "lastname", Json.str(social, "last_name", ""));
                u.gender = Json.str(body, "gender", "");
                u.image = Json.str(body, "image", Json.str(social, "image", ""));
                u.birthDate = Json.str(social, "birthday", "");
                u.emailVerified = true;
                created = true;
            }
            if (!u.profiles.containsKey(provider)) u.profiles.put(provider, nextProfileId++);
            return loginAnswer(u, issueToken(u), created ? "Signed up with " + provider : "Logged in with " + provider);
        }
        String password = Json.str(body, "password");
        checkPasswordRule(password);
        if (existing != null) throw refuse(ALREADY_EXISTS, "An account with this e-mail already exists");
        String mobile = Json.str(body, "mobile", "").replace("+", "").trim();
        if (!mobile.isEmpty()) {
            if (!mobile.matches("\\d{6,15}")) throw refuse(INVALID_REQUEST, "Mobile number must have 6 to 15 digits");
            if (userByMobile(mobile) != null) throw refuse(ALREADY_EXISTS, "An account with this mobile number already exists");
        }
        User u = newUser(email, productName);
        mailLinks.put(email.toLowerCase(Locale.ROOT), "firstrun://login?user_id=" + u.id + "&token=" + u.autologinToken);
        System.out.println("[e-mail to " + email + "] Welcome! Sign in on your phone: " + mailLinks.get(email.toLowerCase(Locale.ROOT)));
        u.manual = true;
        u.mobile = mobile;
        setPassword(u, password);
        u.firstname = Json.str(body, "firstname", "");
        u.lastname = Json.str(body, "lastname", "");
        u.gender = Json.str(body, "gender", "");
        u.birthDate = Json.str(body, "birthDate", "");
        u.city = Json.str(body, "city", "");
        u.state = Json.str(body, "state", "");
        u.country = Json.str(body, "country", "");
        u.image = Json.str(body, "image", "");
        return loginAnswer(u, issueToken(u), "Signed up successfully");
    }

    private User newUser(String email, String productName) {
        User u = new User(nextUserId++);
        u.email = email;
        u.appShortcode = productName == null || productName.isEmpty() ? "firstrun" : productName;
        u.autologinToken = token();
        users.put(u.id, u);
        return u;
    }

    /** user/autologin/{fitId}/{apiToken}: the token must be that user's auto-login token or one of its access tokens. */
    JsonObject autoLogin(String fitId, String apiToken) {
        User u = null;
        try {
            u = users.get(Integer.parseInt(fitId));
        } catch (NumberFormatException ignored) {
            // not a user id
        }
        if (u == null || apiToken == null || !(apiToken.equals(u.autologinToken) || Integer.valueOf(u.id).equals(accessTokens.get(apiToken)))) {
            throw refuse(UNAUTHORISED, "Invalid auto-login link");
        }
        return loginAnswer(u, issueToken(u), "Logged in successfully");
    }

    JsonObject forgot(JsonObject body) {
        String email = Json.str(body, "email");
        if (email == null || !validEmail(email.trim())) throw refuse(INVALID_REQUEST, "Please enter a valid e-mail address");
        User u = userByEmailInternal(email);
        if (u == null) throw refuse(FORGOT_EMAIL_FAILED, "No account found for this e-mail");
        resetCodes.values().removeIf(c -> c.userId == u.id);
        String code = token();
        resetCodes.put(code, new ResetCode(u.id, new Date(System.currentTimeMillis() + 3_600_000L)));
        mailLinks.put(u.email.toLowerCase(Locale.ROOT), "firstrun://reset?code=" + code);
        System.out.println("[e-mail to " + u.email + "] Reset your password: firstrun://reset?code=" + code);
        return Json.ok("Password reset instructions sent to " + u.email);
    }

    /** user/reset: {password} plus the reset code from the body (code/token) or the x-access-token header. */
    JsonObject reset(JsonObject body, String headerToken) {
        String code = Json.str(body, "code", Json.str(body, "token", headerToken));
        if (code == null || code.isEmpty()) throw refuse(UNAUTHORISED, "Reset code is missing");
        ResetCode rc = resetCodes.get(code);
        if (rc == null || rc.expires.before(new Date())) throw refuse(UNAUTHORISED, "Invalid or expired reset code");
        String password = Json.str(body, "password");
        checkPasswordRule(password);
        User u = users.get(rc.userId);
        setPassword(u, password);
        u.updatedAt = new Date();
        resetCodes.values().removeIf(c -> c.userId == u.id);
        revokeTokens(u);
        return Json.ok("Password updated, please log in again");
    }

    JsonObject loginAnswer(User u, String token, String message) {
        JsonObject r = Json.ok(message);
        r.addProperty("api_access_token", token);
        r.add("user", userJson(u));
        JsonArray profiles = new JsonArray();
        for (Map.Entry<String, Integer> p : u.profiles.entrySet()) {
            profiles.add(Json.obj("id", p.getValue(), "user_id", u.id, "email", u.email, "provider", p.getKey()));
            r.addProperty(p.getKey() + "_email", u.email);
        }
        r.add("profiles", profiles);
        JsonArray programData = new JsonArray();
        for (Selection s : u.selections.values()) {
            programData.add(Json.obj("shortcode", s.program, "preferred_days", s.preferredDays, "reminder_time", s.reminderTime,
                    "active", s.program.equals(u.activeProgram)));
        }
        r.add("user_program_data", programData);
        Selection active = u.activeProgram == null ? null : u.selections.get(u.activeProgram);
        int trainerId = active == null || trainers.get(active.trainer) == null ? 0 : Json.integer(trainers.get(active.trainer), "id");
        int languageId = active == null || languages.get(active.language) == null ? 0 : Json.integer(languages.get(active.language), "id");
        if (active != null) {
            r.add("user_trainer_data", Json.obj("id", active.id, "trainer_id", trainerId, "user_id", u.id,
                    "program_id", programs.get(active.program).id, "language_id", languageId));
        }
        Purchase sub = activeAppSubscription(u);
        // the app keeps these keys as its own preferences: the active program comes back on a new phone
        JsonObject prefs = u.sharedPreference != null || active == null ? u.sharedPreference
                : Json.obj("program", active.program, "trainer_shortcode", active.trainer, "language_shortcode", active.language);
        r.add("user_app_data", Json.obj("shared_preference", prefs == null ? Json.toJson(true) : prefs,
                "trainer_id", trainerId, "language_id", languageId, "paid", sub != null,
                "valid_till", sub == null ? "" : Json.iso(sub.validTill), "purchase_from", sub == null ? "" : sub.from));
        return r;
    }

    /** gender is null until the questionnaire sets it: the app tells an unfinished profile by it. */
    JsonObject userJson(User u) {
        return Json.obj("user_id", u.id, "app_shortcode", u.appShortcode, "firstname", u.firstname, "lastname", u.lastname,
                "email", u.email, "mobile", u.mobile, "mobile_verified", false, "address", u.address, "image", u.image,
                "email_receive", u.emailReceive, "gcm_receive", u.gcmReceive, "gender", u.gender.isEmpty() ? null : u.gender, "birthDate", u.birthDate,
                "manual", u.manual, "goal", u.goal, "created_at", Json.iso(u.createdAt), "updated_at", Json.iso(u.updatedAt),
                "city", u.city, "state", u.state, "country", u.country, "height", u.height, "weight", u.weight,
                "language", u.language, "primary", true, "email_verified", u.emailVerified);
    }

    // ---------------------------------------------------------------- corporate

    private JsonObject companyForEmail(String email) {
        if (email == null || !email.contains("@")) return null;
        String domain = email.substring(email.indexOf('@') + 1).trim().toLowerCase(Locale.ROOT);
        for (JsonElement c : companies) if (domain.equals(Json.str(c.getAsJsonObject(), "domain"))) return c.getAsJsonObject();
        return null;
    }

    private JsonObject department(JsonObject company, Integer id) {
        if (company == null || id == null) return null;
        for (JsonElement d : company.getAsJsonArray("departments")) if (id.equals(Json.integer(d.getAsJsonObject(), "id"))) return d.getAsJsonObject();
        return null;
    }

    String departmentName(User u) {
        JsonObject d = department(companyForEmail(u.corporateEmail), u.departmentId);
        return d == null ? "" : Json.str(d, "name");
    }

    /** The verified corporate domain of a user, or null. */
    String verifiedDomain(User u) {
        JsonObject c = u.corporateVerified ? companyForEmail(u.corporateEmail) : null;
        return c == null ? null : Json.str(c, "domain");
    }

    String linkedDomain(User u) {
        JsonObject c = companyForEmail(u.corporateEmail);
        return c == null ? null : Json.str(c, "domain");
    }

    private User corporateOwner(String email) {
        for (User o : users.values()) if (o.corporateVerified && email.equalsIgnoreCase(o.corporateEmail)) return o;
        return null;
    }

    /** user/corporate/getdepartments_v2; refusal codes 500/501/502 are the ones the app shows. */
    JsonObject departments(User u, JsonObject body) {
        String email = Json.str(body, "email", "").trim();
        if (!validEmail(email)) throw refuse(500, "Please enter a valid e-mail address");
        JsonObject company = companyForEmail(email);
        if (company == null) throw refuse(501, "No corporate account found for " + email.substring(email.indexOf('@') + 1));
        User owner = corporateOwner(email);
        if (owner != null && owner.id != u.id) throw refuse(502, "This e-mail is already linked to another account");
        JsonObject r = Json.ok("Fetched Succesfully");
        r.addProperty("organization_name", Json.str(company, "name"));
        r.add("departments", company.getAsJsonArray("departments").deepCopy());
        return r;
    }

    /** user/linkaccount {email, department_id}: links a corporate e-mail, verified later through its link. */
    JsonObject linkAccount(User u, JsonObject body) {
        String email = Json.str(body, "email", "").trim();
        if (!validEmail(email)) throw refuse(404, "Please enter a valid e-mail address");
        JsonObject company = companyForEmail(email);
        if (company == null) throw refuse(404, "This e-mail domain has no corporate account");
        Integer deptId = Json.integer(body, "department_id");
        if (Json.has(body, "department_id") && department(company, deptId) == null) throw refuse(404, "Department not found for this company");
        User owner = corporateOwner(email);
        if (owner != null && owner.id != u.id) throw refuse(404, "This e-mail is already linked to another account");
        if (!email.equalsIgnoreCase(u.corporateEmail)) {
            u.corporateEmail = email;
            u.corporateVerified = false;
        }
        u.departmentId = deptId;
        if (!u.corporateVerified) sendCorporateVerification(u);
        JsonObject r = Json.ok(u.corporateVerified ? "Corporate e-mail already verified" : "Verification e-mail sent to " + email);
        r.add("data", Json.obj("email", email, "status", corporateStatus(u), "department_name", departmentName(u)));
        return r;
    }

    String corporateStatus(User u) {
        if (u.corporateEmail == null) return "non_corporate";
        return u.corporateVerified ? "corporate_verified" : "corporate_unverified";
    }

    JsonObject corporateCheck(User u) {
        JsonObject r = Json.ok("Fetched Succesfully");
        r.add("result", Json.obj("email", u.corporateEmail == null ? "" : u.corporateEmail, "status", corporateStatus(u),
                "open_challenges", training.openCorporateChallenges(u),
                "organization_name", companyForEmail(u.corporateEmail) == null ? "" : Json.str(companyForEmail(u.corporateEmail), "name"),
                "department_name", departmentName(u)));
        return r;
    }

    JsonObject resendCorporateEmail(User u, String userId) {
        if (!String.valueOf(u.id).equals(userId)) throw refuse(UNAUTHORISED, "User id does not match the access token");
        if (u.corporateEmail == null) throw refuse(INVALID_REQUEST, "No corporate e-mail is linked yet");
        if (u.corporateVerified) throw refuse(INVALID_REQUEST, "Corporate e-mail is already verified");
        sendCorporateVerification(u);
        return Json.ok("Verification e-mail sent to " + u.corporateEmail);
    }

    /** A new verification token, and the e-mail with its link (the app's deep link), kept in the outbox and shown on the console. */
    private void sendCorporateVerification(User u) {
        u.corporateVerifyToken = token();
        String link = "firstrun://verify?user_id=" + u.id + "&token=" + u.corporateVerifyToken + "&function=corporate";
        mailLinks.put(u.corporateEmail.toLowerCase(Locale.ROOT), link);
        System.out.println("[e-mail to " + u.corporateEmail + "] Verify your corporate account: " + link);
    }

    /** user/autoverify/{user_id}/{token}: the link from the verification e-mail. */
    JsonObject autoVerify(String userId, String verifyToken) {
        User u = null;
        try {
            u = users.get(Integer.parseInt(userId));
        } catch (NumberFormatException ignored) {
            // not a user id
        }
        if (u == null || u.corporateVerifyToken == null || !u.corporateVerifyToken.equals(verifyToken)) {
            throw refuse(INVALID_REQUEST, "Invalid or expired verification link");
        }
        User owner = corporateOwner(u.corporateEmail);
        if (owner != null && owner.id != u.id) throw refuse(INVALID_REQUEST, "This e-mail is already linked to another account");
        u.corporateVerified = true;
        u.corporateVerifyToken = null;
        JsonObject r = Json.ok("Corporate e-mail verified");
        r.add("data", Json.obj("email", u.corporateEmail, "status", corporateStatus(u)));
        return r;
    }

    // ---------------------------------------------------------------- profile, prefs, devices, feedback

    JsonObject userDetails(User u) {
        JsonArray emails = new JsonArray();
        emails.add(Json.obj("email", u.email, "email_verified", u.emailVerified));
        if (u.corporateEmail != null) emails.add(Json.obj("email", u.corporateEmail, "email_verified", u.corporateVerified));
        JsonObject company = companyForEmail(u.corporateEmail);
        JsonObject d = u.lifestyle.deepCopy();
        Json.put(d, "emails", emails);
        Json.put(d, "primary_email", u.email);
        Json.put(d, "height", String.valueOf(u.height));
        Json.put(d, "weight", String.valueOf(u.weight));
        Json.put(d, "organization_name", company == null || !u.corporateVerified ? "" : Json.str(company, "name"));
        Json.put(d, "department_name", departmentName(u));
        Json.put(d, "city", u.city);
        Json.put(d, "state", u.state);
        Json.put(d, "country", u.country);
        Json.put(d, "image", u.image);
        Json.put(d, "firstname", u.firstname);
        Json.put(d, "lastname", u.lastname);
        Json.put(d, "birthDate", u.birthDate);
        Json.put(d, "gender", u.gender);
        return d;
    }

    JsonObject getLifestyle(User u) {
        JsonObject r = Json.ok("User details fetched");
        r.add("data", userDetails(u));
        return r;
    }

    /** user/lifestyle/ multipart: meta = profile JSON, optional image_file already stored as imageUrl. */
    JsonObject updateLifestyle(User u, JsonObject meta, String imageUrl) {
        if (meta == null) throw refuse(INVALID_REQUEST, "Form field 'meta' with a JSON object is required");
        Double height = Json.num(meta, "height");
        Double weight = Json.num(meta, "weight");
        if (Json.has(meta, "height") && (height == null || height < 0 || height > 300)) throw refuse(INVALID_REQUEST, "Height must be a number of centimetres");
        if (Json.has(meta, "weight") && (weight == null || weight < 0 || weight > 500)) throw refuse(INVALID_REQUEST, "Weight must be a number of kilograms");
        if (Json.has(meta, "birthDate") && Json.parseDate(Json.str(meta, "birthDate")) == null) throw refuse(INVALID_REQUEST, "birthDate is not a date");
        for (Map.Entry<String, JsonElement> e : meta.entrySet()) {
            String k = e.getKey();
            String v = e.getValue().isJsonNull() ? null : (e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : null);
            switch (k) {
                case "height": u.height = height; break;
                case "weight": u.weight = weight; break;
                case "firstname": if (v != null) u.firstname = v; break;
                case "lastname": if (v != null) u.lastname = v; break;
                case "gender": if (v != null) u.gender = v; break;
                case "birthDate": if (v != null) u.birthDate = v; break;
                case "city": if (v != null) u.city = v; break;
                case "state": if (v != null) u.state = v; break;
                case "country": if (v != null) u.country = v; break;
                case "image": if (v != null) u.image = v; break;
                case "email": case "password": case "mobile": break; // not changed through the questionnaire
                default: u.lifestyle.add(k, e.getValue());
            }
        }
        if (imageUrl != null) u.image = imageUrl;
        u.updatedAt = new Date();
        JsonObject r = Json.ok("Profile updated");
        r.addProperty("image", u.image);
        r.add("data", userDetails(u));
        return r;
    }

    JsonObject sharedPreference(User u, JsonObject body) {
        if (body == null || body.size() == 0) throw refuse(INVALID_REQUEST, "A JSON object of preferences is required");
        if (u.sharedPreference == null) u.sharedPreference = new JsonObject();
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            if (e.getKey().equals("x-access-token") || e.getKey().equals("x-product-name")) continue;
            u.sharedPreference.add(e.getKey(), e.getValue());
        }
        JsonObject r = Json.ok("Preferences saved");
        r.add("data", u.sharedPreference.deepCopy());
        return r;
    }

    JsonObject device(User u, JsonObject body) {
        String deviceId = Json.str(body, "device_id");
        String regId = Json.str(body, "reg_id");
        if (deviceId == null || deviceId.isEmpty() || regId == null || regId.isEmpty()) throw refuse(INVALID_REQUEST, "device_id and reg_id are required");
        boolean known = u.devices.containsKey(deviceId);
        JsonObject d = body.deepCopy();
        d.addProperty("updated_at", Json.iso(new Date()));
        u.devices.put(deviceId, d);
        JsonObject r = Json.ok(known ? "Device updated" : "Device registered");
        r.add("data", Json.obj("device_id", deviceId, "devices", u.devices.size()));
        return r;
    }

    JsonObject feedback(User u, JsonObject body) {
        String text = Json.str(body, "feedback", "").trim();
        Double rating = Json.num(body, "rating");
        if (Json.has(body, "rating") && (rating == null || rating < 1 || rating > 5)) throw refuse(INVALID_REQUEST, "Rating must be between 1 and 5");
        if (text.isEmpty() && rating == null) throw refuse(INVALID_REQUEST, "Feedback text or a rating is required");
        JsonObject f = Json.obj("id", feedback.size() + 1, "user_id", u.id, "feedback", text, "topic", Json.str(body, "topic", ""),
                "rating", rating, "created_at", Json.iso(new Date()));
        feedback.add(f);
        JsonObject r = Json.ok("Feedback saved");
        r.add("data", f.deepCopy());
        return r;
    }

    JsonObject mandatoryVersion(JsonObject body) {
        Integer v = Json.integer(body, "app_version");
        if (v == null) throw refuse(INVALID_REQUEST, "app_version (version code) is required");
        JsonObject rule = appConfig.getAsJsonObject("version");
        int latest = Json.integer(rule, "latest");
        int minimum = Json.integer(rule, "minimum");
        boolean mandatory = v < minimum;
        boolean available = v < latest;
        JsonObject r = Json.ok(mandatory ? "Update required" : available ? "Update available" : "App is up to date");
        r.addProperty("update_available", available);
        r.addProperty("mandatory", mandatory);
        r.addProperty("latest_version", latest);
        r.addProperty("minimum_version", minimum);
        r.add("data", Json.obj("update_available", available, "mandatory", mandatory, "latest_version", latest, "minimum_version", minimum));
        return r;
    }

    // ---------------------------------------------------------------- city groups (user/airtel/*)

    JsonObject cityList() {
        JsonObject r = Json.ok("Cities fetched");
        r.add("data", Json.obj("cities", corporateSeed.getAsJsonArray("cities").deepCopy()));
        return r;
    }

    JsonObject runningGroups(JsonObject body) {
        Integer cityId = Json.integer(body, "city_id");
        String cityName = Json.str(body, "city");
        if (cityId == null && cityName != null) {
            for (JsonElement c : corporateSeed.getAsJsonArray("cities")) {
                if (cityName.equalsIgnoreCase(Json.str(c.getAsJsonObject(), "name"))) cityId = Json.integer(c.getAsJsonObject(), "id");
            }
            if (cityId == null) throw refuse(NOT_FOUND, "Unknown city " + cityName);
        }
        JsonArray out = new JsonArray();
        for (JsonElement g : corporateSeed.getAsJsonArray("running_groups")) {
            JsonObject group = g.getAsJsonObject();
            if (cityId == null || cityId.equals(Json.integer(group, "city_id"))) out.add(groupJson(group));
        }
        JsonObject r = Json.ok("Running groups fetched");
        r.add("data", out);
        return r;
    }

    private JsonObject groupJson(JsonObject group) {
        JsonObject g = group.deepCopy();
        for (JsonElement c : corporateSeed.getAsJsonArray("cities")) {
            if (Json.integer(c.getAsJsonObject(), "id").equals(Json.integer(group, "city_id"))) g.addProperty("city", Json.str(c.getAsJsonObject(), "name"));
        }
        return g;
    }

    JsonObject updateRunningGroup(User u, JsonObject body) {
        Integer id = Json.integer(body, "group_id");
        if (id == null) id = Json.integer(body, "department_id");
        if (id == null) id = Json.integer(body, "running_group_id");
        if (id == null) throw refuse(INVALID_REQUEST, "group_id is required");
        for (JsonElement g : corporateSeed.getAsJsonArray("running_groups")) {
            if (id.equals(Json.integer(g.getAsJsonObject(), "id"))) {
                u.runningGroupId = id;
                JsonObject r = Json.ok("Running group updated");
                r.add("data", groupJson(g.getAsJsonObject()));
                return r;
            }
        }
        throw refuse(NOT_FOUND, "Unknown running group " + id);
    }

    // ---------------------------------------------------------------- programs

    Program program(String shortcode) {
        Program p = shortcode == null ? null : programs.get(shortcode);
        if (p == null) throw refuse(NOT_FOUND, "Unknown program " + shortcode);
        return p;
    }

    boolean hasAccess(User u, Program p) {
        if (!p.paid) return true;
        if (u == null) return false;
        Date now = new Date();
        for (Purchase x : purchases) {
            if (x.userId == u.id && x.activeAt(now) && ("app".equals(x.kind) || x.programs.contains(p.shortcode))) return true;
        }
        return false;
    }

    JsonObject programJson(Program p, User u, boolean withLevels) {
        JsonObject meta = p.seed.getAsJsonObject("meta").deepCopy();
        meta.addProperty("week_session", String.valueOf(p.daysPerWeek));
        meta.addProperty("weeks_total", String.valueOf(p.weeks));
        meta.addProperty("number_of_segments", p.levels.get(0).getAsJsonArray("segments").size());
        for (String k : new String[]{"banner_image_url_v2", "program_details_banner_url"}) meta.addProperty(k, Json.str(meta, "banner_image_url"));
        JsonObject o = Json.obj("id", p.id, "shortcode", p.shortcode, "app_shortcode", Json.str(p.seed, "app_shortcode"),
                "name", Json.str(p.seed, "name"), "user_paid", u != null && hasAccess(u, p), "sessions_total", p.levels.size(),
                "total_weeks", p.weeks, "sessions_week", p.daysPerWeek, "paid", p.paid,
                "active", u != null && p.shortcode.equals(u.activeProgram), "show", Json.bool(p.seed, "show", true), "meta", meta,
                "diet_plan_access", u != null && hasAccess(u, p) && dietPlans.has(p.shortcode));
        if (withLevels) {
            JsonArray levels = new JsonArray();
            for (JsonObject l : p.levels) levels.add(l.deepCopy());
            o.add("levels", levels);
        }
        return o;
    }

    JsonObject programList(User u, Map<String, String> query) {
        String lang = query.get("lang");
        String version = query.get("version");
        if (version != null && !version.matches("\\d+")) throw refuse(INVALID_REQUEST, "version must be a number");
        JsonArray out = new JsonArray();
        for (Program p : programs.values()) {
            if (lang == null || lang.isEmpty() || p.languages.contains(lang)) out.add(programJson(p, u, false));
        }
        JsonObject r = Json.ok("Programs fetched");
        r.add("data", out);
        return r;
    }

    JsonObject programDetail(User u, String shortcode) {
        JsonObject r = Json.ok("Program fetched");
        r.add("data", programJson(program(shortcode), u, true));
        return r;
    }

    JsonObject segmentList() {
        JsonArray out = new JsonArray();
        for (JsonObject s : segmentTypes.values()) out.add(s.deepCopy());
        JsonObject r = Json.ok("Segment types fetched");
        r.add("data", out);
        return r;
    }

    JsonObject trainerList() {
        JsonArray out = new JsonArray();
        for (JsonObject t : trainers.values()) {
            JsonObject o = t.deepCopy();
            int followers = 0;
            for (User u : users.values()) {
                for (Selection s : u.selections.values()) {
                    if (Json.str(t, "shortcode").equals(s.trainer)) {
                        followers++;
                        break;
                    }
                }
            }
            o.addProperty("followers_count", String.valueOf(followers));
            o.getAsJsonObject("meta").addProperty("total_runners", String.valueOf(followers));
            out.add(o);
        }
        JsonObject r = Json.ok("Trainers fetched");
        r.add("data", out);
        return r;
    }

    JsonObject subscriptionList() {
        JsonObject r = Json.ok("Subscriptions fetched");
        r.add("data", subscriptions.deepCopy());
        return r;
    }

    /** program/v2/select: records the selection; a paid program becomes accessible only by a purchase or a full coupon. */
    JsonObject selectProgram(User u, JsonObject body) {
        Program p = program(Json.str(body, "program_shortcode"));
        String trainer = Json.str(body, "trainer_shortcode", "");
        if (!trainer.isEmpty() && !trainer.equals("default_run") && !trainers.containsKey(trainer)) throw refuse(INVALID_REQUEST, "Unknown trainer " + trainer);
        String language = Json.str(body, "language_shortcode", "");
        if (!language.isEmpty() && !languages.containsKey(language)) throw refuse(INVALID_REQUEST, "Unknown language " + language);
        JsonArray daysJson = Json.array(body, "preferred_days");
        int[] days = new int[daysJson == null ? 0 : daysJson.size()];
        for (int i = 0; i < days.length; i++) {
            JsonElement d = daysJson.get(i);
            if (!d.isJsonPrimitive() || !d.getAsJsonPrimitive().isNumber() || d.getAsDouble() < 0 || d.getAsDouble() > 6 || d.getAsDouble() != Math.rint(d.getAsDouble())) {
                throw refuse(INVALID_REQUEST, "preferred_days must hold week days 0 (Sunday) to 6");
            }
            days[i] = d.getAsInt();
        }
        String food = Json.str(body, "food_preference");
        if (food != null && !food.equals("veg") && !food.equals("non_veg")) throw refuse(INVALID_REQUEST, "food_preference must be veg or non_veg");
        JsonObject purchase = Json.object(body, "purchase_object");
        String coupon = Json.str(body, "coupon", purchase == null ? null : Json.str(purchase, "coupon"));
        JsonObject couponSeed = null;
        if (coupon != null && !coupon.isEmpty()) couponSeed = validCoupon(coupon);
        if (purchase != null) {
            recordPurchase(u, purchase, "program", p.shortcode, Json.str(purchase, "productId"), "google", couponSeed);
        } else if (couponSeed != null && Json.integer(couponSeed, "discount") == 100 && couponCovers(couponSeed, p.shortcode)) {
            Purchase x = newPurchase(u, "program", "coupon", couponSeed);
            x.productShortcode = p.shortcode;
            x.programs.add(p.shortcode);
            purchases.add(x);
            redeem(u, couponSeed);
        }
        Selection s = u.selections.get(p.shortcode);
        if (s == null) {
            s = new Selection();
            s.id = nextSelectionId++;
            s.program = p.shortcode;
            u.selections.put(p.shortcode, s);
        }
        s.trainer = trainer;
        s.language = language;
        s.preferredDays = days;
        s.reminderTime = Json.lng(body, "reminder_time") == null ? 0 : Json.lng(body, "reminder_time");
        s.foodPreference = food;
        s.selectedAt = new Date();
        u.activeProgram = p.shortcode;
        boolean paid = hasAccess(u, p);
        JsonObject r = Json.ok(paid ? "Program selected" : "Program selected; purchase needed to unlock it");
        r.add("data", Json.obj("program_shortcode", p.shortcode, "trainer_shortcode", trainer, "language_shortcode", language,
                "preferred_days", days, "reminder_time", s.reminderTime, "user_paid", paid, "active", true));
        return r;
    }

    /** AutoCompleteCity?q= (the city lookup): the seed's places ("city, state, country") whose name starts with the letters typed. */
    JsonArray places(String q) {
        JsonArray out = new JsonArray();
        for (String place : Json.strings(seed("places.json"), "places")) {
            if (q != null && !q.isEmpty() && place.toLowerCase(Locale.ROOT).startsWith(q.toLowerCase(Locale.ROOT))) out.add(place);
        }
        return out;
    }

    // ---------------------------------------------------------------- coupons and purchases

    private JsonObject validCoupon(String code) {
        JsonObject c = coupons.get(code.trim().toUpperCase(Locale.ROOT));
        if (c == null) throw refuse(NOT_FOUND, "Invalid coupon code");
        if (Json.parseDate(Json.str(c, "expiry_date")).before(new Date())) throw refuse(EXPIRED, "This coupon has expired");
        return c;
    }

    private static boolean couponCovers(JsonObject coupon, String program) {
        List<String> list = Json.strings(coupon, "program_shortcodes");
        return list.isEmpty() || list.contains(program);
    }

    private void redeem(User u, JsonObject coupon) {
        couponRedemptions.putIfAbsent(u.id + "|" + Json.str(coupon, "code"), new Date());
    }

    JsonObject couponInfo(User u, String code) {
        JsonObject c = validCoupon(code);
        JsonArray list = new JsonArray();
        for (String s : Json.strings(c, "program_shortcodes")) list.add(Json.obj("shortcode", s));
        Date redeemed = couponRedemptions.get(u.id + "|" + Json.str(c, "code"));
        JsonObject r = Json.ok("Coupon is valid");
        r.add("data", Json.obj("distributor", Json.str(c, "distributor"), "code", Json.str(c, "code"),
                "validity_days", Json.integer(c, "validity_days"), "app_shortcode", Json.str(c, "app_shortcode"),
                "expiry_date", Json.str(c, "expiry_date"), "redeemed_date", redeemed == null ? "" : Json.iso(redeemed),
                "discount", Json.integer(c, "discount"),
                "meta", Json.obj("program_shortcodes", list, "cross_platform", Json.str(c, "cross_platform", "false"))));
        return r;
    }

    private Purchase newPurchase(User u, String kind, String from, JsonObject coupon) {
        Purchase x = new Purchase();
        x.id = nextPurchaseId++;
        x.userId = u.id;
        x.kind = kind;
        x.from = from;
        x.coupon = coupon == null ? null : Json.str(coupon, "code");
        return x;
    }

    /** Months a product id stands for: app SKUs read <pkg>.0.<months>.<utm>.<coupon>; else a plan shortcode in it. */
    int monthsFor(String productId, JsonObject meta) {
        Integer m = meta == null ? null : Json.integer(meta, "subscription_months");
        if (m != null && m > 0) return m;
        if (productId != null) {
            Matcher mm = Pattern.compile("\\.0\\.(\\d+)(\\.|$)").matcher(productId);
            if (mm.find()) return Math.max(1, Integer.parseInt(mm.group(1)));
            for (JsonElement s : subscriptions) {
                if (productId.toLowerCase(Locale.ROOT).contains(Json.str(s.getAsJsonObject(), "shortcode"))) return Json.integer(s.getAsJsonObject(), "months");
            }
        }
        return 1;
    }

    /**
     * Records a purchase made by the app's billing: it needs a purchaseToken or an orderId (nothing is ever
     * granted without one). kind "app" gives an app subscription; "program" covers productShortcode
     * ("all" = every run program, "walk_all" = every walk program, both for the months the SKU names; else that
     * program, without expiry).
     */
    Purchase recordPurchase(User u, JsonObject purchase, String kind, String productShortcode, String productId, String from, JsonObject coupon) {
        String token = Json.str(purchase, "purchaseToken", "");
        String orderId = Json.str(purchase, "orderId", "");
        if (token.isEmpty() && orderId.isEmpty()) throw refuse(INVALID_REQUEST, "Purchase object needs the purchaseToken or orderId from billing");
        Long state = Json.lng(purchase, "purchaseState");
        if (state != null && state != 0) throw refuse(INVALID_REQUEST, "Purchase is not in the purchased state");
        for (Purchase x : purchases) {
            boolean same = (!token.isEmpty() && token.equals(x.purchaseToken)) || (!orderId.isEmpty() && orderId.equals(x.orderId));
            if (same && x.userId != u.id) throw refuse(ALREADY_EXISTS, "This purchase is already recorded for another account");
            if (same) return x; // the same purchase sent again
        }
        Purchase x = newPurchase(u, kind, from, coupon);
        x.purchaseToken = token;
        x.orderId = orderId;
        x.productId = productId;
        x.productShortcode = productShortcode;
        if ("app".equals(kind)) {
            Long time = Json.lng(purchase, "purchaseTime");
            Date start = time == null || time <= 0 ? new Date() : new Date(time);
            x.validTill = coupon != null && Json.integer(coupon, "validity_days") != null && Json.integer(coupon, "discount") == 100
                    ? new Date(start.getTime() + Json.integer(coupon, "validity_days") * 86_400_000L)
                    : plusMonths(start, monthsFor(productId, null));
        } else {
            x.programs.addAll(programsFor(productShortcode));
            boolean bundle = "all".equalsIgnoreCase(productShortcode) || "walk_all".equalsIgnoreCase(productShortcode);
            if (bundle) x.validTill = plusMonths(new Date(), monthsFor(productId, null)); // a bundle is a subscription
        }
        if (coupon != null) redeem(u, coupon);
        purchases.add(x);
        return x;
    }

    Set<String> programsFor(String productShortcode) {
        Set<String> out = new LinkedHashSet<>();
        for (Program p : programs.values()) {
            if ("all".equalsIgnoreCase(productShortcode) && p.type.equals("RUN")) out.add(p.shortcode);
            else if ("walk_all".equalsIgnoreCase(productShortcode) && p.type.equals("WALK")) out.add(p.shortcode);
            else if (p.shortcode.equals(productShortcode)) out.add(p.shortcode);
        }
        if (out.isEmpty()) throw refuse(NOT_FOUND, "Unknown product " + productShortcode);
        return out;
    }

    Purchase activeAppSubscription(User u) {
        Purchase best = null;
        Date now = new Date();
        for (Purchase x : purchases) {
            if (x.userId == u.id && "app".equals(x.kind) && x.activeAt(now) && (best == null || x.validTill.after(best.validTill))) best = x;
        }
        return best;
    }

    JsonObject recordAppSubscription(User u, JsonObject body) {
        String coupon = Json.str(body, "coupon");
        JsonObject couponSeed = coupon == null || coupon.isEmpty() ? null : validCoupon(coupon);
        Purchase x = recordPurchase(u, body, "app", "app", Json.str(body, "productId"), "google", couponSeed);
        JsonObject r = Json.ok("Subscription recorded");
        r.add("data", Json.obj("is_active", x.activeAt(new Date()), "valid_till", Json.iso(x.validTill), "purchase_from", x.from));
        return r;
    }

    JsonObject appSubscriptionStatus(User u) {
        Purchase sub = activeAppSubscription(u);
        JsonObject r = Json.ok(sub == null ? "No active subscription" : "Subscription active");
        r.add("data", Json.obj("is_active", sub != null, "valid_till", sub == null ? "" : Json.iso(sub.validTill),
                "purchase_from", sub == null ? "" : sub.from));
        return r;
    }

    JsonObject checkSubscription(User u) {
        Purchase sub = activeAppSubscription(u);
        if (sub == null) {
            for (Purchase x : purchases) if (x.userId == u.id && x.activeAt(new Date())) sub = x; // latest program purchase
        }
        JsonObject r = Json.ok(sub == null ? "No purchase found" : "Purchase found");
        r.add("data", Json.obj("purchase_from", sub == null ? "" : sub.from, "is_active", sub != null,
                "valid_till", sub == null || sub.validTill == null ? "" : Json.iso(sub.validTill)));
        return r;
    }

    JsonObject unsubscribe(User u, JsonObject body) {
        String email = Json.str(body, "email", "");
        if (!email.equalsIgnoreCase(u.email)) throw refuse(INVALID_REQUEST, "E-mail does not match the signed-in account");
        for (Purchase x : purchases) {
            if (x.userId == u.id && "paytm".equals(x.from) && x.activeAt(new Date()) && !x.cancelled) {
                x.cancelled = true;
                JsonObject r = Json.ok("Unsubscribed; access stays until the end of the paid period");
                r.add("data", Json.obj("valid_till", x.validTill == null ? "" : Json.iso(x.validTill), "cancelled", true));
                return r;
            }
        }
        throw refuse(NOT_FOUND, "No active subscription through this gateway");
    }

    JsonObject trial(User u, JsonObject body) {
        Integer days = Json.integer(body, "trial_days");
        if (days == null || days < 1 || days > 90) throw refuse(INVALID_REQUEST, "trial_days must be between 1 and 90");
        if (u.trialDays != null) throw refuse(ALREADY_EXISTS, "A trial was already granted to this account");
        u.trialDays = days;
        u.trialValidTill = Json.daysFromNow(days);
        JsonObject r = Json.ok("Trial recorded");
        r.add("data", Json.obj("trial_days", days, "trial_valid_till", Json.iso(u.trialValidTill)));
        return r;
    }

    /** program/v2/transaction/event(/v2): every event is recorded; access is granted only on evidence. */
    JsonObject transactionEvent(User u, JsonObject body) {
        String status = Json.str(body, "status", "");
        JsonObject event = body.deepCopy();
        event.addProperty("user_id", u.id);
        event.addProperty("received_at", Json.iso(new Date()));
        transactionEvents.add(event);
        if (!status.equals("initiated") && !status.equals("success") && !status.equals("failure")) {
            throw refuse(INVALID_REQUEST, "status must be initiated, success or failure");
        }
        String txnRef = Json.str(body, "txn_id");
        boolean free = Json.bool(body, "is_free", false);
        JsonObject txn;
        if (txnRef == null || (free && txnRef.equals("free"))) {
            if (!free && !status.equals("initiated")) throw refuse(INVALID_REQUEST, "txn_id is required after initiation");
            String product = Json.str(body, "product_shortcode");
            if (product == null || product.isEmpty()) throw refuse(INVALID_REQUEST, "product_shortcode is required");
            txn = Json.obj("id", nextTxnId++, "user_id", u.id, "product_shortcode", product, "product_id", Json.str(body, "product_id", ""),
                    "amount", Json.str(body, "amount", "0"), "currency", Json.str(body, "currency", ""), "gateway", Json.str(body, "gateway", ""),
                    "gateway_channel", "android", "coupon_code", Json.str(body, "coupon_code", ""),
                    "meta", Json.obj("subscription_months", monthsFor(Json.str(body, "product_id"), Json.object(body, "meta")),
                            "food_preference", Json.str(Json.object(body, "meta"), "food_preference", "")));
            transactions.put(Json.integer(txn, "id"), txn);
        } else {
            Integer id = null;
            try {
                id = Integer.parseInt(txnRef);
            } catch (NumberFormatException ignored) {
                // unknown reference
            }
            txn = id == null ? null : transactions.get(id);
            if (txn == null || Json.integer(txn, "user_id") != u.id) throw refuse(NOT_FOUND, "Unknown transaction " + txnRef);
        }
        txn.addProperty("status", status);
        txn.remove("reason");
        event.addProperty("txn_id", Json.integer(txn, "id"));
        String couponCode = Json.str(body, "coupon_code", Json.str(txn, "coupon_code"));
        String expiry = "";
        String couponUpdate = "";
        String failure = "";
        String message;
        if (status.equals("failure")) {
            failure = Json.str(body, "reason", "unknown reason");
            txn.addProperty("reason", failure);
            message = "Transaction failure recorded";
        } else if (status.equals("initiated")) {
            message = "Transaction initiated";
        } else {
            JsonObject coupon;
            Purchase granted;
            try {
                coupon = couponCode == null || couponCode.isEmpty() ? null : validCoupon(couponCode);
                granted = grant(u, body, txn, free, coupon);
            } catch (Refusal r) {
                txn.addProperty("status", "rejected");
                txn.addProperty("reason", r.getMessage());
                throw r;
            }
            expiry = granted.validTill == null ? "" : Json.iso(granted.validTill);
            couponUpdate = coupon == null ? "" : "Coupon " + Json.str(coupon, "code") + " redeemed";
            message = "Transaction completed; access granted to " + ("app".equals(granted.kind) ? "the app" : String.join(", ", granted.programs));
        }
        JsonObject data = Json.obj("getTransactionRow", Json.toJson(java.util.Collections.singletonList(txn.deepCopy())),
                "updateCouponTable", couponUpdate, "setSubscriptionExpiry", expiry, "message", message,
                "txn_id", Json.integer(txn, "id"), "ifFailure", failure,
                "sendSuccessEmails", status.equals("success") ? "Receipt sent to " + u.email : "",
                "getUserDetails", Json.toJson(java.util.Collections.singletonList(Json.obj("email", u.email, "firstname", u.firstname, "lastname", u.lastname))));
        JsonObject r = Json.ok(message);
        r.add("data", data);
        return r;
    }

    /** The purchase a successful transaction event proves: a 100% coupon (is_free) or the billing purchase_object. */
    private Purchase grant(User u, JsonObject body, JsonObject txn, boolean free, JsonObject coupon) {
        String product = Json.str(txn, "product_shortcode");
        if (free) {
            if (coupon == null || Json.integer(coupon, "discount") != 100) throw refuse(INVALID_REQUEST, "A free transaction needs a 100% coupon");
            Set<String> covered = new LinkedHashSet<>();
            for (String p : programsFor(product)) if (couponCovers(coupon, p)) covered.add(p);
            if (covered.isEmpty()) throw refuse(INVALID_REQUEST, "This coupon does not cover " + product);
            Purchase granted = newPurchase(u, "program", "coupon", coupon);
            granted.productShortcode = product;
            granted.programs.addAll(covered);
            purchases.add(granted);
            redeem(u, coupon);
            return granted;
        }
        JsonObject purchase = Json.object(body, "purchase_object");
        if (purchase == null) throw refuse(INVALID_REQUEST, "A successful transaction needs the billing purchase_object");
        boolean program = programs.containsKey(product) || "all".equalsIgnoreCase(product) || "walk_all".equalsIgnoreCase(product);
        return recordPurchase(u, purchase, program ? "program" : "app", product,
                Json.str(purchase, "productId", Json.str(txn, "product_id")), Json.str(txn, "gateway", "google"), coupon);
    }

    // ---------------------------------------------------------------- diet plans

    JsonObject dietPlan(User u, String shortcode) {
        Program p = program(shortcode);
        JsonObject plan = Json.object(dietPlans, shortcode);
        if (plan == null) throw refuse(NOT_FOUND, "No diet plan for " + shortcode);
        boolean access = hasAccess(u, p);
        JsonArray months = new JsonArray();
        int index = 0;
        for (JsonElement m : plan.getAsJsonArray("months")) {
            boolean visible = index++ == 0 || access;
            JsonArray segs = new JsonArray();
            for (JsonElement s : m.getAsJsonObject().getAsJsonArray("segments")) {
                JsonObject seg = s.getAsJsonObject();
                String pdf = baseUrl + "files/diet/" + Json.str(seg, "pdf");
                segs.add(Json.obj("segment", Json.str(seg, "segment"), "label", Json.str(seg, "label"),
                        "description", Json.str(seg, "description"), "thumbnail", baseUrl + "files/img/diet_" + Json.str(seg, "segment") + ".png",
                        "pdf", Json.obj("common", pdf + ".pdf", "veg", pdf + "_veg.pdf", "nonveg", pdf + "_nonveg.pdf"), "status", visible));
            }
            JsonObject month = new JsonObject();
            month.add(Json.str(m.getAsJsonObject(), "month"), segs);
            months.add(month);
        }
        JsonObject r = Json.ok("Diet plan fetched");
        r.add("data", Json.obj("program_details", Json.obj("shortcode", shortcode, "meta", Json.obj("youtube_shortcode", Json.str(plan, "youtube_shortcode"))),
                "nutrition_plan", months));
        return r;
    }

    // ---------------------------------------------------------------- test-facing API

    /** Snapshot of a user's account as the login answer shows it (without a new token), or null. */
    public synchronized JsonObject userByEmail(String email) {
        User u = userByEmailInternal(email);
        if (u == null) return null;
        JsonObject o = loginAnswer(u, "", "snapshot");
        o.remove("statusCode");
        o.remove("statusMessage");
        o.remove("api_access_token");
        o.addProperty("corporate_email", u.corporateEmail);
        o.addProperty("corporate_status", corporateStatus(u));
        o.addProperty("department_id", u.departmentId);
        o.add("details", userDetails(u));
        return o;
    }

    /** The pending password-reset code for an e-mail (the real server would e-mail it), or null. */
    public synchronized String resetCodeFor(String email) {
        User u = userByEmailInternal(email);
        if (u == null) return null;
        for (Map.Entry<String, ResetCode> e : resetCodes.entrySet()) if (e.getValue().userId == u.id) return e.getKey();
        return null;
    }

    /** The pending corporate verification token of the user with this login or corporate e-mail, or null. */
    public synchronized String corporateVerifyTokenFor(String email) {
        User u = userByEmailInternal(email);
        if (u == null) for (User o : users.values()) if (email != null && email.equalsIgnoreCase(o.corporateEmail)) u = o;
        return u == null ? null : u.corporateVerifyToken;
    }

    /** A blog post with its like_count and page_view_count as the stand-in holds them now. */
    public synchronized JsonObject post(int id) {
        return content.snapshot(id);
    }

    /** The link in the latest e-mail the stand-in sent to this address, or null. */
    public synchronized String lastMailLink(String address) {
        return address == null ? null : mailLinks.get(address.toLowerCase(Locale.ROOT));
    }

    /** The token an auto-login e-mail link would carry for this user, or null. */
    public synchronized String autologinTokenFor(String email) {
        User u = userByEmailInternal(email);
        return u == null ? null : u.autologinToken;
    }

    public synchronized Integer userIdFor(String email) {
        User u = userByEmailInternal(email);
        return u == null ? null : u.id;
    }

    /** All transaction events received, failed ones included. */
    public synchronized JsonArray transactionEvents() {
        return Json.toJson(transactionEvents).getAsJsonArray().deepCopy();
    }

    /** Purchases recorded for a user. */
    public synchronized JsonArray purchasesFor(String email) {
        JsonArray out = new JsonArray();
        User u = userByEmailInternal(email);
        if (u == null) return out;
        for (Purchase x : purchases) {
            if (x.userId != u.id) continue;
            out.add(Json.obj("id", x.id, "kind", x.kind, "programs", Json.toJson(new ArrayList<>(x.programs)), "product_shortcode", x.productShortcode,
                    "order_id", x.orderId, "purchase_from", x.from, "coupon", x.coupon, "valid_till", x.validTill == null ? "" : Json.iso(x.validTill)));
        }
        return out;
    }

    /** Records an activity of a user as activity/insertLog does (tests: a run done on another phone). */
    public synchronized JsonObject insertLogFor(String email, JsonObject activity) {
        return training.insertLog(userByEmailInternal(email), activity, null);
    }

    /** Adds a coupon as coupons.json holds one (tests: the seed has no full coupon, only test code adds one). */
    public synchronized void addCoupon(JsonObject c) {
        c.addProperty("expiry_date", Json.iso(Json.daysFromNow(Json.num(c, "expires_in_days", 30))));
        coupons.put(Json.str(c, "code").toUpperCase(Locale.ROOT), c);
    }

    /** Sets the update rule (tests): app_version < minimum -> mandatory update; < latest -> soft update. */
    public synchronized void setVersionRule(int latest, int minimum) {
        appConfig.add("version", Json.obj("latest", latest, "minimum", minimum));
    }

    /** The feedback a user sent, oldest first. */
    public synchronized JsonArray feedbackOf(String email) {
        JsonArray out = new JsonArray();
        User u = userByEmailInternal(email);
        for (JsonObject f : feedback) if (u != null && Json.integer(f, "user_id") == u.id) out.add(f.deepCopy());
        return out;
    }

    /**
     * A wearable source's cloud delivers a user's data, as an upload to /data/rawdata would:
     * data holds "activitySummary" and/or "activitySessions" buckets. Returns what was stored.
     */
    public synchronized JsonObject sourceUpload(String email, String source, JsonObject data) {
        User u = userByEmailInternal(email);
        if (u == null) throw new IllegalArgumentException("no user " + email);
        return wearables.upload(u, source, data);
    }

    /** The same for the user with this id. */
    public synchronized JsonObject sourceUpload(int userId, String source, JsonObject data) {
        User u = users.get(userId);
        if (u == null) throw new IllegalArgumentException("no user " + userId);
        return wearables.upload(u, source, data);
    }

    /** The devices a user registered for push (user/device), as sent. */
    public synchronized JsonArray devicesFor(String email) {
        JsonArray out = new JsonArray();
        User u = userByEmailInternal(email);
        if (u != null) for (JsonObject d : u.devices.values()) out.add(d.deepCopy());
        return out;
    }

    /** Lifetime of newly issued wearable open tokens (tests can shorten it to see expiry). */
    public synchronized void setOpenTokenTtlSeconds(long seconds) {
        openTokenTtlMillis = seconds * 1000L;
    }

    long openTokenTtlMillis() {
        return openTokenTtlMillis;
    }
}
