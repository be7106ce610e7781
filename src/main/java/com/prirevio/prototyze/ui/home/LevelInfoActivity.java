/*
 * Shows the details of one program session: its date, name, total duration, per-intensity
 * durations and weight bars, description, and a start button. onCreate binds views, sets up the
 * toolbar, and formats the date extra. It then requests the level asynchronously from intent
 * extras, and updateUi fills the screen when the callback returns. The start button opens either
 * the run setup screen or the counter screen, depending on a stored preference, passing the level,
 * its segments and its program. A successful result for request code START_ACTIVITY opens
 * MoveActivity and starts the activity manager with the current level.
 */
package com.prirevio.prototyze.ui.home;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.run.CounterActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.move.MoveActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LevelInfoActivity extends AppCompatActivity {
    private static final String TAG = LevelInfoActivity.class.getSimpleName();
    /**
     * Request code matched in onActivityResult; only a RESULT_OK for this code leads on to the
     * move screen.
     */
    private static final int START_ACTIVITY = 1;
    private TextViewWithFont mLevelDetailsSessionDate;
    private TextViewWithFont mName;
    private TextViewWithFont mDuration;
    private TextViewWithFont mCurrentLevelLabel;
    /**
     * Read from the intent. updateUi uses it for the C242K title format and the total session
     * count, so for levels other than rest or strength days it must be present or equals throws.
     */
    private String mProgramShortcode;
    /**
     * Set only by the ordinary level lookup, not the strength-training path; while it is null the
     * start button does nothing.
     */
    private ProgramLevel mCurrentProgramLevel;
    //TextView
    private TextViewWithFont mSegmentNameOne;
    /**
     * The four name and duration slots map in order to the warm-up, low, moderate and high
     * intensity rows, following the view ids bound in initViews.
     */
    private TextViewWithFont mSegmentNameTwo;
    private TextViewWithFont mSegmentNameThree;
    private TextViewWithFont mSegmentNameFour;
    private TextViewWithFont mSegmentDurationOne;
    private TextViewWithFont mSegmentDurationTwo;
    private TextViewWithFont mSegmentDurationThree;
    private TextViewWithFont mSegmentDurationFour;
    // Toolbar
    private TextViewWithFont mToolBarTittle;
    //SeekBar
    private SeekBar mHighSeekBar;
    /**
     * The seekbars only display weightage; their touch listeners keep the user from changing them.
     */
    private SeekBar mLowSeekBar;
    private SeekBar mModSeekBar;
    private SeekBar mWarmUpSeekBar;
    //Desc
    private TextViewWithFont mLevelDesc;
    //start button
    private ButtonWithFont mStartButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews must run before setDate and getCurrentLevel, because both write to the views
        // it binds.
        setContentView(R.layout.activity_level_info);
        initViews();
        setToolBar();
        setDate();
        getCurrentLevel();

    }

    //get the string from intent and set date to text view
    private void setDate() {
        // With no "date" extra the label is left as the layout sets it; an extra holding null
        // shows "skipped".
        if (getIntent().hasExtra("date")) {
            Date date = (Date) getIntent().getSerializableExtra("date");

            //if date is null then set skipped
            if (date == null) {
                mLevelDetailsSessionDate.setText("skipped");
                //If date is coming then parse from date format
            } else {
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                // Calendar.MONTH is zero-based, which matches the index getMonthForInt expects.
                // Day 5 with MONTH 2 prints "5", the third month name from the default locale,
                // then the year.
                int day = cal.get(Calendar.DATE);
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);


                mLevelDetailsSessionDate.setText("" + day + " " + getMonthForInt(month) + " " + year);
            }
        }
    }


    //Get month from input integer value
    private String getMonthForInt(int num) {
        // Index checks stop at 11 because getMonths() returns a thirteenth entry, which is empty
        // for the Gregorian calendar. Any index outside 0-11 returns the literal "wrong".
        String month = "wrong";
        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] months = dfs.getMonths();
        if (num >= 0 && num <= 11) {
            month = months[num];
        }
        return month;
    }

    //get the current level of the program and the program shortcode
    private void getCurrentLevel() {
        // shortCode defaults to "" so the equals check below cannot fail on a missing extra. id
        // stays 0 without an "id" extra.
        String shortCode = "";
        long id = 0;
        if (getIntent().hasExtra("shortcode")) {
            shortCode = getIntent().getStringExtra("shortcode");
        }
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", 1);
        }
        if (getIntent().hasExtra("programShortcode")) {
            mProgramShortcode = getIntent().getStringExtra("programShortcode");
        }
        if (getIntent().hasExtra("mProgramLevelId")) {
            int mProgramLevel = getIntent().getIntExtra("mProgramLevelId", 0);
        }


        // Strength-training sessions load their info by program shortcode and id and only render
        // it. The level is not stored, so the start button stays inert for them.
        if (shortCode.equals("STRENGTH_TRAINING")) {
            ProgramManager.getInstance().getStrengthTrainingInfo(mProgramShortcode, id, new GenericCallback<ProgramLevel>() {
                @Override
                public void onRequestSuccess(ProgramLevel data) {
                    updateUi(data);
                }

                @Override
                public void onRequestFailure(Throwable e, String data) {
                    Log.i(TAG, "Error:" + data);
                }
            });
        } else {
            // The level id is read from the extras with getInt, which yields 0 when the key is
            // absent; the result is kept so the start button can use it.
            UserProgramManager.instance.getLevel(getIntent().getStringExtra("programShortcode"), getIntent().getExtras().getInt("mProgramLevelId"), new GenericCallback<ProgramLevel>() {
                @Override
                public void onRequestSuccess(ProgramLevel data) {
                    mCurrentProgramLevel = data;
                    updateUi(data);
                }

                @Override
                public void onRequestFailure(Throwable e, String data) {
                    Log.i(TAG, "Error:" + data);
                }
            });
        }
    }

    /**
     * The built-in title is blanked because the custom mToolBarTittle view inside the toolbar
     * shows the title.
     */
    private void setToolBar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_level_details);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.theme_pink)));
    }

    //Initialize Views here
    private void initViews() {
        mLevelDetailsSessionDate = (TextViewWithFont) findViewById(R.id.level_details_session_date);
        mToolBarTittle = (TextViewWithFont) findViewById(R.id.toolbar_tittle_level_details);
        mName = (TextViewWithFont) findViewById(R.id.level_details_name);
        mDuration = (TextViewWithFont) findViewById(R.id.level_details_duration);
        mCurrentLevelLabel = (TextViewWithFont) findViewById(R.id.level_details_session);

        mSegmentNameOne = (TextViewWithFont) findViewById(R.id.level_details_warm_up_hint);
        mSegmentNameTwo = (TextViewWithFont) findViewById(R.id.level_details_low_intensity_hint);
        mSegmentNameThree = (TextViewWithFont) findViewById(R.id.level_details_mod_intensity_hint);
        mSegmentNameFour = (TextViewWithFont) findViewById(R.id.level_details_high_intensity_hint);

        mSegmentDurationOne = (TextViewWithFont) findViewById(R.id.level_details_warm_up_duration);
        mSegmentDurationTwo = (TextViewWithFont) findViewById(R.id.level_details_low_intensity_duration);
        mSegmentDurationThree = (TextViewWithFont) findViewById(R.id.level_details_mod_intensity_duration);
        mSegmentDurationFour = (TextViewWithFont) findViewById(R.id.level_details_high_intensity_duration);

        mLevelDesc = (TextViewWithFont) findViewById(R.id.level_details_desc);
        mStartButton = (ButtonWithFont) findViewById(R.id.level_info_go_to_move_screen);


        mWarmUpSeekBar = (SeekBar) findViewById(R.id.level_details_warm_up_seekbar);
        mLowSeekBar = (SeekBar) findViewById(R.id.level_details_low_intensity_seekbar);
        mModSeekBar = (SeekBar) findViewById(R.id.level_details_mod_intensity_seekbar);
        mHighSeekBar = (SeekBar) findViewById(R.id.level_details_high_intensity_seekbar);


        // Returning true consumes every touch, so the bars cannot be dragged and show only the
        // values set in updateUi.
        mWarmUpSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mLowSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mModSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mHighSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Does nothing until a level has loaded. When the "dontShowRunSetup" preference is true it
        // goes straight to CounterActivity; otherwise it goes to RunSetupActivity. The segments
        // list is cast to ArrayList for the parcelable extra, so it must actually be an ArrayList
        // or the cast throws.
        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mCurrentProgramLevel == null) {
                    return;
                }
                Intent intent;

                if(SharedPreferenceManager.singleton().getBoolean("dontShowRunSetup")) {
                    intent=new Intent(LevelInfoActivity.this, CounterActivity.class);
                }

                else{
                    intent=new Intent(LevelInfoActivity.this, RunSetupActivity.class);
                }
                intent.putExtra("currentLevel", mCurrentProgramLevel);
                intent.putParcelableArrayListExtra("segments", (ArrayList<? extends Parcelable>) mCurrentProgramLevel.segments);
                intent.putExtra("program", mCurrentProgramLevel.program);
                startActivity(intent);

            }
        });

    }

    //back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves exactly like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    //update UI of views here
    private void showTotalSessionDuration(List<ProgramSegment> segments) {
        // Sums goalDuration over all segments; an empty list gives 0. For example, 300 and 600 sum
        // to 900, which the CommonUtilities helpers split into minute and second parts for
        // display.
        int sessionDuration = 0;
        for (int i = 0; i < segments.size(); i++) {
            sessionDuration += segments.get(i).goalDuration;
        }
        mDuration.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(sessionDuration), CommonUtilities.getSeconds(sessionDuration)));
    }


    private void updateUi(ProgramLevel programLevel) {


        //update  name text views
        if (programLevel.shortcode.equals("REST_DAY") || programLevel.shortcode.equals("STRENGTH_TRAINING")) {
            findViewById(R.id.btn_layout).setVisibility(View.GONE);
            findViewById(R.id.progress_bars_layuot).setVisibility(View.GONE);
            findViewById(R.id.level_details_day_details).setVisibility(View.GONE);
            mToolBarTittle.setText(programLevel.name);
            mName.setText(programLevel.name);

        } else {

            // C242K titles show week and a day computed by ProgramUtils.getDay from week and day.
            // Other programs show the week as the level and the day as the session.
            if (mProgramShortcode.equals("C242K")) {
                mToolBarTittle.setText(getString(R.string.Week) + " " + String.valueOf(programLevel.week) + ", " + getString(R.string.Day) + " " + ProgramUtils.getDay(programLevel.week, programLevel.day));
            } else {
                //update tool bar
                mToolBarTittle.setText(getString(R.string.Level) + " " + String.valueOf(programLevel.week) + ", " + getString(R.string.Session) + " " + String.valueOf(programLevel.day));

            }
            mName.setText(programLevel.name);

        }
        //update description
        mLevelDesc.setText(programLevel.description);

        //update duration here
        showTotalSessionDuration(programLevel.segments);


        // One duration total and one weightage total for each of the four display rows, filled by
        // the loop below.
        float warmUpWeightage = 0;
        int warmUpDuration = 0;
        //low sets
        int lowDuration = 0;
        float lowWeightage = 0;
        //mod sets
        int modDuration = 0;
        float modWeightage = 0;
        //high sets
        int highDuration = 0;
        float highWeightage = 0;
        for (int i = 0; i < programLevel.segments.size(); i++) {

            //check the type of segment and add sums of duration and calculation the percentage weightage
            String segmentShortCode = programLevel.segments.get(i).shortcode;
            // Each segment shortcode is mapped to a row, and a null shortcode would throw here.
            // Example: WARM_UP 300 at 20, HIGH_INTENSITY_RUN 600 at 50 and COOL_DOWN 300 at 30
            // give a warm-up row of 600 at 50 and a high row of 600 at 50.
            switch (segmentShortCode) {
                case "HIGH_INTENSITY_RUN":
                case "UPHILL_WALK":
                    highWeightage = highWeightage + (float) programLevel.segments.get(i).levelWeightagePercent;
                    highDuration = highDuration + programLevel.segments.get(i).goalDuration;
                    break;

                case "MODERATE_INTENSITY_JOG":
                case "WALKING_BACKWARDS":
                    modWeightage = modWeightage + (float) programLevel.segments.get(i).levelWeightagePercent;
                    modDuration = modDuration + programLevel.segments.get(i).goalDuration;
                    break;

                case "LOW_INTENSITY_JOG":
                case "BRISK_WALK":
                    lowWeightage = lowWeightage + (float) programLevel.segments.get(i).levelWeightagePercent;
                    lowDuration = lowDuration + programLevel.segments.get(i).goalDuration;
                    break;

                case "WALK":
                case "LIGHT_WALK":
                case "COOL_DOWN":
                case "WARM_UP":
                    warmUpWeightage = warmUpWeightage + (float) programLevel.segments.get(i).levelWeightagePercent;
                    warmUpDuration = warmUpDuration + programLevel.segments.get(i).goalDuration;
                    break;
                // Any unrecognised shortcode is counted in the first, warm-up row, so every
                // segment contributes to some bar.
                default:
                    warmUpWeightage = warmUpWeightage + (float) programLevel.segments.get(i).levelWeightagePercent;
                    warmUpDuration = warmUpDuration + programLevel.segments.get(i).goalDuration;
                    break;

            }
        }


        // Shows the session's level over the program's total, for example 4/27 when ProgramUtils
        // reports 27 sessions for the shortcode from the intent.
        mCurrentLevelLabel.setText(String.valueOf(programLevel.level) + "/" + String.valueOf(ProgramUtils.getTotalSessions(mProgramShortcode)));

        //segment labels and button text depend on whether this is a walk program
        if (ProgramUtils.getAllWalkPrograms().contains(programLevel.program.shortcode)) {
            mSegmentNameOne.setText(getString(R.string.Light_Walk));
            mSegmentNameTwo.setText(getString(R.string.Brisk_Walk));
            mSegmentNameThree.setText(getString(R.string.Walk_Backwards));
            mSegmentNameFour.setText(getString(R.string.Uphill_Walk));
            mStartButton.setText(getResources().getString(R.string.Go_To_Walk_Screen));
        } else {
            mSegmentNameOne.setText(getString(R.string.Walk));
            mSegmentNameTwo.setText(getString(R.string.Low_Intensity_Jog));
            mSegmentNameThree.setText(getString(R.string.Moderate_Intensity_Jog));
            mSegmentNameFour.setText(getString(R.string.High_Intensity_Run));
            mStartButton.setText(getResources().getString(R.string.Go_To_Run_Screen));
        }

        //first text view update here
        mSegmentDurationOne.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(warmUpDuration), CommonUtilities.getSeconds(warmUpDuration)) + " " + getString(R.string.mins));
        //second text view  update here
        mSegmentDurationTwo.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(lowDuration), CommonUtilities.getSeconds(lowDuration)) + " " + getString(R.string.mins));
        // third text view update here
        mSegmentDurationThree.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes((modDuration)), CommonUtilities.getSeconds((modDuration))) + " " + getString(R.string.mins));
        //forth text view update here
        mSegmentDurationFour.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(highDuration), CommonUtilities.getSeconds(highDuration)) + " " + getString(R.string.mins));

        //setting the progress values
        mWarmUpSeekBar.setProgress((int) warmUpWeightage);
        mLowSeekBar.setProgress((int) lowWeightage);
        mModSeekBar.setProgress((int) modWeightage);
        mHighSeekBar.setProgress((int) highWeightage);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only START_ACTIVITY with RESULT_OK acts: it opens MoveActivity with navigation "forward"
        // and starts the activity manager on the current level. Other codes and results are
        // ignored.
        switch (requestCode) {

            case START_ACTIVITY:
                if (resultCode == RESULT_OK) {
                    Intent startMoveActivity = new Intent(LevelInfoActivity.this, MoveActivity.class);
                    MobiefitActivityManager.getInstance();
                    MobiefitActivityManager.getInstance();
                    startActivity(startMoveActivity.putExtra("navigation", "forward"));
                    MobiefitActivityManager.getInstance().start(mCurrentProgramLevel, true, true);
                }
                break;
        }
    }




}
