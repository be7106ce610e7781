package com.prirevio.prototyze;

import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.manager.LifeStyleManager;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Makes the users tests start from, through the SDK calls the sign-up, questionnaire and log-in
 * screens make, against the backend stand-in.
 */
public final class Accounts {

    private Accounts() {
    }

    /** A new e-mail address, so every test has its own user on the shared stand-in. */
    public static String newEmail(String name) {
        return name + System.nanoTime() + "@example.com";
    }

    /**
     * A user who finished onboarding on another phone: signed up, questionnaire answered. This
     * phone is left logged out.
     */
    public static void onboarded(Phone phone, String email, String password) throws Exception {
        signedUp(phone, email, password);
        logIn(phone, email, password);
        AtomicReference<Integer> answered = new AtomicReference<>();
        JSONObject lifestyle = new JSONObject().put("gender", "female").put("birthDate", "1990-05-20")
                .put("height", "165").put("weight", "60").put("city", "Pune").put("firstname", "Asha").put("lastname", "Rao");
        LifeStyleManager.singleton().updateQuestionaryData(RuntimeEnvironment.getApplication(), null, lifestyle,
                (code, parser, msg) -> answered.set(code));
        phone.await(answered);
        LogoutHandler.doLogout();
    }

    /** A user who signed up on another phone and answered no questionnaire; this phone stays logged out. */
    public static void signedUp(Phone phone, String email, String password) throws Exception {
        signedUp(phone, new JSONObject().put("firstname", "Asha").put("lastname", "Rao").put("email", email).put("password", password));
    }

    /** Signs up with these fields (firstname, email, password, mobile...) through AuthManager. */
    public static void signedUp(Phone phone, JSONObject fields) {
        phone.backend();
        AtomicReference<Integer> signedUp = new AtomicReference<>();
        AuthManager.singleton().signUpUser(fields, new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, JSONObject json, String msg) {
                signedUp.set(code);
            }

            @Override
            public void onResponse(int code, String msg) {
                signedUp.set(code);
            }
        });
        if (phone.await(signedUp) != 200) {
            throw new AssertionError("sign-up refused: " + fields);
        }
    }

    /** The user (logged in on another phone) chose this program with these week days; this phone stays logged out. */
    public static void choseProgram(Phone phone, String email, String password, String shortcode, int... days) {
        logIn(phone, email, password);
        java.util.Map<String, Object> body = new java.util.HashMap<>();
        body.put("program_shortcode", shortcode);
        body.put("trainer_shortcode", "");
        body.put("language_shortcode", "");
        body.put("preferred_days", days);
        com.android.mobiefit.sdk.network.retrofit.MobiefitService.instance().setProgram(body).blockingGet();
        LogoutHandler.doLogout();
    }

    /**
     * On another phone the user chose this program and synced these sessions (activity/insertLog
     * JSON, see session()), as the app does after each run. This phone is left logged out.
     */
    public static void syncedSessions(Phone phone, String email, String password, String program, JSONObject... sessions) throws Exception {
        logIn(phone, email, password);
        java.util.Map<String, Object> selection = new java.util.HashMap<>();
        selection.put("program_shortcode", program);
        selection.put("trainer_shortcode", "Milind");
        selection.put("language_shortcode", "english_firstrun");
        selection.put("preferred_days", new int[]{1, 3, 5});
        AtomicReference<Object> selected = new AtomicReference<>();
        MobiefitService.instance().setProgram(selection).subscribe(selected::set, selected::set);
        phone.await(selected);
        for (JSONObject session : sessions) {
            AtomicReference<Object> synced = new AtomicReference<>();
            MobiefitService.instance().insertLog(new JsonParser().parse(session.toString()), null).subscribe(synced::set, synced::set);
            if (!(phone.await(synced) instanceof JsonElement)) {
                throw new AssertionError("not synced: " + synced.get());
            }
        }
        LogoutHandler.doLogout();
    }

    /**
     * A finished session of a program level (0 for a free run) that ended minutesAgo, with one
     * segment per {distance m, seconds, kcal} and, when given, a GPS route of [lat, lng] points
     * on the first segment.
     */
    public static JSONObject session(String program, int level, int minutesAgo, double[][] segments, double[]... route) throws Exception {
        java.text.SimpleDateFormat iso = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        iso.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        String date = iso.format(new java.util.Date(System.currentTimeMillis() - minutesAgo * 60_000L));
        JSONArray parts = new JSONArray();
        for (double[] segment : segments) {
            JSONObject part = new JSONObject().put("distance", segment[0]).put("duration", (int) segment[1]).put("calories", segment[2])
                    .put("status", "done").put("type", level == 0 ? "HIGH_INTENSITY_RUN" : "RUN").put("date", date);
            if (parts.length() == 0 && route.length > 0) {
                JSONArray gps = new JSONArray();
                for (double[] point : route) {
                    gps.put(new JSONObject().put("latitude", point[0]).put("longitude", point[1]));
                }
                part.put("gps", gps);
            }
            parts.put(part);
        }
        return new JSONObject().put("program_shortcode", program).put("status", "done").put("activity", level)
                .put("activity_date", date).put("segments", parts);
    }

    /** Logs in on the login screen, from the carousel, as a person does. */
    public static Phone logInOnScreen(Phone phone, String email, String password) {
        return phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(2).tap("tvSignin")
                .type("login_identifier", email).type("login_password", password).tap("login_button").waitSeconds(3);
    }

    /**
     * From home without a program: the free starter program through its detail screen (veg diet),
     * the first trainer and English audio, downloaded; ends on home's train tab.
     */
    public static Phone chooseStarterProgramOnScreen(Phone phone) {
        return phone.tap("5K").waitSeconds(3).tap("radio_veg").tap("button_start_program").waitSeconds(3)
                .tap("button_trainer_select").waitSeconds(1).tap("button_download").waitSeconds(4);
    }

    /** Logs in through AuthManager, which stores the token and the user's preferences. */
    public static void logIn(Phone phone, String email, String password) {
        AtomicReference<Integer> loggedIn = new AtomicReference<>();
        AuthManager.singleton().login(email, password, (code, user, msg) -> loggedIn.set(code), new JSONArray());
        phone.await(loggedIn);
    }
}
