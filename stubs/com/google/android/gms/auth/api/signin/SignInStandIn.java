// Stand-in for the sign-in service: no account service is rebuilt here. A sign-in that is asked
// for (the Intent of getSignInIntent, answered by SignInHubActivity) signs in a fixed local test
// identity; silent sign-in finds it only after that, and sign-out forgets it.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

public final class SignInStandIn implements GoogleSignInApi {

    private static final int SIGN_IN_REQUIRED = 4;
    private static final int SIGN_IN_CANCELLED = 12501;

    private static final GoogleSignInAccount TEST_ACCOUNT = new GoogleSignInAccount(
            "100000000000000000001", "test.user@example.com", "Test", "User", "test-server-auth-code");

    private static GoogleSignInAccount sSignedIn;

    public static final SignInStandIn INSTANCE = new SignInStandIn();

    private SignInStandIn() {
    }

    /**
     * Opens SignInHubActivity, which the app's manifest declares with an intent filter for
     * SignInHubActivity.ACTION_SIGN_IN (category DEFAULT).
     */
    @Override
    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(SignInHubActivity.ACTION_SIGN_IN);
    }

    static GoogleSignInAccount signedInAccount() {
        return sSignedIn;
    }

    static void signIn() {
        sSignedIn = TEST_ACCOUNT;
    }

    @Override
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data != null && data.getBooleanExtra(SignInHubActivity.EXTRA_SIGNED_IN, false)) {
            signIn();
            return new GoogleSignInResult(TEST_ACCOUNT, Status.RESULT_SUCCESS);
        }
        return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED, "Sign-in was not completed"));
    }

    @Override
    public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
        GoogleSignInResult result = sSignedIn != null
                ? new GoogleSignInResult(sSignedIn, Status.RESULT_SUCCESS)
                : new GoogleSignInResult(null, new Status(SIGN_IN_REQUIRED, "Sign-in required"));
        return PendingResults.immediatePendingResult(result);
    }

    @Override
    public PendingResult<Status> signOut(GoogleApiClient client) {
        sSignedIn = null;
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
