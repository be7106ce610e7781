/*
 * Runs AuthManager's sign-up and log-in against the backend server that BackendTestApp starts;
 * Robolectric uses that application. signUp and logIn turn the callback APIs into return values.
 * Each callback stores its answer in an AtomicReference, and await runs the main looper until the
 * answer is set or ten seconds pass. Each test builds its e-mail from System.nanoTime(), so
 * accounts made against the same server do not clash.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.BackendTestApp;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import static com.android.mobiefit.sdk.BackendTestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * Sign-up and log-in through AuthManager against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestApp.class)
public class AuthBackendTest {

    /**
     * Either ResponseHandler overload may be called, so both record the status code; await unboxes
     * it into the int result.
     */
    private static int signUp(String email, String password) throws Exception {
        JSONObject body = new JSONObject().put("firstname", "Asha").put("lastname", "Rao")
                .put("email", email).put("password", password);
        AtomicReference<Integer> code = new AtomicReference<>();
        AuthManager.singleton().signUpUser(body, new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int c, JSONObject json, String msg) {
                code.set(c);
            }

            @Override
            public void onResponse(int c, String msg) {
                code.set(c);
            }
        });
        return await(code);
    }

    private static Object[] logIn(String email, String password) {
        AtomicReference<Object[]> answer = new AtomicReference<>();
        // The answer is packed as {code, user, message} for the tests to unpack; an empty
        // JSONArray is passed as the last argument.
        AuthManager.singleton().login(email, password,
                (code, user, msg) -> answer.set(new Object[]{code, user, msg}), new JSONArray());
        return await(answer);
    }

    @Test
    public void signUpThenLogInStoresTheUserAndTheToken() throws Exception {
        String email = "asha" + System.nanoTime() + "@example.com";
        assertEquals(MobieFitStatusCode.OK.getValue(), signUp(email, "secret123"));

        Object[] answer = logIn(email, "secret123");

        assertEquals(MobieFitStatusCode.OK.getValue(), answer[0]);
        User user = (User) answer[1];
        assertEquals("Asha", user.mUserDetail.mFirstName);
        // A successful log-in leaves a non-empty access token in Session.
        assertFalse(Session.singleton().getAccessToken().isEmpty());
        // The signed-in user's id is also stored in the preferences under "user_id".
        assertEquals(user.mUserDetail.mUserId, SharedPreferenceManager.singleton().getString("user_id"));
    }

    @Test
    public void aWrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        String email = "ravi" + System.nanoTime() + "@example.com";
        // The sign-up result is not checked here; only the refused log-in matters.
        signUp(email, "secret123");

        Object[] answer = logIn(email, "not-the-password");

        // A refused log-in gives no user and passes the server's message through unchanged.
        assertNull(answer[1]);
        assertEquals("Invalid email or password", answer[2]);
    }
}
