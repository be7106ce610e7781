/*
 * Drives the screens from launch through the carousel, types into fields and taps buttons by id,
 * then checks the top activity, the latest toast, the session token, shared preferences and what
 * the test backend's Store holds. The carousel, signUp and logIn helpers chain Phone calls and
 * return the phone so tests keep chaining. Accounts helpers create any existing account before the
 * screens are driven.
 */
package com.prirevio.prototyze.ui.auth;

import android.content.Intent;
import android.net.Uri;

import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.questionary.PhotoUploadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign up, log in (e-mail, mobile number, Google, Facebook) and password reset, from the carousel.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthTest {

    private final Phone phone = new Phone(System.out);
    /**
     * The backend's Store is read to check what the server saved for an account.
     */
    private final Store store = Phone.backend().store();

    private Phone carousel() {
        // Launches, waits 8 seconds, then taps the running option to reach the carousel.
        return phone.launch().waitSeconds(8).tap("relative_running").waitSeconds(1);
    }

    private Phone signUp(String name, String email, String password) {
        return phone.type("signup_name", name).type("signup_email", email).type("signup_password", password)
                .tap("signup_button").waitSeconds(3);
    }

    private Phone logIn(String identifier, String password) {
        return phone.type("login_identifier", identifier).type("login_password", password).tap("login_button").waitSeconds(3);
    }

    @Test
    public void signingUpMakesTheAccountAndLogsIn() {
        String email = Accounts.newEmail("ravi");
        carousel().tap("btnBegin");
        signUp("Ravi Kumar Rao", email, "secret123");

        phone.top(PhotoUploadActivity.class);
        JsonObject user = store.userByEmail(email).getAsJsonObject("user");
        // The full name is split at its first space: the first word becomes firstname and the rest
        // lastname.
        assertEquals("Ravi", user.get("firstname").getAsString());
        assertEquals("Kumar Rao", user.get("lastname").getAsString());
        assertFalse(Session.singleton().getAccessToken().isEmpty());
        // After a restart the app must return to photo upload, so the signed-up session persists.
        phone.restart().waitSeconds(6).top(PhotoUploadActivity.class);
    }

    @Test
    public void signUpRefusesBadFieldsBeforeAnyRequestAndATakenEmailWithTheServersMessage() throws Exception {
        String taken = Accounts.newEmail("taken");
        Accounts.signedUp(phone, taken, "secret123");
        String refused = phone.app().getString(R.string.signup_invalid);
        carousel().tap("btnBegin");

        // Three bad inputs, each refused with the signup_invalid toast: an empty e-mail, an
        // address with no dot in its domain, and the 7-character password "short7c". The Store
        // check proves no request was sent; it is skipped for the empty address, which has nothing
        // to look up.
        for (String[] fields : new String[][]{{"", "secret123"}, {"sam@example", "secret123"}, {Accounts.newEmail("sam"), "short7c"}}) {
            signUp("Sam", fields[0], fields[1]);
            assertEquals(refused, ShadowToast.getTextOfLatestToast());
            phone.top(SignupActivity.class);
            if (!fields[0].isEmpty()) {
                assertNull(store.userByEmail(fields[0]));
            }
        }
        // A taken address passes the local checks, so the toast shows the server's message.
        signUp("Sam", taken, "secret123");
        assertEquals("An account with this e-mail already exists", ShadowToast.getTextOfLatestToast());
        phone.top(SignupActivity.class);
    }

    @Test
    public void loggingInByEmailRestoresTheUsersProgramAndGoesHome() throws Exception {
        String email = Accounts.newEmail("asha");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.choseProgram(phone, email, "secret123", "C25K", 1, 3, 5);

        carousel().tap("tvSignin");
        logIn(email, "secret123");

        phone.top(HomeActivity.class);
        assertEquals("C25K", ProgramDAO.getActiveProgramShortCode());
        assertEquals("C25K", SharedPreferenceManager.singleton().getString("program"));
        // Gender comes back from the server's profile along with the program.
        assertEquals("female", SharedPreferenceManager.singleton().getString("gender"));
        phone.restart().waitSeconds(6).top(HomeActivity.class);
    }

    @Test
    public void theSeedAccountLogsInByItsMobileNumber() throws Exception {
        carousel().tap("tvSignin");
        logIn("+919812345678", "secret999");
        phone.top(LoginActivity.class);
        // A mobile-number login that fails gets its own message, naming the mobile number.
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());

        logIn("+919812345678", "secret123");
        phone.top(HomeActivity.class);
        assertEquals("meera@example.com", SharedPreferenceManager.singleton().getString("email"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        String email = Accounts.newEmail("kai");
        Accounts.onboarded(phone, email, "secret123");

        carousel().tap("tvSignin");
        logIn(email, "secret999");

        phone.top(LoginActivity.class);
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        assertTrue(Session.singleton().getAccessToken().isEmpty());
    }

    @Test
    public void theResetLinkSetsANewPasswordAndOnlyThatOneLogsIn() throws Exception {
        String email = Accounts.newEmail("zoe");
        Accounts.onboarded(phone, email, "secret123");
        // Forgot password uses the identifier already typed in the login field.
        carousel().tap("tvSignin").type("login_identifier", email).tap("login_forgot_password").waitSeconds(2);
        assertEquals("Password reset instructions sent to " + email, ShadowToast.getTextOfLatestToast());

        // The reset code is read from the Store and opened as a deep link; the launch needs the
        // same wait and running tap as the carousel.
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("firstrun://app?code=" + store.resetCodeFor(email))))
                .waitSeconds(8).tap("relative_running").waitSeconds(1);
        phone.top(ResetPasswordActivity.class);
        phone.type("edit_new_password", "newsecret1").type("edit_confirm_password", "newsecret1").tap("button_save_password").waitSeconds(2);

        phone.top(LoginActivity.class);
        // The old password is refused once the new one is saved.
        logIn(email, "secret123");
        assertEquals("Invalid email or password", ShadowToast.getTextOfLatestToast());
        logIn(email, "newsecret1");
        phone.top(HomeActivity.class);
    }

    @Test
    public void googleSignInSignsUpOnTheServerWithTheGoogleProfile() {
        carousel().tap("tvSignin").tap("login_google").waitSeconds(3);

        assertSocial("google");
    }

    @Test
    public void facebookSignInSignsUpOnTheServerWithTheFacebookProfile() {
        carousel().tap("tvSignin").tap("login_facebook").waitSeconds(3);

        assertSocial("facebook");
    }

    /**
     * Both providers sign in as the same test profile. The |= loop passes if any entry in that
     * account's profiles names the provider, and firstname "Test" must reach shared preferences.
     */
    private void assertSocial(String provider) {
        phone.top(PhotoUploadActivity.class);
        assertFalse(Session.singleton().getAccessToken().isEmpty());
        boolean linked = false;
        for (JsonElement profile : store.userByEmail("test.user@example.com").getAsJsonArray("profiles")) {
            linked |= provider.equals(profile.getAsJsonObject().get("provider").getAsString());
        }
        assertTrue(linked);
        assertEquals("Test", SharedPreferenceManager.singleton().getString("firstname"));
    }
}
