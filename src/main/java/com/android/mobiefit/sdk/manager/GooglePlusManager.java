/*
 * Wraps Google sign-in with the Plus API and turns a signed-in account into a JSON profile.
 * Whichever getInstance overload runs first fixes the shared instance, so later calls with other
 * arguments get that same object and its client. The caller passes handlers to signIn, which
 * starts the sign-in activity, and the host must forward onActivityResult here. onStart attempts a
 * silent sign-in. Both paths end in handleSignInResult, which reports through the handler stored
 * by the last signIn call.
 */
package com.android.mobiefit.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlusManager  implements  SocialAccCallbackManager,GoogleApiClient.OnConnectionFailedListener  {
    /**
     * Request code for the sign-in activity; onActivityResult ignores any other code.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * Set only by signIn, so results arriving before any signIn call reach no handler because of
     * the null checks.
     */
    private GplusResponseHandler mhandler;
    private AppCompatActivity mActivity;
    private Context mContext;
    public GoogleApiClient mGoogleApiClient;
    private static GooglePlusManager sSingleton;
    private onConnectionFailedHandler mConHandler;

    /**
     * Leaves mGoogleApiClient null, so signIn and onStart report an error instead of signing in.
     */
    public GooglePlusManager() {

    }

    public GooglePlusManager(AppCompatActivity activity, Context context) {
        this.mActivity = activity;
        this.mContext = context;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .build();

        // enableAutoManage ties connecting and disconnecting to the activity's lifecycle and
        // routes connection failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .enableAutoManage(mActivity, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .build();
        mGoogleApiClient.connect();
    }

    public GooglePlusManager(Context context) {
        this.mContext = context;
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestProfile()
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))
                .requestEmail()
                .build();

        // This constructor does not connect the client, and signOut does nothing until it is
        // connected.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addOnConnectionFailedListener(this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .addApi(Plus.API)
                .build();
    }

    public static synchronized GooglePlusManager getInstance(AppCompatActivity activity, Context context) {
        if (sSingleton == null) {
            sSingleton = new GooglePlusManager(activity, context);
        }
        return sSingleton;
    }

    public static synchronized GooglePlusManager getInstance() {
        if (sSingleton == null) {
            sSingleton = new GooglePlusManager();
        }
        return sSingleton;
    }

    public static synchronized GooglePlusManager getInstance(Context context) {
        if (sSingleton == null) {
            sSingleton = new GooglePlusManager(context);
        }
        return sSingleton;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result, mhandler);

        }
    }

    @Override
    public void onStart(Context mContext, Activity mActivity) {
        // Happens when the no-argument constructor created the instance.
        if (mGoogleApiClient == null) {
            if (mhandler != null)
                mhandler.onError("Oops! Something went wrong please try again later");
            return;
        }
        OptionalPendingResult<GoogleSignInResult> opr = Auth.GoogleSignInApi.silentSignIn(mGoogleApiClient);
        if (opr.isDone()) {
            // If the user's cached credentials are valid, the OptionalPendingResult will be "done"
            // and the GoogleSignInResult will be available instantly.
            GoogleSignInResult result = opr.get();
            handleSignInResult(result, mhandler);
        } else {

            opr.setResultCallback(new ResultCallback<GoogleSignInResult>() {
                @Override
                public void onResult(GoogleSignInResult googleSignInResult) {
                    handleSignInResult(googleSignInResult ,mhandler);
                }
            });
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Failures are forwarded only after signIn has stored a handler; earlier ones are
        // discarded.
        if(mConHandler!=null){
            mConHandler.onConnectionFailed(connectionResult);
        }
    }

    public void signIn(AppCompatActivity activity, GplusResponseHandler gPlusResponseHandler,onConnectionFailedHandler mConFailedHandler) {
        mhandler = gPlusResponseHandler;
        mConHandler = mConFailedHandler;
        // Needs both a client and an activity to launch the sign-in screen; the result comes back
        // through the activity's onActivityResult with RC_SIGN_IN.
        if (mGoogleApiClient != null && activity != null) {
            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            activity.startActivityForResult(signInIntent, RC_SIGN_IN);
        } else {
            if (mhandler != null)
                mhandler.onError("Oops! Something went wrong please try again later");
        }
    }

    public void signOut() {
        // Does nothing when the client is absent or not connected; the resulting status is only
        // logged.
        if(mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
                @Override
                public void onResult(Status status) {
                    Log.i("GooglePlusManager", "signout");
                }
            });
        }
    }

    private void handleSignInResult(GoogleSignInResult result, GplusResponseHandler googleResponseHandler) {
        Log.d("GooglePlusManager", "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("GooglePlusManager", "display name: " + acct.getDisplayName());
            Person person = null;
            try {
                // Person data needs a connected Plus API; any exception here leaves person null,
                // so the JSON omits location and birthday.
                if(mGoogleApiClient.hasConnectedApi(Plus.API)) {
                     person = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                }
            } catch (Exception e) {

            }

                // Keys are name, last_name, email and image; org.json's put removes a key whose
                // value is null, so missing account fields are simply absent from the string.
                JSONObject mobj = new JSONObject();
                try {
                    mobj.put("name", acct.getGivenName());
                    mobj.put("last_name", acct.getFamilyName());
                    mobj.put("email", acct.getEmail());
                    mobj.put("image", acct.getPhotoUrl());
                    if (person != null) {
                        mobj.put("location", person.getCurrentLocation());
                        mobj.put("birthday", person.getBirthday());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The JSON text and the raw Person, which may be null, go to the handler together.
                if (googleResponseHandler != null)
                googleResponseHandler.onComplete(mobj.toString(), person);
        } else {
            if (googleResponseHandler != null)
                googleResponseHandler.onError("Could not fetch data from Google. Please check your internet connection.");
        }
    }

    /**
     * Callback for sign-in outcomes: onComplete gets the profile JSON and the Plus person, and
     * onError gets a user-facing message.
     */
    public interface GplusResponseHandler {
        void onComplete(final String result, final Person G_profile);

        void onError(final String type);
    }
    /**
     * Receives GoogleApiClient connection failures forwarded by onConnectionFailed.
     */
    public interface onConnectionFailedHandler{
        void onConnectionFailed(ConnectionResult connectionResult);
    }

}
