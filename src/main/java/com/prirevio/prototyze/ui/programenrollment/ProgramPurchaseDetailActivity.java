/*
 * Hosts the program purchase screen, a vertical RecyclerView whose cards are the view holders in
 * this package, fed by PaidProgramRecycleAdapter. On create it reads the short code and coupon
 * code from the intent. For a logged-in user it asks Firebase Dynamic Links for a pending link
 * whose shortcode parameter may replace the intent's value, and either callback then loads the
 * program meta, with only a non-null program building the list. The holders reach this activity by
 * casting their context: they read shortCode, store and fetch the shared dietary RadioGroup, and
 * ask for scrolling and back navigation.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.model.Program;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.auth.LoginActivity;
import com.prirevio.prototyze.ui.gopropurchase.ProductPurchasePresenter;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;
import com.prirevio.prototyze.ui.utils.PreCachingLayoutManager;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

public class ProgramPurchaseDetailActivity extends AppCompatActivity implements ProgramPurchaseBuyNowViewHolder.ScrollBottomListener,ProgramPurchaseBuyNowViewHolder.SetBackListener,
        ProgramPurchaseDietaryPrefViewHolder.SetRadioListener, ProgramPurchaseStartProgramViewHolder.GetRadioListener {

    private CardView custom_progress_view;
    private RelativeLayout error_retry;
    /**
     * Public because the view holders read it straight from the activity, so it must hold its
     * final value before setAdapter builds them.
     */
    public String shortCode;
    public String couponCode;
    private RelativeLayout relative_main;

    RecyclerView mRecyclerView;
    PaidProgramRecycleAdapter mAdapter;
    public static int ACTION_MANAGE_OVERLAY_PERMISSION_REQUEST_CODE = 5469;
    /**
     * Set by the dietary preference holder through setRadio and read by the start-program holder
     * through getRadio, so the dietary holder must be created first for the start holder to get
     * the group.
     */
    public RadioGroup radio_group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_program);
        mRecyclerView = findViewById(R.id.paid_program_recycler);
        custom_progress_view = findViewById(R.id.custom_progress_view);
        error_retry = findViewById(R.id.noNetworkView);
        relative_main  = findViewById(R.id.relative_main);
        shortCode = getIntent().getStringExtra("shortcode");
        couponCode = getIntent().getStringExtra("couponcode");
        FirebaseAnalytics.getInstance(this);

        // The program is loaded from the dynamic-link callbacks. If that lookup fails, the
        // intent's short code is used.
        if (LogoutHandler.isLoggedIn()) {
            // Both listeners are tied to this activity, so Play Services drops them if the
            // activity stops before the lookup finishes.
            FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = null;
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }

                            if (deepLink != null) {
                                Log.e("deepLink", deepLink.toString());
                                    // A link overrides the intent's short code. If the link has no
                                    // shortcode parameter, the intent's short code is kept.
                                    String linkShortCode = deepLink.getQueryParameter("shortcode");
                                    if (linkShortCode != null) {
                                        shortCode = linkShortCode;
                                    }
                            } else {
                                Log.d("nolink", "getDynamicLink: no link found");
                            }
                            // The program is loaded whether or not a link was found, so the intent
                            // path and the link path end at the same call.
                            loadProgramMeta();
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.e("nolink", "getDynamicLink:onFailure", e);
                            loadProgramMeta();
                        }
                    });
        } else {
            // A logged-out user is sent to login and no program is loaded; this activity is not
            // finished, so it stays beneath the login screen without any cards.
            startActivity(new Intent(this, LoginActivity.class));
        }

    }


    /**
     * Fetches the program for the current shortCode through SelectProgramPresenter. A null result
     * hides the main layout and shows the retry view, and a failed request closes the screen.
     */
    private void loadProgramMeta() {
        SelectProgramPresenter.singleton().getProgramMeta(shortCode, this,  new GenericCallback<Program>() {
            @Override
            public void onRequestSuccess(Program program) {
                if(program!=null){
                    setAdapter();
                }else{
                    relative_main.setVisibility(View.INVISIBLE);
                    error_retry.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onRequestFailure(Throwable t, String message) {
               finish();
            }
        });
    }

    /**
     * Runs only after a non-null program has arrived, and builds the adapter with the final
     * shortCode.
     */
    private void setAdapter() {
        mAdapter = new PaidProgramRecycleAdapter( ProgramPurchaseDetailActivity.this, shortCode);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        PreCachingLayoutManager mLayoutManager = new PreCachingLayoutManager(this);
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Four screen heights are passed as extra layout space, e.g. a display 1920 px tall gives
        // 7680.
        mLayoutManager.setExtraLayoutSpace(height * 4);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.smoothScrollToPosition(0);
    }

    @Override
    public void scrollBottom() {
        // Does nothing until setAdapter has created the list; otherwise it scrolls to count minus
        // one, e.g. 5 items gives position 4.
        if(mRecyclerView != null && mAdapter != null)
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount()-1);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // After the default handling, every result is forwarded to ProductPurchasePresenter.
        ProductPurchasePresenter.singleton().onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void setRadio(RadioGroup rg) {
        radio_group = rg;
    }

    @Override
    public RadioGroup getRadio() {
        return radio_group;
    }

    @Override
    public void onBack() {
        // The back arrow in the buy-now card takes the same path as the system back key.
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When the screen was opened with fromGoPro set to true, back starts HomeActivity instead
        // of the default back action, and this activity is not finished.
        if(getIntent().hasExtra("fromGoPro")&& getIntent().getExtras().getBoolean("fromGoPro",false)){
            startActivity(new Intent(this, HomeActivity.class));
            return;
        }else {
            super.onBackPressed();
        }
    }
}
