/*
 * Runs the home "train now" screen. When the view is created, it asks the schedule manager for the
 * stored program's schedule, rest days included. It then finds the entry for the user's current
 * level and shows either a rest-day card or a session card, with date status, total duration and a
 * coloured segment bar. The schedule result is kept in shared fields (level list, current index,
 * current level, program, date), and the arrows, click handlers and later callbacks all read those
 * fields. Most taps therefore have no effect, or fall back to an error screen, until the schedule
 * callback has run. Session cards fetch full level details in a second asynchronous call before
 * the segments are drawn, and user progress and preferred days come from separate SDK calls.
 */
package com.prirevio.prototyze.ui.home.run;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.ScheduleManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.Schedule;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.dmplayer.activities.DMPlayerBaseActivity;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.fcm.FcmUtilis;
import com.prirevio.prototyze.ui.audio.AudioInstructionActivity;
import com.prirevio.prototyze.ui.dietplandetails.DietPlanActivity;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.LevelInfoActivity;
import com.prirevio.prototyze.ui.home.more.SettingsActivity;
import com.prirevio.prototyze.ui.home.schedule.FullScheduleWeekActivity;
import com.prirevio.prototyze.ui.move.MoveActivity;
import com.prirevio.prototyze.ui.program.ProgramProgressActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.selecttrainer.SelectTrainerActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.CustomSeekBar;
import com.prirevio.prototyze.ui.utils.ProgressView;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * One class listens for clicks on every control on the screen and tells them apart by view id in
 * onClick, so any new clickable view needs both a listener registered in setOnClickListeners and a
 * case in the switch.
 */
public class TrainNowFragment extends Fragment implements View.OnClickListener {

    /**
     * The rest-day card and the session card each have their own prev/next arrows, so the arrow
     * visibility helpers must update both left arrows together.
     */
    private ImageView mRestDayPrevSession;
    private ImageView mRestDayNextSession;

    private ImageView mPrevSession;
    private ImageView mNextSession;
    private CustomSeekBar mCustomSeekBar;
    private ImageView mSessionIcon;

    private TextViewWithFont mTrainerName;
    private TextViewWithFont mTrainNowAudio;
    private TextViewWithFont mSessionName;
    private TextViewWithFont mSessionTime;
    private TextViewWithFont mRestDayName;
    private TextViewWithFont mTrainNowSessions;
    private TextViewWithFont mSessionDate;
    private TextViewWithFont mRestDayDate;

    private ProgressView mProgressBar;

    private LinearLayout mTrainerLayout;
    private RelativeLayout mRestDayLayout;
    private RelativeLayout mProgressView;
    private RelativeLayout mAudioLayout;
    private RelativeLayout mSessionLayout;

    private ButtonWithFont mGotoMoveScreen;
    private ButtonWithFont mGotoInfoScreen;
    /**
     * Rebuilt from scratch on every updateUi call, so the segment bar never keeps segments from
     * the level shown before.
     */
    private ArrayList<CustomSeekBar.ProgressItem> progressItemList;
    private CustomSeekBar.ProgressItem mProgressItem;
    private RelativeLayout banner_lay;
    private TextViewWithFont mSchedule;

    /**
     * Filled in from the first schedule entry that carries a program, and replaced later by the
     * program on each fully loaded level. It stays null until the schedule arrives, and several
     * handlers check for that.
     */
    private Program mProgram;
    /**
     * Position in mLevelsList of the card on screen. The arrows move it by one, and it always
     * stays within 0 to size-1.
     */
    private int mCurrentLevelIndex;
    private int mCurrentLevel;
    /**
     * Level number the schedule reports for today, reset to 1 when it goes past the program's
     * total session count. It is used only to find the starting index.
     */
    private int mTodayLevel;
    private ProgramLevel mCurrentProgramLevel;
    private List<ProgramLevel> mLevelsList;
    /**
     * Date sent to the level info screen. It starts as the current moment and is then replaced by
     * the scheduled or completion date of the session card on screen, or null for an unscheduled
     * session.
     */
    private Date mDate;
    private List<Integer> mPreferredDaysList;
    /**
     * Copied from the level on screen so the info icon can ignore taps while a rest day is
     * showing.
     */
    private boolean mIsRestDay;

    /**
     * Screen width in pixels, used as the slide distance for the card animations.
     */
    private int mScreenWidth;
    private ImageView mInfoIcon;
    private ImageView mSettingsIcon;
    private ImageView mMusicIcon;
    private TextViewWithFont mYourDietPlan;
    /**
     * Static, so it is visible outside any single fragment instance. It holds the schedule error
     * message only between a failed load and the delayed jump to program selection.
     */
    public static String sErrorMsg;

