/*
 * Reads a new password twice and sends it to AuthManager.resetPasswordComplete, which works only
 * while the session holds the reset code as its access token. The toolbar arrow, Back and a
 * successful save all leave through openLogin, which clears that token before replacing the task
 * with LoginActivity. onDestroy clears it as well when the screen finishes in some other way. The
 * mCodeDropped flag makes the clearing happen at most once.
 */
package com.prirevio.prototyze.ui.auth;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityResetPasswordBinding;
import com.prirevio.prototyze.utils.CommonUtilities;

import org.json.JSONObject;

/**
 * Sets a new password from the reset link. SplashActivity opens it for a link with a "code" and
 * keeps that code as the session's access token, so AuthManager.resetPasswordComplete sends it as
 * the x-access-token header; a "code" extra does the same. The code is dropped when the screen
 * closes, so it never counts as a sign-in. On success the user signs in again on LoginActivity.
 */
public class ResetPasswordActivity extends AppCompatActivity {

    private ActivityResetPasswordBinding binding;
    /**
     * Guards dropCode. openLogin calls it and then finish() leads to onDestroy, which would
     * otherwise call it a second time.
     */
    private boolean mCodeDropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_reset_password);

        // An extra overrides any token already in the session. Without the extra, the token
        // already held is used as the code.
        if (getIntent().hasExtra("code")) {
            Session.singleton().setAccessToken(getIntent().getStringExtra("code"));
        }

        binding.animToolbar.setTitle(getString(R.string.reset_password_title));
        binding.animToolbar.setNavigationIcon(R.drawable.back);
        binding.animToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLogin();
            }
        });

        binding.buttonSavePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePassword();
            }
        });
    }

    private void savePassword() {
        String password = binding.editNewPassword.getText().toString();
        String confirm = binding.editConfirmPassword.getText().toString();

        // An empty token means neither the link nor the extra supplied a code, or it was already
        // dropped, so there is nothing to send with the request.
        if (TextUtils.isEmpty(Session.singleton().getAccessToken())) {
            Toast.makeText(this, getString(R.string.reset_password_no_code), Toast.LENGTH_LONG).show();
            return;
        }
        // At least eight characters, the same length rule as a mobile-number sign-in on
        // LoginActivity; for example "abc12345" with a confirmation of "abc1234" fails on the
        // mismatch.
        if (password.length() < 8 || !password.equals(confirm)) {
            Toast.makeText(this, getString(R.string.reset_password_invalid), Toast.LENGTH_LONG).show();
            return;
        }

        CommonUtilities.hideSoftKeyboard(this);
        CommonUtilities.showProgressDialog(this);
        // The progress dialog stays up until the handler runs; onDestroy also hides it if the
        // screen goes away first.
        AuthManager.singleton().resetPasswordComplete(password, new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, JSONObject json, String msg) {
                // The JSON variant forwards to the two-argument one, so both answer paths share
                // the same handling.
                onResponse(code, msg);
            }

            @Override
            public void onResponse(int code, String msg) {
                CommonUtilities.hideProgressDialog();
                if (code == MobieFitStatusCode.OK.getValue()) {
                    if (!TextUtils.isEmpty(msg)) {
                        Toast.makeText(ResetPasswordActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                    // Only success leaves the screen; on failure the user stays here with the code
                    // kept and can try again.
                    openLogin();
                } else {
                    LoginActivity.showError(ResetPasswordActivity.this, msg);
                }
            }
        });
    }

    private void openLogin() {
        dropCode();
        Intent intent = new Intent(this, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes this screen and everything beneath it, so Back from
        // LoginActivity cannot return to the reset form.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes to LoginActivity rather than the previous screen, dropping the code on the
        // way.
        openLogin();
    }

    /**
     * Forgets the reset code once, so a later sign-in's token is left alone.
     */
    private void dropCode() {
        if (!mCodeDropped) {
            mCodeDropped = true;
            Session.singleton().setAccessToken("");
        }
    }

    @Override
    protected void onDestroy() {
        CommonUtilities.hideProgressDialog();
        // Only when finishing: a destroy that is not finishing, such as for recreation, keeps the
        // code for the screen that comes back.
        if (isFinishing()) {
            dropCode();
        }
        super.onDestroy();
    }
}
