/*
 * Lets the user pick a star rating, then either sends them to the store listing or slides in a
 * form for a topic and written feedback. A rating of exactly 4 or 5 opens the store and saves
 * isRated; any other non-zero rating swaps the rating panel for the feedback panel with paired
 * slide animations. The slide distance is the rating panel's height, measured after the first
 * layout in onResume. Back first slides the feedback panel away, then either leaves normally or
 * returns to a cleared home screen when the SummaryRating extra is set. Feedback goes to the
 * server as topic, text and rating, and success closes the screen.
 */
package com.prirevio.prototyze.ui.home.more;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RatingBar;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.FeedbackManager;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityRatingBinding;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.utils.CustomSpinner;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for rating the application and sending feedback
 * <p>
 */
public class RatingActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, RatingBar.OnRatingBarChangeListener, CustomSpinner.WindowFocusChangeListener, NetworkDialogClickListener {


    private ActivityRatingBinding binding;
    /**
     * True while a panel swap runs; onBackPressed reads it to choose between sliding back and
     * leaving.
     */
    private boolean mIsAnimating;
    /**
     * Ratings that send the user to the store. They are compared with the Float rating, so only
     * the whole values 4.0 and 5.0 match.
     */
    private int RATING_TO_DIVERT_TO_PLAY_STORE = 5;
    private int RATING_TO_DIVERT_TO_PLAT_STORE_ON_FOUR = 4;
    /**
     * Stays 0 until the user moves the bar; both the send button and the rating check treat 0 as
     * no rating.
     */
    private Float mRatingValue = 0.0f;
    private String PLAY_STORE_BASE_URL = "http://play.google.com/store/apps/details?id=";
    private CustomSpinner mSpinner;
    /**
     * Rating panel height in pixels, 0 until measured in onResume. While it is 0, both animations
     * move the panels by zero and only their visibility changes.
     */
    private int mAnimatingViewHeight;
    /**
     * Read from the isJustRun extra and passed back to HomeActivity whenever this screen returns
     * there.
     */
    private boolean mIsFreeRun = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_rating);
        initToolbar(binding.toolbar);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.feedback_topics, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(R.layout.spinner_drop_down_text_view);
        mSpinner = binding.spinner;
        mSpinner.setSelection(Integer.MIN_VALUE);
        mSpinner.setOnWindowFocusChangeListener(this);
        mSpinner.setAdapter(adapter);
        binding.sendFeedbackBtn.setOnClickListener(this);
        binding.sendFeedback.setOnClickListener(this);
        binding.ratingBar.setOnRatingBarChangeListener(this);
        binding.spinnerOverlay.setOnClickListener(this);

        if (getIntent().hasExtra("isJustRun")) {
            mIsFreeRun = getIntent().getExtras().getBoolean("isJustRun", false);
        }
    }

    @Override
    public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // Logs an event on every change, whether or not the user caused it.
        AppAnalyticsHelper.singleton().actionRatingFeedback();
        mRatingValue = rating;
        checkWhetherRatingLessThanFive();
    }

    private void checkWhetherRatingLessThanFive() {
        // For example, 5.0 unboxes and equals the int 5, so the store opens. 3.5 matches neither
        // value and is non-zero, so the feedback panel shows. 0 does nothing.
        if (mRatingValue == RATING_TO_DIVERT_TO_PLAY_STORE || mRatingValue == RATING_TO_DIVERT_TO_PLAT_STORE_ON_FOUR) {
            goToPlayStore();
            SharedPreferenceManager.singleton().save("isRated", true);
        } else if (mRatingValue != 0) {
            showFeedBackView();
        }
    }

    private void goToPlayStore() {
        // The market scheme is tried first with request code 1. If no app handles it, the http
        // store page opens with no result, so onActivityResult is not reached on that path.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent goToMarket = new Intent(
                Intent.ACTION_VIEW, uri);
        try {
            startActivityForResult(goToMarket, 1);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(PLAY_STORE_BASE_URL + getApplicationContext().getPackageName())));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the store launch opens HomeActivity, carrying isJustRun, and closes
        // this screen.
        if (requestCode == 1) {
            Intent intent = new Intent(RatingActivity.this, HomeActivity.class);
            intent.putExtra("isJustRun", mIsFreeRun);
            startActivity(intent);
            finish();
        }
    }

    private void showFeedBackView() {
        // Slides only while the rating panel is visible, so another non-store rating while the
        // form is shown does not restart the animation.
        if (binding.ratingView.getVisibility() == View.VISIBLE) {
            animateToTop(binding.ratingView, binding.feedbackView);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sendFeedbackBtn:
                // Runs the same rating branch as the bar listener, so the button acts like
                // choosing the current rating again.
                if (NetworkUtils.isConnectedToNetwork(this)) {
                if (mRatingValue == 0) {
                        CommonUtilities.showToast("Please rate us first", true);
                } else {
                    checkWhetherRatingLessThanFive();
                }
                }else {
                    Utils.showNoNetworkDialog(this, this,null,null);
            }
                break;
            case R.id.spinnerOverlay:
                // Listening starts when the user opens the list, so the first item that the
                // adapter selects by itself does not count as a chosen topic.
                mSpinner.setOnItemSelectedEvenIfUnchangedListener(this);
                mSpinner.performClick();
                break;
            case R.id.sendFeedback:
                if (NetworkUtils.isConnectedToNetwork(this)) {
                // Only onItemSelected fills the overlay text, so empty text means no topic was
                // picked. Feedback that is blank or only whitespace is also rejected.
                if (binding.spinnerOverlay.getText().toString().length() == 0) {
                        CommonUtilities.showToast("Please choose a topic", true);
                } else if (binding.feedbackDescription.getText().toString().trim().length() == 0) {
                        CommonUtilities.showToast("Please enter feedback", true);
                } else {
                    sendFeedback();
                }
                }else {
                    Utils.showNoNetworkDialog(this, this, null, null);
                }
                break;
        }
    }

    @Override
    public void onSpinnerFocusChanged(boolean changed) {
    }

    @Override
    public void onBackPressed() {
        // While an animation runs this test fails, and back leaves the screen through the else
        // branch.
        if (binding.feedbackView.getVisibility() == View.VISIBLE && !mIsAnimating) {
            CommonUtilities.hideSoftKeyboard(this);
            animateToBottom(binding.ratingView, binding.feedbackView);
        } else {
            // When opened with SummaryRating, back starts HomeActivity with NEW_TASK and
            // CLEAR_TASK. This clears the existing task, this screen included, instead of simply
            // finishing.
            if (getIntent().hasExtra("SummaryRating") && getIntent().getStringExtra("SummaryRating")
                    .equalsIgnoreCase("SummaryRating")) {
                Intent intent = new Intent(RatingActivity.this, HomeActivity.class);
                intent.putExtra("isJustRun", mIsFreeRun);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else super.onBackPressed();
        }
    }

    private void animateToTop(final View ratingView, final View bottomView) {
        // The rating panel moves up by its height while the feedback panel, made visible at start,
        // rises from that height below to its resting place. Both run for 500 ms, and the rating
        // panel ends INVISIBLE, so it keeps its layout space.
        ratingView.animate().translationY(-mAnimatingViewHeight).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIsAnimating = true;
                bottomView.setVisibility(View.VISIBLE);

                ObjectAnimator animator = ObjectAnimator.ofFloat(bottomView, View.TRANSLATION_Y, mAnimatingViewHeight, 0);
                animator.setDuration(500);
                animator.setRepeatCount(0);
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsAnimating = false;
                ratingView.setVisibility(View.INVISIBLE);
            }
        }).start();
    }

    private void animateToBottom(final View ratingView, final View bottomView) {
        // Mirror of animateToTop: the feedback panel slides down by the height and ends GONE,
        // while the rating panel comes back from above to its resting place.
        bottomView.animate().translationY(mAnimatingViewHeight).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                mIsAnimating = true;
                ratingView.setVisibility(View.VISIBLE);
                ObjectAnimator animator = ObjectAnimator.ofFloat(ratingView, View.TRANSLATION_Y, -mAnimatingViewHeight, 0);
                animator.setDuration(500);
                animator.setRepeatCount(0);
                animator.start();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                mIsAnimating = false;
                bottomView.setVisibility(View.GONE);
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Measures only once; the listener removes itself on the first layout so later layouts do
        // not run it again.
        if (mAnimatingViewHeight == 0) {
            ViewTreeObserver vto = binding.ratingView.getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        binding.ratingView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        mAnimatingViewHeight = binding.ratingView.getHeight();
                    }
                });
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Puts the chosen topic name on the overlay, whose text serves as the stored selection
        // read by the send checks and by sendFeedback.
        binding.spinnerOverlay.setText(parent.getAdapter().getItem(position).toString());
    }

    private void sendFeedback() {
        // A second connectivity check, through a different helper, just before the request.
        if (!CommonUtilities.haveNetworkConnection()) {
            Utils.showNoNetworkDialog(this, this,null,null);
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("feedback", binding.feedbackDescription.getText().toString());
        map.put("topic", binding.spinnerOverlay.getText().toString());
        // rating is the raw Float, for example 3.5, with no rounding.
        map.put("rating", mRatingValue);

        FeedbackManager.getInstance().sendFeedback(map, new GenericCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Success needs both statusCode 200 and the message "feedback saved" in any
                    // letter case. Any other reply shows its statusMessage, and a reply that is
                    // not valid JSON or lacks these keys is only printed.
                    if (jsonObject.getInt("statusCode") == 200 && jsonObject.getString("statusMessage").equalsIgnoreCase("feedback saved")) {
                        CommonUtilities.showToast("Feedback saved", true);
                        // Setting mIsAnimating to true makes onBackPressed skip the slide-back
                        // branch and leave the screen instead.
                        mIsAnimating = true;
                        onBackPressed();
                    } else {
                        CommonUtilities.showToast(jsonObject.getString("statusMessage"), true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(Throwable t, String errorMessage) {
                CommonUtilities.showToast("Some error occurred, please try again later.", true);
            }
        });
    }

    @Override
    public void onNetworkDialogRetry() {

    }
}
