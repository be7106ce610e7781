/*
 * Onboarding screen that plays a looping full-screen video behind a pager of feature slides and
 * sends the user to sign-up or login. onCreate picks the slide set from the stored program type,
 * attaches the adapter and parallax transformer, and starts a countdown timer that advances the
 * pager on each tick. The first touch on the pager cancels that timer for good. onResume sizes and
 * starts the video each time the screen returns, and onDestroy cancels the timer and releases the
 * separately created media player.
 */
package com.prirevio.prototyze.ui.loginCarousel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityFrCarouselBinding;
import com.prirevio.prototyze.ui.auth.LoginActivity;
import com.prirevio.prototyze.ui.auth.SignupActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;

import java.util.ArrayList;
import java.util.List;

public class CarouselActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Index the rotation timer moves the pager to; set on each tick before calling setCurrentItem.
     */
    int currentItemPosition;
    private ActivityFrCarouselBinding binding;
    private List<CarouselContentModel> contentModels;
    private MediaPlayer mp = null;
    private VideoView surfaceView = null;
    private CountDownTimer countDownTimer;
    private SharedPreferences activeSharedPreference;
    /**
     * Name of the private preferences file read for program_type.
     */
    private String MyPREF = "mypref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fr_carousel);
        mp = new MediaPlayer();
        surfaceView = (VideoView) findViewById(R.id.surface);
        activeSharedPreference = getSharedPreferences(MyPREF, Context.MODE_PRIVATE);
        // Null when the key was never stored. Only "walking" selects the walking slides; "na", any
        // other value and null all fall back to the default set.
        String programType = activeSharedPreference.getString("program_type",null);
        if(programType!=null){
            if(programType.equals("na")){
                contentModels = getFakeContent();
            }else if(programType.equals("walking")){
                contentModels = getFakeWalkContent();
            }else{
                contentModels = getFakeContent();
            }
        }else{
            contentModels = getFakeContent();
        }

        CarouselAdapter carouselAdapter = new CarouselAdapter(getSupportFragmentManager(), contentModels);
        ViewPager vpContent = binding.vpContent;
        vpContent.setAdapter(carouselAdapter);
        vpContent.setPageTransformer(true, new ParallaxPageTransformer());

        // countDownTimer is non-null here because startContentRotation runs at the end of
        // onCreate. Any touch cancels the rotation and nothing restarts it; returning false lets
        // the pager still handle the swipe.
        vpContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                countDownTimer.cancel();
                return false;
            }
        });
        binding.btnBegin.setOnClickListener(this);
        binding.tvSignin.setOnClickListener(this);

        startContentRotation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The video is a raw resource addressed through an android.resource URI built from the
        // package name and resource id.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.demo15);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
        // Stretches the video view to the full display size in pixels; the cast requires the view
        // to sit inside a RelativeLayout.
        layoutParams.width = displaymetrics.widthPixels;
        layoutParams.height = displaymetrics.heightPixels;
        layoutParams.leftMargin = 0;

        // Sets the new layout parameters for the VideoView
        surfaceView.setLayoutParams(layoutParams);

        // Copies the video path to the VideoView
        surfaceView.setVideoURI(uri);

        // Sets an OnPreparedListener so we know when the video should start playing (when it is loaded)
        surfaceView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // The view's internal player is reached only through this callback, so looping is
                // turned on here rather than through mp, which is a separate player.
                mediaPlayer.setLooping(true);
            }
        });

        surfaceView.start();
    }

    /**
     * Builds the four default slides from string resources with an anonymous ArrayList subclass
     * and instance initializer; each slide gets a title and description only.
     */
    private List<CarouselContentModel> getFakeContent() {
        return new ArrayList<CarouselContentModel>() {{
            add(new CarouselContentModel(getString(R.string.pro_onboarding_log_meal_label), getString(R.string.pro_onboarding_log_meal_description)));
            add(new CarouselContentModel(getString(R.string.pro_onboarding_lessons_time_label), getString(R.string.pro_onboarding_lessons_time_description)));
            add(new CarouselContentModel(getString(R.string.pro_onboarding_score_weight_label), getString(R.string.pro_onboarding_score_weight_description)));
            add(new CarouselContentModel(getString(R.string.pro_onboarding_get_coaching_time_label), getString(R.string.pro_onboarding_get_coaching_time_description)));
        }};
    }

    /**
     * Same shape as the default set, with the four walking-program slides.
     */
    private List<CarouselContentModel> getFakeWalkContent() {
        return new ArrayList<CarouselContentModel>() {{
            add(new CarouselContentModel(getString(R.string.walk_onboarding_challenges_title), getString(R.string.walk_onboarding_challenges_content)));
            add(new CarouselContentModel(getString(R.string.walk_onboarding_tracking_title), getString(R.string.walk_onboarding_tracking_content)));
            add(new CarouselContentModel(getString(R.string.walk_onboarding_groups_title), getString(R.string.walk_onboarding_groups_content)));
            add(new CarouselContentModel(getString(R.string.walk_onboarding_rewards_title), getString(R.string.walk_onboarding_rewards_content)));
        }};
    }

    @Override
    public void onClick(View view) {
        // Begin logs an analytics event and opens sign-up; sign-in logs its own event and opens
        // login with request code 1.
        switch (view.getId()) {
            case R.id.btnBegin:
                AppAnalyticsHelper.singleton().actionLetsBeginOnboarding();
                Intent intent = new Intent(CarouselActivity.this, SignupActivity.class);
                startActivity(intent);
                break;
            case R.id.tvSignin:
                AppAnalyticsHelper.singleton().actionLoginOnboarding();
                Intent loginIntent = new Intent(CarouselActivity.this, LoginActivity.class);
                startActivityForResult(loginIntent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onDestroy() {
        // The timer may already be cancelled by a touch; cancelling again does no harm.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (mp != null) {
            mp.release();
            mp = null;
        }
        super.onDestroy();
    }

    private void startContentRotation() {

        // Runs for 1,000,000 ms with a tick every 4,200 ms, so about 238 ticks or roughly 16.7
        // minutes of rotation, after which nothing restarts it.
        countDownTimer = new CountDownTimer(1000000, 4200) {
            // CountDownTimer calls onTick right away on start, so this flag skips that call and
            // the first slide stays up for a full interval.
            boolean firstTimeFlag = true;
            CountDownTimer timer = this;

            @Override
            public void onTick(long l) {
                // This is to ignore exeuction on first time
                if (firstTimeFlag) {
                    firstTimeFlag = false;
                    return;
                }

                // Advance to the next page, wrapping back to the first
                try {
                    // Example with four slides: on page 3 the next index is 4, which equals
                    // getCount, so it wraps to 0.
                    ViewPager pager = (ViewPager) findViewById(R.id.vpContent);
                    currentItemPosition = pager.getCurrentItem() + 1;
                    if (currentItemPosition == pager.getAdapter().getCount()) {
                        currentItemPosition = 0;
                    }
                    pager.setCurrentItem(currentItemPosition);
                } catch (Exception e) {
                    // Any exception stops the rotation instead of repeating on every later tick.
                    disposeTimer();
                }
            }

            // Cancels through the captured reference to this timer and clears it, so a second call
            // does nothing.
            private void disposeTimer() {
                if (timer != null) {
                    timer.cancel();
                }
                timer = null;
            }

            @Override
            public void onFinish() {
            }
        }.start();
    }
}
