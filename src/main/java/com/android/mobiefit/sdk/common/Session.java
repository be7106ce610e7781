/*
 * Holds the access token in a lazily created process-wide instance that is backed by
 * SharedPreferenceManager. The token is loaded once when the instance is built, and each
 * setAccessToken call updates both memory and storage.
 */
package com.android.mobiefit.sdk.common;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

public class Session {

    private static Session sSingleton;

    private boolean mLoginStatus;
    private boolean mFacebookLoginStatus;
    private boolean mGoogleLoginStatus;

    private String mAccessToken;

    public static final String ACCESS_TOKEN = "access_token";


    public static Session singleton() {
        if (sSingleton == null) {
            sSingleton = new Session();
        }
        return sSingleton;
    }
    private Session(){
        // Reads the persisted token once; later calls to getAccessToken return this cached value
        // and do not re-read storage.
        mAccessToken = SharedPreferenceManager.singleton().getString(ACCESS_TOKEN);
    }
    public void setAccessToken(String accessToken) {
        mAccessToken = accessToken;
        // Saving on every set keeps the stored token equal to the in-memory one, so a new process
        // rebuilds the same state.
        SharedPreferenceManager.singleton().save(ACCESS_TOKEN, mAccessToken);
    }

    public String getAccessToken() {
        return mAccessToken;
    }
}
