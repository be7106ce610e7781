// Stand-in for a signed-in account: the sign-in stand-in only ever hands out its fixed local test
// identity.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    private final String mId;
    private final String mEmail;
    private final String mGivenName;
    private final String mFamilyName;
    private final String mServerAuthCode;

    GoogleSignInAccount(String id, String email, String givenName, String familyName, String serverAuthCode) {
        mId = id;
        mEmail = email;
        mGivenName = givenName;
        mFamilyName = familyName;
        mServerAuthCode = serverAuthCode;
    }

    public String getId() {
        return mId;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getDisplayName() {
        return mGivenName + " " + mFamilyName;
    }

    public String getGivenName() {
        return mGivenName;
    }

    public String getFamilyName() {
        return mFamilyName;
    }

    /**
     * The test identity has no photo.
     */
    public Uri getPhotoUrl() {
        return null;
    }

    public String getServerAuthCode() {
        return mServerAuthCode;
    }
}
