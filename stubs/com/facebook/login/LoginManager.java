// Stand-in for the com.facebook login: that social sign-in is not rebuilt here, so a sign-in that
// is asked for answers at once with a fixed local test identity.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphResponse;
import com.facebook.Profile;

import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {

    private static final String TEST_ID = "100000000000001";
    private static final String TEST_FIRST_NAME = "Test";
    private static final String TEST_LAST_NAME = "User";
    private static final String TEST_EMAIL = "test.user@example.com";

    private static LoginManager sInstance;

    /**
     * Told the user's Graph profile ("/me" with the fields granted) after a sign-in.
     */
    public interface LoginCallback {
        void onLogin(JSONObject me, GraphResponse response);

        void onError(String message);
    }

    public static synchronized LoginManager getInstance() {
        if (sInstance == null) {
            sInstance = new LoginManager();
        }
        return sInstance;
    }

    /**
     * Signs the test identity in and answers on the main thread.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions, final LoginCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            try {
                me.put("id", TEST_ID);
                me.put("name", TEST_FIRST_NAME + " " + TEST_LAST_NAME);
                if (permissions.contains("email")) {
                    me.put("email", TEST_EMAIL);
                }
            } catch (JSONException e) {
                callback.onError(e.getMessage());
                return;
            }
            Profile.setCurrentProfile(new Profile(TEST_FIRST_NAME, TEST_LAST_NAME));
            callback.onLogin(me, new GraphResponse(me));
        });
    }

    /**
     * The stand-in opens no login screen, so there is no result to take; always false.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
