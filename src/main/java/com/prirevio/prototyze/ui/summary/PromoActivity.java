/*
 * Shows a promo screen for one program, identified by the "shortcode" intent extra. onCreate asks
 * SelectProgramPresenter for the program's metadata. A non-null result fills the texts and banner,
 * a null result swaps the content for the no-network view, and a failed request leaves for
 * HomeActivity at once. The close and "just run" buttons both leave through onBackPressed, while
 * "see all plans" opens GoProActivity on top of this screen. Every route back home forwards the
 * "isJustRun" flag that this screen received.
 */
package com.prirevio.prototyze.ui.summary;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.Program;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

public class PromoActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = PromoActivity.class.getSimpleName();
    private LinearLayout linear_main;
    private RelativeLayout error_retry;
    private ImageView program_banner;
    private TextViewWithFont txt_program, txt_header, txt_title_nutrition, txt_week, txt_intensity;
    private Program programObj;
    private RelativeLayout mSeeAllPrograms;
    /**
     * Copied from the "isJustRun" extra and handed back to HomeActivity on every exit route. Stays
     * false when the extra is absent.
     */
    private boolean mIsFreeRun = false;
    private TextViewWithFont mGoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promo);
        initializeViews();
        if (getIntent().hasExtra("isJustRun")) {
            mIsFreeRun = getIntent().getExtras().getBoolean("isJustRun", false);
        }
        // Views must be bound before this call, because the callbacks write to them. The shortcode
        // extra is read again in setValues.
        SelectProgramPresenter.singleton().getProgramMeta(getIntent().getStringExtra("shortcode"), this, new GenericCallback<Program>() {
            @Override
            public void onRequestSuccess(Program response) {
                if (response != null) {
                    programObj = response;
                    setValues();
                } else {
                    // INVISIBLE hides the content but keeps its layout space, while the retry view
                    // is drawn in its place.
                    linear_main.setVisibility(View.INVISIBLE);
                    error_retry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailure(Throwable throwable, String responseError) {
                // A failed metadata request does not show the retry view. It leaves the screen
                // immediately.
                callForHomeActivity();
            }
        });
    }

    /**
     * Starts HomeActivity with NEW_TASK, CLEAR_TOP and CLEAR_TASK, so the existing back stack is
     * cleared and HomeActivity becomes the new task root. This screen is then finished.
     */
    public void callForHomeActivity() {
        Intent intent = new Intent(PromoActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isJustRun", mIsFreeRun);
        startActivity(intent);
        finish();
    }

    private void initializeViews() {

        txt_header = findViewById(R.id.txt_header);
        txt_program = findViewById(R.id.txt_program);
        txt_title_nutrition = findViewById(R.id.txt_title_nutrition);
        txt_week = findViewById(R.id.weeks);
        txt_intensity = findViewById(R.id.txt_intensity);
        program_banner = findViewById(R.id.program_banner);
        error_retry = findViewById(R.id.noNetworkView);
        linear_main = findViewById(R.id.linear_main);
        mSeeAllPrograms = findViewById(R.id.see_all_plans_button);
        mGoBack = findViewById(R.id.go_back);

        findViewById(R.id.tv_start_just_run).setOnClickListener(this);
        mSeeAllPrograms.setOnClickListener(this);
        mGoBack.setOnClickListener(this);
    }

    /**
     * Requires programObj to be set, so it is only called from the success branch of the metadata
     * request. The week label joins the number and a string resource, for example totalWeeks 12
     * gives "12 " followed by that text.
     */
    private void setValues() {

        String shortCode = getIntent().getStringExtra("shortcode");
        ProgramUtils.getProgramName(this, shortCode, txt_header, txt_program);
        txt_title_nutrition.setText(programObj.meta.nutritionPlan);
        txt_week.setText(programObj.totalWeeks.toString() + " " + getResources().getString(R.string.challenge_week_txt));
        txt_intensity.setText(programObj.meta.programIntensity);
        // Try the cached banner first, then fall back to the network
        Picasso.with(this).load(programObj.meta.bannerImageUrlV2).networkPolicy(NetworkPolicy.OFFLINE)
                .into(program_banner, new com.squareup.picasso.Callback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError() {
                        // The second load has no network policy, so Picasso may use the network.
                        // If it also fails, the banner stays empty and only a log line is written.
                        Picasso.with(PromoActivity.this).load(programObj.meta.bannerImageUrlV2)
                                .into(program_banner, new com.squareup.picasso.Callback() {
                                    @Override
                                    public void onSuccess() {

                                    }

                                    @Override
                                    public void onError() {
                                        Log.v("Picasso", "Could not fetch image");
                                    }
                                });
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back:
                onBackPressed();
                AppAnalyticsHelper.singleton().actionCloseButton();
                break;
            // The "just run" button behaves exactly like the close button: same navigation and
            // same analytics event.
            case R.id.tv_start_just_run:
                onBackPressed();
                AppAnalyticsHelper.singleton().actionCloseButton();
                break;
            case R.id.see_all_plans_button:
                goToGoPro();
                break;
        }
    }

    /**
     * This screen is not finished here, so going back from GoProActivity returns to the promo.
     */
    private void goToGoPro() {
        Intent intent = new Intent(this, GoProActivity.class);
        intent.putExtra("isFromPromo", true);
        startActivity(intent);
    }

    /**
     * Back doesn't call super. HomeActivity is started and this activity is finished
     * explicitly instead.
     */
    @Override
    public void onBackPressed() {
        // Unlike callForHomeActivity, no task-clearing flags are set here.
        startActivity(new Intent(this, HomeActivity.class).putExtra("isJustRun", mIsFreeRun));
        finish();
    }
}
