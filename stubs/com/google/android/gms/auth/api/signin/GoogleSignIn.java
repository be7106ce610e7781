// Stand-in for the sign-in helper: the last signed-in account is the test identity once a sign-in
// was asked for (see SignInStandIn); asking for extra permissions signs it in and grants them.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    /**
     * null until someone signs in.
     */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return SignInStandIn.signedInAccount();
    }

    /**
     * A signed-in test account holds every permission asked for.
     */
    public static boolean hasPermissions(GoogleSignInAccount account, GoogleSignInOptionsExtension extension) {
        return account != null;
    }

    /**
     * Signs the test identity in (granting the permissions) and answers the activity with
     * RESULT_OK for requestCode, as the consent screen does.
     */
    public static void requestPermissions(Activity activity, int requestCode, GoogleSignInAccount account,
                                          GoogleSignInOptionsExtension... extensions) {
        SignInStandIn.signIn();
        activity.startActivityForResult(SignInStandIn.INSTANCE.getSignInIntent(null), requestCode);
    }
}
