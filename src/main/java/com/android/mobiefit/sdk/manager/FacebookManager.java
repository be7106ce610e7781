/*
 * Starts a social sign-in that asks for the public profile, email, birthday and location, and
 * routes the outcome to the caller's FbResponseHandler. The host activity passes its activity
 * result to onActivityResult here, which hands it to the same LoginManager instance that started
 * the login. One shared instance serves every caller.
 */
package com.android.mobiefit.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;

import java.util.Arrays;

import org.json.JSONObject;

/**
 * Social sign-in (com.facebook stand-in) for AuthManager's social sign-up: reads the user's Graph profile (id, name,
 * email, gender, birthday, location).
 */
public class FacebookManager {

    private static FacebookManager sSingleton;

    /**
     * Receives either the profile JSON together with the raw Graph response, or an error message.
     */
    public interface FbResponseHandler {
        void onComplete(JSONObject jsonResponse, GraphResponse response);

        void onError(String msg);
    }

    public static synchronized FacebookManager getInstance() {
        if (sSingleton == null) {
            sSingleton = new FacebookManager();
        }
        return sSingleton;
    }

    private FacebookManager() {
    }

    /**
     * The handler is called later from the LoginManager callback, so it must stay valid and
     * non-null until the login result arrives.
     */
    public void loginToFacebook(Context context, Activity activity, final FbResponseHandler handler) {
        LoginManager.getInstance().logInWithReadPermissions(activity,
                Arrays.asList("public_profile", "email", "user_birthday", "user_location"),
                new LoginManager.LoginCallback() {
                    @Override
                    public void onLogin(JSONObject me, GraphResponse response) {
                        handler.onComplete(me, response);
                    }

                    @Override
                    public void onError(String message) {
                        handler.onError(message);
                    }
                });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
