package com.prirevio.prototyze;

import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.manager.LifeStyleManager;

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
        phone.backend();
        AtomicReference<Integer> signedUp = new AtomicReference<>();
        AuthManager.singleton().signUpUser(new JSONObject().put("firstname", "Asha").put("lastname", "Rao")
                .put("email", email).put("password", password), new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, JSONObject json, String msg) {
                signedUp.set(code);
            }

            @Override
            public void onResponse(int code, String msg) {
                signedUp.set(code);
            }
        });
        phone.await(signedUp);
        logIn(phone, email, password);
        AtomicReference<Integer> answered = new AtomicReference<>();
        JSONObject lifestyle = new JSONObject().put("gender", "female").put("birthDate", "1990-05-20")
                .put("height", "165").put("weight", "60").put("city", "Pune").put("firstname", "Asha").put("lastname", "Rao");
        LifeStyleManager.singleton().updateQuestionaryData(RuntimeEnvironment.getApplication(), null, lifestyle,
                (code, parser, msg) -> answered.set(code));
        phone.await(answered);
        LogoutHandler.doLogout();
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
