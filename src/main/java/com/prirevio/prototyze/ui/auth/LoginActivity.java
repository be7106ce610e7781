package com.prirevio.prototyze.ui.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.manager.DataSyncManager;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.google.android.gms.plus.model.people.Person;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.manager.GCMManager;
import com.prirevio.prototyze.manager.UserManager;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.questionary.PhotoUploadActivity;
import com.prirevio.prototyze.ui.utils.EditTextWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import org.json.JSONObject;

/**
 * Sign in with an e-mail or a mobile number ("+" and country code) and a password, or through
 * Google or Facebook. On success the user's details are stored, the programs the user has chosen
 * are restored from the server, and the user goes on to the photo and questionnaire screens while
 * the profile is incomplete, otherwise to HomeActivity. Started for result (request 1) by the
 * onboarding carousel, which ignores the result; RESULT_OK is set on success.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener,
        AuthManager.LoginResponseHandler, AuthManager.SocialResponseHandler {

    private EditTextWithFont mIdentifier;
    private EditTextWithFont mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mIdentifier = (EditTextWithFont) findViewById(R.id.login_identifier);
        mPassword = (EditTextWithFont) findViewById(R.id.login_password);

        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.login_forgot_password).setOnClickListener(this);
        findViewById(R.id.login_google).setOnClickListener(this);
        findViewById(R.id.login_facebook).setOnClickListener(this);
        findViewById(R.id.login_to_signup).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_button:
                login();
                break;
            case R.id.login_forgot_password:
                forgotPassword();
                break;
            case R.id.login_google:
                socialSignUp("google");
                break;
            case R.id.login_facebook:
                socialSignUp("facebook");
                break;
            case R.id.login_to_signup:
                startActivity(new Intent(this, SignupActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * An identifier with "@" is checked as an e-mail by UserManager; otherwise it must be a "+"
     * and digits, which AuthManager sends as the mobile number.
     */
    private void login() {
        String identifier = mIdentifier.getText().toString().trim();
        String password = mPassword.getText().toString();

        boolean valid;
        if (identifier.contains("@")) {
            valid = UserManager.getInstance(this).checkLoginDetails(identifier, password, null);
        } else {
            valid = identifier.matches("\\+\\d{6,15}") && password.length() >= 8;
        }
        if (!valid) {
            Toast.makeText(this, getString(R.string.login_invalid), Toast.LENGTH_LONG).show();
            return;
        }

        CommonUtilities.hideSoftKeyboard(this);
        CommonUtilities.showProgressDialog(this);
        AuthManager.singleton().login(identifier, password, this, GCMManager.getDeviceData(getApplicationContext()));
    }

    @Override
    public void onResponse(int code, User user, String msg) {
        if (code == MobieFitStatusCode.OK.getValue() && user != null) {
            continueAfterLogin(this, user);
        } else {
            CommonUtilities.hideProgressDialog();
            showError(this, msg);
        }
    }

    /**
     * Sends the reset mail to the e-mail typed in the identifier field.
     */
    private void forgotPassword() {
        final String email = mIdentifier.getText().toString().trim();
        if (!UserManager.checkIfValidEmail(email)) {
            Toast.makeText(this, getString(R.string.login_forgot_needs_email), Toast.LENGTH_LONG).show();
            return;
        }
        CommonUtilities.showProgressDialog(this);
        AuthManager.singleton().resetPasswordInitiate(email, new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, JSONObject json, String msg) {
                onResponse(code, msg);
            }

            @Override
            public void onResponse(int code, String msg) {
                CommonUtilities.hideProgressDialog();
                if (code == MobieFitStatusCode.OK.getValue()) {
                    Toast.makeText(LoginActivity.this, TextUtils.isEmpty(msg) ? getString(R.string.login_reset_sent) : msg, Toast.LENGTH_LONG).show();
                } else {
                    showError(LoginActivity.this, msg);
                }
            }
        });
    }

    /**
     * Google or Facebook sign-in, then sign-up (or sign-in) on the server with that profile.
     */
    private void socialSignUp(String provider) {
        AuthManager.singleton().socialSignUp(this, this, this, GCMManager.getDeviceData(getApplicationContext()), provider);
    }

    @Override
    public void onSocialAccResponse(JSONObject json, Person person) {
        CommonUtilities.showProgressDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The sign-in screens of Google and Facebook answer here
        AuthManager.singleton().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        CommonUtilities.hideProgressDialog();
        super.onDestroy();
    }

    /**
     * Stores the user's details, restores the programs listed in the login answer, then opens the
     * next screen. Also used after sign-up.
     */
    static void continueAfterLogin(final Activity activity, final User user) {
        saveUserDetails(user);

        if (user.mUserProgramsList == null || user.mUserProgramsList.isEmpty()) {
            CommonUtilities.hideProgressDialog();
            openNextScreen(activity, user);
            return;
        }
        // the progress dialog of the sign-in stays up while the programs come back
        String activeProgram = SharedPreferenceManager.singleton().getString("program");
        if (user.mUserSharedPreference != null && !TextUtils.isEmpty(user.mUserSharedPreference.mProgramShortCode)) {
            activeProgram = user.mUserSharedPreference.mProgramShortCode;
        }
        DataSyncManager.singleton().reverseFull(user.mUserProgramsList, activeProgram, new GenericCallback() {
            @Override
            public void onRequestSuccess(Object data) {
                CommonUtilities.hideProgressDialog();
                openNextScreen(activity, user);
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                // The user is signed in; the programs come back with the next sync.
                CommonUtilities.hideProgressDialog();
                showError(activity, errorMessage);
                openNextScreen(activity, user);
            }
        });
    }

    /**
     * The questionnaire comes first while gender, height or weight is missing, as after an
     * auto-login in SplashActivity.
     */
    private static void openNextScreen(Activity activity, User user) {
        Class next = isProfileComplete(user) ? HomeActivity.class : PhotoUploadActivity.class;
        if (next == HomeActivity.class) {
            SharedPreferenceManager.singleton().save("isUserMetaUploaded", true);
        }
        Intent intent = new Intent(activity, next);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.setResult(RESULT_OK);
        activity.finish();
    }

    private static boolean isProfileComplete(User user) {
        User.UserDetail detail = user.mUserDetail;
        return detail != null && isSet(detail.mGender)
                && CommonUtilities.convertStringToDouble(detail.mHeight) > 0
                && CommonUtilities.convertStringToDouble(detail.mWeight) > 0;
    }

    /**
     * The same preferences SplashActivity stores after an auto-login.
     */
    private static void saveUserDetails(User user) {
        User.UserDetail detail = user.mUserDetail;
        if (detail == null) {
            return;
        }
        SharedPreferenceManager prefs = SharedPreferenceManager.singleton();
        saveIfSet(prefs, "user_id", detail.mUserId);
        saveIfSet(prefs, "firstname", detail.mFirstName);
        saveIfSet(prefs, "lastname", detail.mLastName);
        saveIfSet(prefs, "email", detail.email);
        saveIfSet(prefs, "gender", detail.mGender);
        saveIfSet(prefs, "birthDate", detail.mBirthdate);
        saveIfSet(prefs, "city", detail.mCity);
        saveIfSet(prefs, "state", detail.mState);
        saveIfSet(prefs, "country", detail.mCountry);
        saveIfSet(prefs, "image", detail.mImageUrl);
        saveIfSet(prefs, "user_app", detail.mAppShortCode);
        saveIfSet(prefs, "goals", detail.mGoal);
        if (CommonUtilities.convertStringToDouble(detail.mHeight) > 0) {
            prefs.save("height", detail.mHeight);
        }
        if (CommonUtilities.convertStringToDouble(detail.mWeight) > 0) {
            prefs.save("weight", detail.mWeight);
        }
        prefs.save("isDataSyncDone", false);
    }

    private static void saveIfSet(SharedPreferenceManager prefs, String key, String value) {
        if (isSet(value)) {
            prefs.save(key, value);
        }
    }

    private static boolean isSet(String value) {
        return value != null && !value.isEmpty() && !value.equalsIgnoreCase("null");
    }

    /**
     * Shows the server's message, or the SDK's general one when there is none.
     */
    static void showError(Activity activity, String msg) {
        Toast.makeText(activity, TextUtils.isEmpty(msg) ? CallbackHelper.GENERIC_ERROR_MESSAGE : msg, Toast.LENGTH_LONG).show();
    }
}
