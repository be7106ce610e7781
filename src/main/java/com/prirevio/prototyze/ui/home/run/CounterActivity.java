/*
 * Shows a full-screen countdown before a run starts. onCreate builds a CountDownAnimation counting
 * from 6 with a grow-and-fade effect and registers itself as the listener. When the count ends,
 * onCountDownEnd reads the launching intent's extras to either resume an existing run or start a
 * new one. It opens JustRunMoveActivity for free runs and MoveActivity otherwise.
 */
package com.prirevio.prototyze.ui.home.run;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.move.JustRunMoveActivity;
import com.prirevio.prototyze.ui.move.MoveActivity;
import com.prirevio.prototyze.ui.utils.CountDownAnimation;

public class CounterActivity extends AppCompatActivity implements CountDownAnimation.CountDownListener {

    private TextView textView;
    private CountDownAnimation countDownAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_counter);
        textView = (TextView) findViewById(R.id.startCountTextView);
        initCountDownAnimation();
        startCountDownAnimation();
    }

    private void initCountDownAnimation() {
        // The listener is set before start is called, so the end of the count reaches
        // onCountDownEnd.
        countDownAnimation = new CountDownAnimation(textView, getStartCount());
        countDownAnimation.setCountDownListener(this);
    }

    private void startCountDownAnimation() {
        // Each number grows from nothing to full size around its own centre while fading from
        // opaque to transparent.
        ScaleAnimation scale = new ScaleAnimation((float) 0, (float) 1, (float) 0, (float) 1, Animation.RELATIVE_TO_SELF, (float) .5, Animation.RELATIVE_TO_SELF, (float) .5);
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        // false keeps each animation's own interpolator instead of one shared by the set.
        AnimationSet AnimationSet = new AnimationSet(false);
        AnimationSet.addAnimation(scale);
        AnimationSet.addAnimation(alpha);

        countDownAnimation.setAnimation(AnimationSet);
        countDownAnimation.setStartCount(getStartCount());
        countDownAnimation.start();
    }

    /**
     * Left empty so the back key does nothing while the count runs.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onCountDownEnd(CountDownAnimation animation) {
        // Resume path: only an explicit isResume of true selects it. The move screen is told to
        // resume its level, and no level data is read.
        if (getIntent().hasExtra("isResume") && getIntent().getBooleanExtra("isResume", false)) {
            if (getIntent().hasExtra("isFreeRun") && getIntent().getBooleanExtra("isFreeRun", false)) {
                startActivity(new Intent(this, JustRunMoveActivity.class).putExtra("resumeLevel", true));
            } else {
                startActivity(new Intent(this, MoveActivity.class).putExtra("resumeLevel", true));
            }

        } else {
            // The new-run path needs all three extras. The level's segments and program arrive as
            // separate extras and are reattached to the level here before it is started.
            if (getIntent().hasExtra("currentLevel") && getIntent().hasExtra("segments") && getIntent().hasExtra("program")) {
                ProgramLevel currentLevel = getIntent().getExtras().getParcelable("currentLevel");
                currentLevel.segments = getIntent().getParcelableArrayListExtra("segments");
                currentLevel.program = getIntent().getExtras().getParcelable("program");

                if (getIntent().hasExtra("isFreeRun") && getIntent().getBooleanExtra("isFreeRun", false)) {
                    startActivity(new Intent(this, JustRunMoveActivity.class).putExtra("navigation", "forward"));
                } else {
                    Intent i = new Intent(this, MoveActivity.class);
                    // Only the presence of isTreadmillOn is checked; when present it is forwarded
                    // as true whatever its value.
                    if (getIntent().hasExtra("isTreadmillOn"))
                        i.putExtra("isTreadmillOn", true);
                    i.putExtra("navigation", "forward");
                    startActivity(i);
                }

                // Starts the rebuilt level after the move screen has been requested.
                MobiefitActivityManager.getInstance().start(currentLevel, true, true);
            } else {
                // Missing extras close the countdown screen with an error message instead of
                // starting a run.
                Toast.makeText(this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }


    /**
     * The number counted down from, used both when building and when starting the animation.
     */
    private int getStartCount() {
        return 6;
    }


}