    /**
     * The arguments bundle is left empty. All state comes from shared preferences and SDK managers
     * once the view is created.
     */
    public static TrainNowFragment newInstance() {
        Bundle args = new Bundle();
        TrainNowFragment fragment = new TrainNowFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up and listeners attached before the width is read, and the schedule
        // load waits for onViewCreated, so every field the callbacks touch is already bound.
        View view = inflater.inflate(R.layout.item_vp_select_program_fragment, container, false);
        initViews(view);
        setOnClickListeners();
        mScreenWidth = getDisplayWidth();
        return view;
    }

    /**
     * Asks the SDK whether the diet plan is available. A true answer opens the diet plan for the
     * current program's shortcode. False or null opens the upgrade screen instead. A failed
     * request leaves the screen as it is.
     */
    private void showDietPlanDetails() {
        ProgramManager.getInstance().getDietPlanVisibilityStatus(new GenericCallback<Boolean>() {
            @Override
            public void onRequestSuccess(Boolean objectToReturn) {

                // Needs mProgram to be set, because its shortcode goes into the intent; the
                // schedule callback sets it.
                if (objectToReturn != null && objectToReturn) {
                    // visible , can go to diet plan activity
                    startActivity(new Intent(getActivity(), DietPlanActivity.class)
                            .putExtra("shortcode", mProgram.shortcode));
                } else {
                    // Not visible, so redirect to the Go Pro screen.
                    startActivity(new Intent(getActivity(), GoProActivity.class));
                }
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {

            }
        });
    }

    private void setOnClickListeners() {
        mRestDayPrevSession.setOnClickListener(this);
        mRestDayNextSession.setOnClickListener(this);
        mPrevSession.setOnClickListener(this);
        mNextSession.setOnClickListener(this);
        mTrainerLayout.setOnClickListener(this);
        mTrainNowAudio.setOnClickListener(this);
        mGotoMoveScreen.setOnClickListener(this);
        mGotoInfoScreen.setOnClickListener(this);
        mMusicIcon.setOnClickListener(this);
        mProgressView.setOnClickListener(this);
        mSchedule.setOnClickListener(this);
        mInfoIcon.setOnClickListener(this);
        mSettingsIcon.setOnClickListener(this);
        mYourDietPlan.setOnClickListener(this);
        mAudioLayout.setOnClickListener(this);
    }

    /**
     * Binds every view once per view creation and chooses whether to show the audio update banner
     * from stored preference flags.
     */
    private void initViews(View view) {
        mInfoIcon = view.findViewById(R.id.infoIcon);
        mSessionIcon = view.findViewById(R.id.session_icon);
        mRestDayName = view.findViewById(R.id.txt_rest_day);
        mRestDayPrevSession = view.findViewById(R.id.rest_day_prev_session);
        mRestDayNextSession = view.findViewById(R.id.rest_day_next_session);

        mPrevSession = view.findViewById(R.id.prev_session);
        mNextSession = view.findViewById(R.id.nextSession);

        mCustomSeekBar = view.findViewById(R.id.custom_seek_bar_train_now);
        mRestDayDate = view.findViewById(R.id.rest_day_date);

        mSessionDate = view.findViewById(R.id.session_date);
        mSessionName = view.findViewById(R.id.session_name);
        mSessionTime = view.findViewById(R.id.session_time);

        mTrainerName = view.findViewById(R.id.trainer_name);
        mTrainNowAudio = view.findViewById(R.id.train_now_audio);

        mTrainNowSessions = view.findViewById(R.id.text_train_now_sessions);
        mProgressBar = view.findViewById(R.id.progressBar);

        mTrainerLayout = view.findViewById(R.id.train_now_your_trainer_layout);
        mRestDayLayout = view.findViewById(R.id.rest_day_card);
        mSessionLayout = view.findViewById(R.id.session_details);

        mProgressView = view.findViewById(R.id.yourProgressContainer);

        mGotoMoveScreen = view.findViewById(R.id.go_to_move_screen);
        mGotoInfoScreen = view.findViewById(R.id.go_to_info_screen);
        mMusicIcon = view.findViewById(R.id.musicIcon);
        mSchedule = view.findViewById(R.id.schedule);
        mSettingsIcon = view.findViewById(R.id.settingsIcon);
        banner_lay = view.findViewById(R.id.banner_lay);
        mYourDietPlan = view.findViewById(R.id.your_diet_plan);
        mAudioLayout = view.findViewById(R.id.train_now_audio_layout);
        // The banner background depends only on the program shortcode stored in preferences, so it
        // does not wait for the schedule.
        banner_lay.setBackground(ProgramUtils.getImageDrawable(getActivity(), SharedPreferenceManager.singleton().getString("program")));
        // Audio banner rules: if the audio files are not flagged as updated, the banner shows, and
        // the update notification fires only the first time, guarded by a saved flag. If they are
        // flagged as updated but no audio is present for the stored language and trainer, the
        // banner still shows. It is hidden only when the files are updated and present.
        if (!SharedPreferenceManager.singleton().getBoolean("is_audio_files_updated")) {
            mAudioLayout.setVisibility(View.VISIBLE);
            if (!SharedPreferenceManager.singleton().getBoolean("is_audio_notification_fired")) {
                FcmUtilis.showAndSaveUpdateAudio(getActivity());
                SharedPreferenceManager.singleton().save("is_audio_notification_fired", true);
            }
        } else if (!AudioPlayer.isAudioPresent("All", SharedPreferenceManager.singleton().getString("language_shortcode"), SharedPreferenceManager.singleton().getString("trainer_shortcode")) && SharedPreferenceManager.singleton().getBoolean("is_audio_files_updated")) {
            mAudioLayout.setVisibility(View.VISIBLE);
        } else {
            mAudioLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Sets a default date before the schedule request goes out, so mDate has a value even if
        // the info screen opens before a level is shown.
        getToDaysDate();
        getCurrentLevel();
        String trainer;
        // Chooses between two fixed trainer display names by checking whether the stored trainer
        // shortcode contains one substring. Any other shortcode, including an empty one, gets the
        // second name.
        if (SharedPreferenceManager.singleton().getString("trainer_shortcode").contains("Milind")) {
            trainer = "Milind Soman";
        } else {
            trainer = "Gul Panag";
        }
        mTrainerName.setText(trainer);
    }

    /**
     * Loads the schedule for the stored program, using its preferred training days, and on success
     * sets up all the state that navigation needs.
     */
    private void getCurrentLevel() {
        ScheduleManager.singleton().getScheduleWithRestDays(ProgramUtils.getPreferredDays(SharedPreferenceManager.singleton().getString("program")), SharedPreferenceManager.singleton().getString("program"), new GenericCallback<Schedule>() {
            @Override
            public void onRequestSuccess(Schedule objectToReturn) {
                // Must come before geIndex, because it sets mTodayLevel, which the index lookup
                // searches for.
                setCurrentLevel(objectToReturn);
                mLevelsList = objectToReturn.levels;
                mCurrentLevelIndex = geIndex(mLevelsList, mTodayLevel);
                // The program is taken from the level list, and the list can hold entries without
                // a program, so the first non-null one is used.
                mProgram = getProgram(mLevelsList);
                mCurrentProgramLevel = mLevelsList.get(mCurrentLevelIndex);
                // Action 0 means the card is shown with no slide animation, since nothing was on
                // screen before.
                showTodayWorkoutDetails(mCurrentProgramLevel, 0);
                setUserProgress();
                getPreferredDays(mProgram);
                // Arrow visibility is decided from the starting entry. The left arrows hide on
                // week 1 day 1 and reappear when the index is above 0. The next arrow shows unless
                // this level number equals the program's total sessions.
                removeLeftArrow(mCurrentLevelIndex);
                addRightArrow(mCurrentLevelIndex);
                addLeftArrow(mCurrentLevelIndex);
                removeRightArrow(mCurrentLevelIndex);

            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                sErrorMsg = errorMessage;
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        startActivity(new Intent(getActivity(), SelectProgramActivity
                                .class).putExtra("isError", true));
                        sErrorMsg = null;
                    }
                }, 500);
                Log.e("TrainNowFragment", errorMessage, error);
            }
        });
    }

    /**
     * Uses the program's total session count as the upper bound. For example, with 36 sessions a
     * reported current level of 37 resets both today's and the current level to 1, while 12 is
     * used as is.
     */
    private void setCurrentLevel(Schedule objectToReturn) {

        int temp = ProgramUtils.getTotalSessions(SharedPreferenceManager.singleton().getString("program"));
        if (objectToReturn.currentLevel > temp) {
            mTodayLevel = 1;
            mCurrentLevel = 1;
        } else {
            mTodayLevel = objectToReturn.currentLevel;
            mCurrentLevel = objectToReturn.currentLevel;
        }
    }

    /**
     * Returns the program of the first level that has one, or null if none do. The callers that
     * follow use mProgram without a null check.
     */
    private Program getProgram(List<ProgramLevel> mLevelsList) {
        for (ProgramLevel mProgramLevel : mLevelsList) {
            if (mProgramLevel.program != null) {
                return mProgramLevel.program;
            }
        }
        return null;
    }

    /**
     * Stores the program's preferred training days when the request succeeds. A failure only logs,
     * leaving the previous list in place.
     */
    private void getPreferredDays(Program mProgram) {

        ProgramManager.getInstance().getPreferredDays(mProgram.id, new GenericCallback<List<Integer>>() {
            @Override
            public void onRequestSuccess(List<Integer> objectToReturn) {
                mPreferredDaysList = objectToReturn;
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                Log.i("TrainNowFragment", "");
            }
        });
    }

    /**
     * Linear search for the first entry whose level number matches. If nothing matches, it returns
     * 0 rather than -1, so the caller always gets a valid index into a non-empty list. Example:
     * with level numbers [1, 2, 3] and target 3 the result is 2; with target 5 it is 0.
     */
    private int geIndex(List<ProgramLevel> mLevelsList, int mProgramLevelId) {
        for (int i = 0; i < mLevelsList.size(); i++) {
            if (mLevelsList.get(i).level == mProgramLevelId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Action tells how the card arrives: 0 shows it directly, 1 (next) slides it in from the
     * right, and any other value (previous passes -1) slides it in from the left.
     */
    private void showTodayWorkoutDetails(final ProgramLevel mCurrentProgramLevel, final int action) {
        Log.i("TrainNowFragment", "" + mCurrentProgramLevel.scheduleDate);
        mIsRestDay = mCurrentProgramLevel.restDay;
        if (mCurrentProgramLevel.restDay) {
            mInfoIcon.setVisibility(View.GONE);
            // A rest-day entry with the strength training shortcode shows its own name and an info
            // button. A plain rest day gets a fixed label, and its button is hidden but keeps its
            // layout space.
            if (mCurrentProgramLevel.shortcode != null && mCurrentProgramLevel.shortcode.equalsIgnoreCase("STRENGTH_TRAINING")) {
                mRestDayName.setText(mCurrentProgramLevel.name);
                mGotoInfoScreen.setVisibility(View.VISIBLE);
                mGotoInfoScreen.setText(getActivity().getResources().getString(R.string.strength_training_info));
            } else {
                mRestDayName.setText("REST DAY");
                mGotoInfoScreen.setVisibility(View.INVISIBLE);
            }
            if (action == 0) {
                showRestDayCard();
            } else if (action == 1) {
                animateToLeft(mSessionLayout, mRestDayLayout);
            } else {
                animateToRight(mRestDayLayout, mSessionLayout);
            }
        } else {
            mInfoIcon.setVisibility(View.VISIBLE);

            if (action == 0) {
                showProgramDetailsCard();
            } else if (action == 1) {
                animateToLeft(mRestDayLayout, mSessionLayout);
            } else {
                animateToRight(mSessionLayout, mRestDayLayout);
            }

            // Session cards need the full level with its segments, which the schedule entry may
            // not carry, so the duration and segment bar are drawn later in the getLevel callback.
            getLevel();
        }
        showProperDate(mCurrentProgramLevel);
    }

    /**
     * Dates are compared by formatting both as day-month-year strings, so time of day is ignored:
     * a level scheduled for 07:00 today matches "now" at 21:30 and shows as today.
     */
    private void showProperDate(ProgramLevel mCurrentProgramLevel) {
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        if (mCurrentProgramLevel.restDay) {
            // Cleared first so that a rest day without a schedule date does not keep the previous
            // card's date text.
            mRestDayDate.setText("");
            if (mCurrentProgramLevel.scheduleDate != null) {
                if (df.format(mCurrentProgramLevel.scheduleDate).equals(df.format(new Date()))) {
                    mRestDayDate.setText("TODAY");
                    mSessionIcon.setImageResource(0);
                } else {
                    mRestDayDate.setText(df.format(mCurrentProgramLevel.scheduleDate));
                    mSessionIcon.setImageResource(0);
                }
            }

        } else {
            // A completed session shows the completion date and passes it on to the info screen;
            // the branches below are not checked.
            if (mCurrentProgramLevel.doneStatus) {
                mSessionIcon.setImageResource(R.drawable.ic_session_done);
                mSessionDate.setText(String.format(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_done_on), df.format(mCurrentProgramLevel.completionDate)));
                mDate = mCurrentProgramLevel.completionDate;
            } else {

                // Neither date is set, so the session is shown as unscheduled and no date goes to
                // the info screen.
                if (mCurrentProgramLevel.completionDate == null && mCurrentProgramLevel.scheduleDate == null) {
                    mSessionIcon.setImageResource(R.drawable.ic_session_unscheduled);
                    mSessionDate.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_not_scheduled));
                    mDate = null;
                }

                // Scheduled but never attempted: the icon and text depend on whether the scheduled
                // day is today.
                if (mCurrentProgramLevel.completionDate == null && mCurrentProgramLevel.scheduleDate != null) {
                    if (df.format(mCurrentProgramLevel.scheduleDate).equals(df.format(new Date()))) {
                        mSessionIcon.setImageResource(R.drawable.ic_session_today);
                        mSessionDate.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_today));
                    } else {
                        mSessionIcon.setImageResource(R.drawable.ic_session_scheduled);
                        mSessionDate.setText(String.format(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_scheduled_for), df.format(mCurrentProgramLevel.scheduleDate)));
                    }

                    mDate = mCurrentProgramLevel.scheduleDate;
                }
                // An attempted session that is not done: the day compared with today is the
                // scheduled date when there is one, and the completion date otherwise. The text
                // always shows the completion date as the last attempt.
                if (mCurrentProgramLevel.completionDate != null && (mCurrentProgramLevel.scheduleDate == null || mCurrentProgramLevel.scheduleDate != null)) {
                    Date date;
                    if (mCurrentProgramLevel.scheduleDate == null) {
                        date = mCurrentProgramLevel.completionDate;
                    } else {
                        date = mCurrentProgramLevel.scheduleDate;
                    }

                    if (df.format(date).equals(df.format(new Date()))) {
                        mSessionIcon.setImageResource(R.drawable.ic_session_today);
                        mSessionDate.setText(String.format(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_last_tried_on), df.format(mCurrentProgramLevel.completionDate)));
                        mDate = mCurrentProgramLevel.completionDate;
                    } else {
                        mSessionIcon.setImageResource(R.drawable.ic_session_past);
                        mSessionDate.setText(String.format(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_last_tried_on), df.format(mCurrentProgramLevel.completionDate)));
                        mDate = mCurrentProgramLevel.completionDate;
                    }
                    mDate = mCurrentProgramLevel.completionDate;
                }
            }
        }
    }

    /**
     * Wraps the current moment in a Calendar and reads it straight back, so mDate ends up as the
     * current date and time.
     */
    private void getToDaysDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        mDate = calendar.getTime();
    }

    /**
     * Fills the session card from a fully loaded level: the week/day title, the total duration,
     * and one bar segment per level segment, in list order.
     */
    private void updateUi(ProgramLevel currentProgramLevel) {
        // For the program with shortcode "C242K", the displayed day number comes from
        // ProgramUtils.getDay(week, day) rather than the raw day. Every other program shows the
        // raw day.
        if (currentProgramLevel.program != null && currentProgramLevel.program.shortcode.equals("C242K")) {
            mSessionName.setText(MobiefitRun.getInstance().getResources().getString(R.string.week_label) + " " + currentProgramLevel.week + " - " + MobiefitRun.getInstance().getResources().getString(R.string.day_label) + " " + ProgramUtils.getDay(currentProgramLevel.week, currentProgramLevel.day));
        } else {
            mSessionName.setText(MobiefitRun.getInstance().getResources().getString(R.string.week_label) + " " + currentProgramLevel.week + " - " + MobiefitRun.getInstance().getResources().getString(R.string.day_label) + " " + currentProgramLevel.day);
        }
        progressItemList = new ArrayList<>();
        showTotalSessionDuration(currentProgramLevel.segments);
        // Each segment's width on the bar is its levelWeightagePercent. Low, moderate and high
        // intensity get their own colours. Walk, cool down and any other shortcode all share the
        // walk colour.
        for (int i = 0; i < currentProgramLevel.segments.size(); i++) {
            if (currentProgramLevel.segments.get(i).shortcode.equals("LOW_INTENSITY_JOG")) {
                mProgressItem = new CustomSeekBar.ProgressItem();
                mProgressItem.setProgressItemPercentage(currentProgramLevel.segments.get(i).levelWeightagePercent);
                mProgressItem.setColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.train_now_segment_low));
                progressItemList.add(mProgressItem);
            } else if (currentProgramLevel.segments.get(i).shortcode.equals("MODERATE_INTENSITY_JOG")) {
                mProgressItem = new CustomSeekBar.ProgressItem();
                mProgressItem.setProgressItemPercentage(currentProgramLevel.segments.get(i).levelWeightagePercent);
                mProgressItem.setColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.train_now_segment_moderate));
                progressItemList.add(mProgressItem);
            } else if (currentProgramLevel.segments.get(i).shortcode.equals("HIGH_INTENSITY_RUN")) {
                mProgressItem = new CustomSeekBar.ProgressItem();
                mProgressItem.setProgressItemPercentage(currentProgramLevel.segments.get(i).levelWeightagePercent);
                mProgressItem.setColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.train_now_segment_high));
                progressItemList.add(mProgressItem);
            } else if (currentProgramLevel.segments.get(i).shortcode.equals("WALK")) {
                mProgressItem = new CustomSeekBar.ProgressItem();
                mProgressItem.setProgressItemPercentage(currentProgramLevel.segments.get(i).levelWeightagePercent);
                mProgressItem.setColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.train_now_segment_walk));
                progressItemList.add(mProgressItem);
            } else if (currentProgramLevel.segments.get(i).shortcode.equals("COOL_DOWN")) {
                mProgressItem = new CustomSeekBar.ProgressItem();
                mProgressItem.setProgressItemPercentage(currentProgramLevel.segments.get(i).levelWeightagePercent);
                mProgressItem.setColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.train_now_segment_walk));
                progressItemList.add(mProgressItem);
            } else {
                mProgressItem = new CustomSeekBar.ProgressItem();
                mProgressItem.setProgressItemPercentage(currentProgramLevel.segments.get(i).levelWeightagePercent);
                mProgressItem.setColor(ContextCompat.getColor(MobiefitRun.getInstance(), R.color.train_now_segment_walk));
                progressItemList.add(mProgressItem);
            }
        }
        // The new list is handed to the bar and it is asked to redraw right away, since the data
        // change alone does not repaint it.
        mCustomSeekBar.initData(progressItemList);
        mCustomSeekBar.invalidate();

    }

    /**
     * Adds up goalDuration over every segment. The total goes to CommonUtilities for its minute
     * and second parts, and the result is shown with a minutes suffix. An empty segment list shows
     * a total of 0.
     */
    private void showTotalSessionDuration(List<ProgramSegment> segments) {
        int totalDuration = 0;
        for (int i = 0; i < segments.size(); i++) {
            totalDuration = totalDuration + segments.get(i).goalDuration;
        }
        mSessionTime.setText(CommonUtilities.getMinSec(CommonUtilities.getMinutes(totalDuration), CommonUtilities.getSeconds(totalDuration)) + " " + MobiefitRun.getInstance().getResources().getString(R.string.session_minutes_suffix));
    }


    @Override
    public void onClick(View view) {
        // The info button and the move button both open the level info screen. The info icon does
        // so only when the card on screen is not a rest day.
        switch (view.getId()) {
            case R.id.go_to_info_screen:
                goToInfoScreen();
                break;
            case R.id.go_to_move_screen:
                goToInfoScreen();
                break;
            case R.id.infoIcon:
                if (!mIsRestDay) {
                    goToInfoScreen();
                }
                break;
            case R.id.musicIcon:
                AppAnalyticsHelper.singleton().actionTNHomeMusicPlayer();
                startActivity(new Intent(getActivity(), DMPlayerBaseActivity.class));
                break;
            case R.id.rest_day_next_session:
            // Both next arrows share this path. With no schedule loaded, the user is sent to
            // program selection. Otherwise the index moves up by one unless it is already the last
            // entry; for example, index 4 of 10 becomes 5, and 9 stays 9.
            case R.id.nextSession:
                AppAnalyticsHelper.singleton().actionTNMoveNextPrevSegment();
                if (mLevelsList == null || mLevelsList.isEmpty()) {
                    startSelectPgmActivity();
                    return;
                }

                // Only advance while a following level exists
                if (mCurrentLevelIndex < mLevelsList.size() - 1) {
                    mCurrentLevelIndex++;
                    mCurrentProgramLevel = mLevelsList.get(mCurrentLevelIndex);
                    showTodayWorkoutDetails(mLevelsList.get(mCurrentLevelIndex), 1);
                }
                // The next arrow's visibility is left alone here. It hides only when the new
                // entry's level number equals the program's total session count.
                addLeftArrow(mCurrentLevelIndex);
                removeRightArrow(mCurrentLevelIndex);
                break;
            case R.id.prev_session:
            // With no schedule loaded, the previous arrows do nothing. Otherwise the index moves
            // down by one, and stops at 0.
            case R.id.rest_day_prev_session:
                AppAnalyticsHelper.singleton().actionTNMoveNextPrevSegment();
                if (mLevelsList == null || mLevelsList.isEmpty()) {
                    break;
                }
                if (mCurrentLevelIndex > 0) {
                    mCurrentLevelIndex--;
                    mCurrentProgramLevel = mLevelsList.get(mCurrentLevelIndex);
                    showTodayWorkoutDetails(mLevelsList.get(mCurrentLevelIndex), -1);
                }
                // The next arrow shows again unless the entry now on screen is the program's final
                // level.
                removeLeftArrow(mCurrentLevelIndex);
                addRightArrow(mCurrentLevelIndex);
                break;
            case R.id.schedule:
                AppAnalyticsHelper.singleton().actionFullSchedule();
                // The schedule and progress screens both need the program shortcode, so taps on
                // them are ignored until the schedule has loaded.
                if (mProgram != null) {
                    startActivity(new Intent(getActivity(), FullScheduleWeekActivity.class).putExtra("programshortcode", mProgram.shortcode));
                }
                break;
            case R.id.settingsIcon:
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            case R.id.train_now_audio:
            case R.id.train_now_audio_layout:
                AppAnalyticsHelper.singleton().actionAudioCues();
                startActivity(new Intent(getActivity(), AudioInstructionActivity.class));
                break;
            case R.id.train_now_your_trainer_layout:
                AppAnalyticsHelper.singleton().actionSelTrainer();
                startActivity(new Intent(getActivity(), SelectTrainerActivity.class)
                        .putExtra("shortcode", SharedPreferenceManager.singleton().getString("program")).putExtra("backEnabled", true));
                break;
            case R.id.yourProgressContainer:
                AppAnalyticsHelper.singleton().actionProgProgress();
                if (mProgram != null) {
                    startActivity(new Intent(getActivity(), ProgramProgressActivity.class)
                            .putExtra("PROGRAM_SHORT_CODE", mProgram.shortcode));
                }
                break;
            case R.id.your_diet_plan:
                // Diet plan visibility is checked on the server before any screen opens, so which
                // screen opens depends on the callback.
                showDietPlanDetails();
                AppAnalyticsHelper.singleton().actionDietButtonClicked();
                break;
        }

    }

    /**
     * Opens the level info screen with the program, the level shortcode, the level number, its id
     * and mDate. It does nothing if the schedule or level has not loaded yet.
     */
    private void goToInfoScreen() {
        if (mProgram == null || mCurrentProgramLevel == null) {
            return;
        }
        startActivity(new Intent(getActivity(), LevelInfoActivity.class)
                .putExtra("programShortcode", mProgram.shortcode).putExtra("shortcode", mCurrentProgramLevel.shortcode)
                .putExtra("mProgramLevelId", mCurrentProgramLevel.level).putExtra("date", mDate).putExtra("id", mCurrentProgramLevel.id));
    }

    /**
     * Used when navigation finds no schedule. It shows the generic program error toast and opens
     * program selection with the error flag set.
     */
    private void startSelectPgmActivity() {
        Toast.makeText(getActivity(), getString(R.string.train_now_program_error), Toast.LENGTH_LONG).show();
        startActivity(new Intent(getActivity(), SelectProgramActivity
                .class).putExtra("isError", true));
    }

    /**
     * Hides the next arrow on the last level, which is found by comparing the entry's level number
     * with the program's total sessions; for example, level 36 of 36 hides it. Entries without a
     * program are left unchanged.
     */
    private void removeRightArrow(int mCurrentLevelIndex) {
        ProgramLevel pgmlevel = mLevelsList.get(mCurrentLevelIndex);
        if (pgmlevel.program != null && pgmlevel.level == ProgramUtils.getTotalSessions(pgmlevel.program.shortcode)) {
            mNextSession.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The reverse of removeRightArrow: the next arrow shows for any entry with a program whose
     * level number is below the total, for example level 35 of 36.
     */
    private void addRightArrow(int mCurrentLevelIndex) {
        ProgramLevel pgmlevel = mLevelsList.get(mCurrentLevelIndex);
        if (pgmlevel.program != null && pgmlevel.level != ProgramUtils.getTotalSessions(pgmlevel.program.shortcode)) {
            mNextSession.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The left arrows on both cards hide only on week 1 day 1, whatever the index.
     */
    private void removeLeftArrow(int mCurrentLevelIndex) {
        ProgramLevel pgmlevel = mLevelsList.get(mCurrentLevelIndex);
        if (pgmlevel.day == 1 && pgmlevel.week == 1) {
            mPrevSession.setVisibility(View.INVISIBLE);
            mRestDayPrevSession.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows both left arrows whenever some entry comes before the current index. Calls to
     * removeLeftArrow that follow can still hide them on week 1 day 1.
     */
    private void addLeftArrow(int mCurrentLevelIndex) {
        if (mCurrentLevelIndex > 0) {
            mPrevSession.setVisibility(View.VISIBLE);
            mRestDayPrevSession.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When request code 1 comes back OK, the move screen opens in the forward direction and
        // the SDK activity manager starts tracking the level on screen. Any exception from these
        // calls is dropped.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            try {
                getActivity().startActivity(new Intent(getActivity(), MoveActivity.class).putExtra("navigation", "forward"));
                MobiefitActivityManager.getInstance().start(mCurrentProgramLevel, true, true);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Fetches the full level for the current index. On success it replaces the current level,
     * level number and program with the fetched values and draws the session details. A failure
     * only logs, so the previous segment bar stays on screen.
     */
    private void getLevel() {
        UserProgramManager.instance.getLevel(mProgram, mLevelsList.get(mCurrentLevelIndex).level,
                new GenericCallback<ProgramLevel>() {
                    @Override
                    public void onRequestSuccess(ProgramLevel objectToReturn) {
                        mCurrentProgramLevel = objectToReturn;
                        mCurrentLevel = mCurrentProgramLevel.level;
                        mProgram = mCurrentProgramLevel.program;
                        updateUi(mCurrentProgramLevel);
                    }

                    @Override
                    public void onRequestFailure(Throwable error, String errorMessage) {
                        Log.i("TrainNowFragment", errorMessage);
                    }
                });
    }

    /**
     * Requests the program's completion statistics as a map. It shows "completed/total", for
     * example "12/36", and sets the progress bar goal to the total and its progress to the
     * completed count.
     */
    private void setUserProgress() {
        UserProgramManager.instance.getUserLevelDetails(String.valueOf(mProgram.shortcode), new GenericCallback() {
            @Override
            public void onRequestSuccess(Object objectToReturn) {
                Log.i("TrainNowFragment", objectToReturn.toString());
                // The result is cast to a map of Integer values and unboxed straight away, so all
                // three keys are expected to be present.
                HashMap<String, Integer> map = (HashMap<String, Integer>) objectToReturn;
                int totalSessions = map.get("program_total_levels");
                int completedSessions = map.get("user_completed_levels");
                int userProgress = map.get("user_completed_percentage");
                mTrainNowSessions.setText(String.valueOf(completedSessions) + "/" + String.valueOf(totalSessions));
                mProgressBar.setGoal(totalSessions);

                Log.i("TrainNowFragment", "UserProgress::" + userProgress);
                mProgressBar.setGoal(totalSessions);
                mProgressBar.setProgress(completedSessions);
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                Log.i("TrainNowFragment", error.toString());
                error.printStackTrace();
            }
        });
    }

    /**
     * Swaps the cards with no animation; used for the first card shown after the schedule loads.
     */
    private void showRestDayCard() {
        mRestDayLayout.setVisibility(View.VISIBLE);
        mSessionLayout.setVisibility(View.GONE);
    }

    private void showProgramDetailsCard() {
        mSessionLayout.setVisibility(View.VISIBLE);
        mRestDayLayout.setVisibility(View.GONE);
    }

    /**
     * Slides the outgoing card left by the screen width over 500 ms. When that starts, the
     * incoming card is made visible and slides from +width to 0 over the same 500 ms. Example: at
     * 1080 px the outgoing card goes 0 to -1080 while the incoming one goes 1080 to 0.
     */
    private void animateToLeft(final View outgoingView, final View incomingView) {
        outgoingView.animate().translationX(-mScreenWidth).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                incomingView.setVisibility(View.VISIBLE);
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(incomingView, View.TRANSLATION_X, mScreenWidth, 0);
                transAnimation.setDuration(500);
                transAnimation.setRepeatCount(0);
                transAnimation.start();
            }
        }).start();
    }

    /**
     * The mirror of animateToLeft, but with the incoming view as the first parameter: the outgoing
     * card slides right by the screen width, and the incoming card moves from -width to 0 at the
     * same time.
     */
    private void animateToRight(final View incomingView, final View outgoingView) {
        outgoingView.animate().translationX(mScreenWidth).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                incomingView.setVisibility(View.VISIBLE);
                ObjectAnimator transAnimation = ObjectAnimator.ofFloat(incomingView, View.TRANSLATION_X, -mScreenWidth, 0);
                transAnimation.setDuration(500);
                transAnimation.setRepeatCount(0);
                transAnimation.start();
            }
        }).start();
    }

    /**
     * Reads the width from the host activity's default display, in pixels. It needs the fragment
     * to be attached, which holds during onCreateView.
     */
    private int getDisplayWidth() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }
}
