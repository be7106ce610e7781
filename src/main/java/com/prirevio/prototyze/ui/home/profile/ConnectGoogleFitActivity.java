/*
 * Shows a prompt to connect Google Fit, with a connect button and a skip link, and sends the user
 * on to a screen that depends on how this one was opened. The connect button checks the network
 * and hands the work to the shared ProfilePresenter, passing this activity as the listener. The
 * result returns through onSuccess or onFailure, and activity results are forwarded to the same
 * presenter. The boolean extras isFromQuestionary and isFromHome pick the destination. From the
 * questionnaire, skip, success and failure all end on a fresh HomeActivity task; otherwise success
 * opens DailyStepsActivity unless the screen came from home.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

import com.android.mobiefit.sdk.model.GoogleFitData;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;

import java.util.ArrayList;

public class ConnectGoogleFitActivity extends AppCompatActivity implements View.OnClickListener,
        ProfilePresenter.onConnectionListener {

    private TextViewWithFont mSkip;
    private ButtonWithFont mBtnConnect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_google_fit);
        Toolbar toolbar = (Toolbar) findViewById(com.android.mobiefit.sdk.R.id.toolbar);
        setSupportActionBar(toolbar);
        mBtnConnect = (ButtonWithFont) findViewById(R.id.btnConnect);
        mSkip = (TextViewWithFont) findViewById(R.id.txt_skip);
        mBtnConnect.setOnClickListener(this);
        mSkip.setOnClickListener(this);
        // Looks the description up inside the content_connect_google_fit include rather than the
        // whole layout.
        TextViewWithFont tvMsg2 = (TextViewWithFont) findViewById(R.id.content_connect_google_fit).
                findViewById(R.id.txt_desc1);
        tvMsg2.setText(getResources().getString(R.string.google_fit_que_text1));
        SpannableString ss = new SpannableString(getResources().getString(R.string.google_fit_que_text1));
        ClickableSpan clickableSpan = new ClickableSpan() {
            // Keeps the colour the base span applies but removes its default underline.
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        };
        // The span covers the first 10 characters, so google_fit_que_text1 must be at least 10
        // characters long, since setSpan rejects an end beyond the text length.
        ss.setSpan(clickableSpan, 0, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvMsg2.setText(ss);
        // LinkMovementMethod lets the TextView pass taps to the ClickableSpan, and
        // setLinkTextColor sets the colour that updateDrawState paints.
        tvMsg2.setMovementMethod(LinkMovementMethod.getInstance());
        tvMsg2.setLinkTextColor(Color.parseColor("#57dd7c"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the shared presenter without further checks here.
        ProfilePresenter.singleton().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnConnect:

                if (CommonUtilities.haveNetworkConnection()) {

                    // This activity is both the host and the listener, so the outcome reaches
                    // onSuccess or onFailure below.
                    ProfilePresenter.singleton().build(this, this, false);

                } else {
                    Utils.showNoNetworkDialog(ConnectGoogleFitActivity.this, new NetworkDialogClickListener() {
                        @Override
                        public void onNetworkDialogRetry() {

                        }
                    }, null, null);
                }
                break;

            case R.id.txt_skip:

                // Only an extra that is present and true counts: from the questionnaire skipping
                // goes to home, otherwise back to the previous screen.
                if (getIntent().hasExtra("isFromQuestionary") && getIntent().getBooleanExtra("isFromQuestionary", false)) {
                    callProgramLandingActivity();
                } else {
                    this.onBackPressed();
                }

                break;

            default:
                break;
        }
    }


    @Override
    public void onSuccess(ArrayList<GoogleFitData> googleFitData) {
        // The fetched list is not read; only the intent extras decide where to go, and the screen
        // finishes in every branch.
        if(getIntent().hasExtra("isFromQuestionary") && getIntent().getBooleanExtra("isFromQuestionary", false)) {
            callProgramLandingActivity();
        } else {
            // When opened from home the activity just finishes and returns there; from anywhere
            // else it opens the step screen first.
            if (!(getIntent().hasExtra("isFromHome") && getIntent().getBooleanExtra("isFromHome", false))) {
                startActivity(new Intent(ConnectGoogleFitActivity.this, DailyStepsActivity.class));
            }
        }
        finish();
    }

    @Override
    public void onFailure(String errorMessage) {
        // Failure still moves a questionnaire user on to home; otherwise a generic error toast is
        // shown before finishing.
        if(getIntent().hasExtra("isFromQuestionary") && getIntent().getBooleanExtra("isFromQuestionary", false)) {
            callProgramLandingActivity();
        } else {
            Toast.makeText(ConnectGoogleFitActivity.this, getString(R.string.sth_wrong), Toast.LENGTH_LONG).show();
        }
        finish();
    }

    private void callProgramLandingActivity(){
        Intent intent = new Intent(ConnectGoogleFitActivity.this, HomeActivity.class);
        // CLEAR_TASK together with NEW_TASK starts HomeActivity as the root of a new task and
        // removes this screen and everything below it, so Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
