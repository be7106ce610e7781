/*
 * Checks the form locally, splits the name into first and last name, and posts them with the
 * e-mail and password to AuthManager.signUpUser. Only an OK answer leads to logIn, which signs in
 * with the same e-mail and password. A good sign-in hands the User to
 * LoginActivity.continueAfterLogin, which stores the details and opens the next screen. One
 * progress dialog spans both requests, and each failure branch hides it and shows the server
 * message through LoginActivity.showError.
 */
package com.prirevio.prototyze.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.manager.GCMManager;
import com.prirevio.prototyze.manager.UserManager;
import com.prirevio.prototyze.ui.utils.EditTextWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an account from a name, an e-mail and a password, then signs in with the same
 * credentials and continues as LoginActivity does after a sign-in.
 */
public class SignupActivity extends AppCompatActivity implements View.OnClickListener {

    private EditTextWithFont mName;
    private EditTextWithFont mEmail;
    private EditTextWithFont mPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        mName = (EditTextWithFont) findViewById(R.id.signup_name);
        mEmail = (EditTextWithFont) findViewById(R.id.signup_email);
        mPassword = (EditTextWithFont) findViewById(R.id.signup_password);

        findViewById(R.id.signup_button).setOnClickListener(this);
        findViewById(R.id.signup_to_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.signup_button:
                signUp();
                break;
            case R.id.signup_to_login:
                // Finishing this screen means Back from the new LoginActivity does not return to
                // the sign-up form.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:
                break;
        }
    }

    private void signUp() {
        final String name = mName.getText().toString().trim();
        final String email = mEmail.getText().toString().trim();
        final String password = mPassword.getText().toString();

        // The name is trimmed first, so a name made only of spaces is rejected here.
        if (name.isEmpty()) {
            Toast.makeText(this, getString(R.string.signup_name_required), Toast.LENGTH_LONG).show();
            return;
        }
        // UserManager checks e-mail and password together, with null as the third argument, just
        // as LoginActivity does for an identifier containing "@".
        if (!UserManager.getInstance(this).checkLoginDetails(email, password, null)) {
            Toast.makeText(this, getString(R.string.signup_invalid), Toast.LENGTH_LONG).show();
            return;
        }

        // The first word is the first name, the rest the last name
        String firstName = name;
        String lastName = "";
        int space = name.indexOf(' ');
        // The name is trimmed, so the first space is never at index 0. A single word leaves
        // lastName empty. "Ana Maria Lopez" gives "Ana" and "Maria Lopez", and "Ana  Lopez" with
        // two spaces gives "Ana" and "Lopez" after the trim.
        if (space > 0) {
            firstName = name.substring(0, space);
            lastName = name.substring(space + 1).trim();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("firstname", firstName);
            params.put("lastname", lastName);
            params.put("email", email);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        CommonUtilities.hideSoftKeyboard(this);
        // This dialog stays up through sign-up and the sign-in that follows; continueAfterLogin or
        // a failure branch hides it.
        CommonUtilities.showProgressDialog(this);
        AuthManager.singleton().signUpUser(params, new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, JSONObject json, String msg) {
                onResponse(code, msg);
            }

            @Override
            public void onResponse(int code, String msg) {
                // Sign-up alone does not sign in; the new account is signed in with the
                // credentials just typed, which are kept as final locals for this callback.
                if (code == MobieFitStatusCode.OK.getValue()) {
                    logIn(email, password);
                } else {
                    CommonUtilities.hideProgressDialog();
                    LoginActivity.showError(SignupActivity.this, msg);
                }
            }
        });
    }

    private void logIn(String email, String password) {
        AuthManager.singleton().login(email, password, new AuthManager.LoginResponseHandler() {
            @Override
            public void onResponse(int code, User user, String msg) {
                if (code == MobieFitStatusCode.OK.getValue() && user != null) {
                    // From here the flow matches a sign-in on LoginActivity, including restoring
                    // programs and finishing this screen.
                    LoginActivity.continueAfterLogin(SignupActivity.this, user);
                } else {
                    CommonUtilities.hideProgressDialog();
                    LoginActivity.showError(SignupActivity.this, msg);
                }
            }
        }, GCMManager.getDeviceData(getApplicationContext()));
    }

    @Override
    protected void onDestroy() {
        // Hides the dialog if the screen is destroyed while a request is still pending.
        CommonUtilities.hideProgressDialog();
        super.onDestroy();
    }
}
