/*
 * Opens e-mail links as VIEW intents on the splash and checks where each one leads. A valid
 * auto-login link logs in, and later starts go home; a user without lifestyle data goes to photo
 * upload instead. A bad token lands on login with a toast, and a corporate link marks a linked
 * work address as verified. User ids and tokens come from the backend store, so each link is built
 * for the account the test has just created. Except for the corporate link, the splash also needs
 * the run choice tapped before it routes on.
 */
package com.prirevio.prototyze.ui.splash;

import android.content.Intent;
import android.net.Uri;

import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.prirevio.prototyze.Accounts;
import com.prirevio.prototyze.Phone;
import com.prirevio.prototyze.ui.auth.LoginActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.questionary.PhotoUploadActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

import backend.Store;

import static org.junit.Assert.assertEquals;

/**
 * Links from e-mails opened into the splash: auto-login and corporate verification (the reset link
 * is in AuthTest).
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    private final Phone phone = new Phone(System.out);
    private final Store store = Phone.backend().store();

    private Phone openLink(String query) {
        // Wraps the query in the app's firstrun scheme URI and delivers it as ACTION_VIEW, as a
        // tapped mail link would arrive.
        return phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("firstrun://app?" + query)));
    }

    @Test
    public void anAutoLoginLinkLogsInAndTheNextStartGoesHome() throws Exception {
        String email = Accounts.newEmail("ira");
        Accounts.onboarded(phone, email, "secret123");

        // The token is the one the store issued for this user, and the running choice lets the
        // splash continue.
        openLink("user_id=" + store.userIdFor(email) + "&token=" + store.autologinTokenFor(email))
                .waitSeconds(8).tap("relative_running").waitSeconds(3);

        phone.top(HomeActivity.class);
        assertEquals(email, com.android.mobiefit.sdk.storage.SharedPreferenceManager.singleton().getString("email"));
        // The restart shows that the auto-login persisted.
        phone.restart().waitSeconds(6).top(HomeActivity.class);
    }

    @Test
    public void anAutoLoginOfAUserWithoutLifestyleDataGoesToPhotoUpload() throws Exception {
        String email = Accounts.newEmail("omar");
        // signedUp without onboarding leaves the account with no questionnaire answers.
        Accounts.signedUp(phone, email, "secret123");

        openLink("user_id=" + store.userIdFor(email) + "&token=" + store.autologinTokenFor(email))
                .waitSeconds(8).tap("relative_running").waitSeconds(3);

        phone.top(PhotoUploadActivity.class);
    }

    @Test
    public void aRefusedAutoLoginOpensTheLoginScreen() throws Exception {
        String email = Accounts.newEmail("lee");
        Accounts.onboarded(phone, email, "secret123");

        // A token the store did not issue, here "stale", is refused.
        openLink("user_id=" + store.userIdFor(email) + "&token=stale").waitSeconds(8).tap("relative_running").waitSeconds(3);

        phone.top(LoginActivity.class);
        assertEquals("Invalid auto-login link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCorporateLinkVerifiesTheCorporateEmailAndGoesHome() throws Exception {
        String email = Accounts.newEmail("mia");
        // A second address for the corporate link, differing from the login address by its domain.
        String work = Accounts.newEmail("mia").replace("example.com", "bluefield.example");
        Accounts.onboarded(phone, email, "secret123");
        Accounts.logInOnScreen(phone, email, "secret123").top(HomeActivity.class);
        AtomicReference<MobieFitStatusCode> linked = new AtomicReference<>();
        // LinkAnotherMailId ties the work address to the logged-in account with department 11; the
        // lambda keeps only the status code for the await.
        AuthManager.singleton().LinkAnotherMailId(new JSONObject().put("email", work).put("department_id", 11),
                (response, code, msg) -> linked.set(code));
        assertEquals(MobieFitStatusCode.OK, phone.await(linked));

        // With function=corporate the link carries the store's corporate verification token, and
        // no splash choice is tapped before home is reached.
        openLink("user_id=" + store.userIdFor(email) + "&token=" + store.corporateVerifyTokenFor(email) + "&function=corporate")
                .waitSeconds(7);

        phone.top(HomeActivity.class);
        // Verification is checked on the backend record, not only by the screen reached.
        assertEquals("corporate_verified", store.userByEmail(email).get("corporate_status").getAsString());
    }
}
