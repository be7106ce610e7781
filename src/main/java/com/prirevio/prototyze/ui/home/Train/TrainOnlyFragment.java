/*
 * Shows the home training screen for the user's current program: a horizontal schedule slider of
 * levels, a sliding panel with progress, trainer, diet and audio options, and a lower section that
 * shows either the chosen level's workout breakdown or a rest or strength-training card. After the
 * view is created, it asks ScheduleManager for the schedule with rest days. The success callback
 * fills mLevelsList, finds the list index of today's level, sets mProgram and
 * mCurrentProgramLevel, and then draws the progress, the type-specific labels and the slider. When
 * a different slider item is centred, by scrolling or by a tap, onCenterItemChanged replaces
 * mCurrentLevelIndex and mCurrentProgramLevel and redraws the lower section, and the click
 * handlers act on that level. Starting a session fetches the level's segments and opens the run
 * setup or counter screen, passing first through the audio download screen when audio is missing
 * and the network is up.
 */
package com.prirevio.prototyze.ui.home.Train;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.ScheduleManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.Schedule;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.fcm.FcmUtilis;
import com.prirevio.prototyze.ui.audio.AudioInstructionActivity;
import com.prirevio.prototyze.ui.audio.DownloadAudioFilesActivity;
import com.prirevio.prototyze.ui.dietplandetails.DietPlanActivity;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.HomeHelper;
import com.prirevio.prototyze.ui.home.LevelInfoActivity;
import com.prirevio.prototyze.ui.home.run.CounterActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.home.schedule.FullScheduleWeekActivity;
import com.prirevio.prototyze.ui.home.slidinguppanelhelper.SlidingUpPanelLayout;
import com.prirevio.prototyze.ui.program.ProgramProgressActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.selecttrainer.SelectTrainerActivity;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.ProgressView;
import com.prirevio.prototyze.ui.utils.ScheduleIntersectionFunction;
import com.prirevio.prototyze.ui.utils.ScheduleScrollDistanceCalculator;
import com.prirevio.prototyze.ui.utils.StickyRecyclerView;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Serves as the click listener for the panel and lower-section views and as the callback target
 * for the schedule slider. The position-and-child onClick overload handles taps on schedule items,
 * onCenterItemChanged handles a change of the centred item, and onScrollEnd handles the end of a
 * scroll.
 */
public class TrainOnlyFragment extends Fragment implements View.OnClickListener,
        ProgramScheduleAdapter.ScrollUpdateListener, StickyRecyclerView.OnCenterItemChangedListener,
        StickyRecyclerView.ScrollStateListener {

    //Main Toolbar
    private TextViewWithFont mToolBarTitle;
    private Toolbar toolbar;

    /*Program info view at top */
    private TextViewWithFont mTrainNowSessions;
    private ProgressView mProgressBar;
    private LinearLayout mTrainerLayout;
    private TextViewWithFont mTrainerName;
    private RelativeLayout mAudioLayout;

    //Program Schedule Views - scroll date slider
    private StickyRecyclerView mScheduleRecyclerView;
    private ImageView mIndicator;

    /*Todays level info */
    private ButtonWithFont mGotoMoveScreen;
    private TextViewWithFont mYourDietPlan;
    private TextViewWithFont mRunType;
    private TextViewWithFont mSession;
    private TextViewWithFont mDuration;

    //Train View
    private TextViewWithFont mSchedule, mGoalDistance;
    private View mTrainDateSlider, mLowerSectionTrain;
    private RelativeLayout mProgressView;
    /**
     * Holds the schedule levels after the leading entries without a shortcode are removed. The
     * adapter is built from the same list object, so slider positions and indexes into this list
     * line up.
     */
    private List<ProgramLevel> mLevelsList;
    /**
     * Holds the level number (not the list index) treated as today's session. It is reset to 1
     * when the server's current level is greater than the program's total sessions.
     */
    private int mTodayLevel;

    //Segment rows
    private RelativeLayout mRelativeWalk, mRelativeJog, mRelativeRun, mRelativeHigh;
    private ImageView mImgWalk, mImgJog, mImgRun, mImgHigh;
    private TextViewWithFont mWalkDuration, mJogDuration, mRunDuration, mHighDuration;

    //Rest view
    private ImageView mStateIcon;
    private TextViewWithFont mStateTitle, mStateDesc;
    private ButtonWithFont mStateAction;
    private View mLowerSectionRest;


    /**
     * Holds the date passed to the level info screen. It starts as the current time,
     * showProperDate replaces it with the completion or schedule date of the shown level, and it
     * can become null there.
     */
    private Date mDate;
    /**
     * Mirrors the restDay flag of the level that was shown most recently.
     */
    private boolean mIsRestDay;
    /**
     * Taken from the first schedule entry that carries a program, and later replaced by the
     * program of the level that getLevel loads. Most click handlers dereference it, so they depend
     * on a successful schedule load.
     */
    private Program mProgram;

    /**
     * Holds the level under the slider indicator. At first it is the schedule entry itself; on
     * training days getLevel replaces it with the fuller level object from UserProgramManager.
     */
    private ProgramLevel mCurrentProgramLevel;
    /**
     * Holds the position of the centred slider item in mLevelsList.
     */
    private int mCurrentLevelIndex;

    //Sliding panel - downward view
    private View mSlidingProgramOption;
    private ImageView mArrow;
    private FrameLayout mSelectProgramFrame;

    /**
     * Registered only between onResume and onPause. On each matching broadcast it asks the hosting
     * HomeActivity to refresh the notification badge on the toolbar icon.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the third toolbar menu item. Its icon must be a LayerDrawable, or the cast
            // throws ClassCastException.
            MenuItem item = toolbar.getMenu().getItem(2);
            LayerDrawable icon = (LayerDrawable) item.getIcon();
            ((HomeActivity) getActivity()).getNotificationCount(icon);
        }
    };
    private SlidingUpPanelLayout mSlidingPaneLayout;
    private View mTrainPanel;
    private View mTrainSessionLayout;

    /**
     * Public and static, so it can be read outside this fragment. It holds the last schedule-load
     * error message from the moment of failure until the delayed switch to SelectProgramActivity
     * clears it.
     */
    public static String sErrorMsg;

    /**
     * Only inflates the layout, binds the views and wires the listeners here; loading the data
     * waits for onViewCreated. The host activity must be a HomeActivity, because it is cast to run
     * the GPS permission check.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_train_only, container, false);
        ((HomeActivity) getActivity()).checkForGpsPermission();
        // initViews must run first, because setOnClickListeners and setToolbar read the fields it
        // assigns.
        initViews(root);
        setOnClickListeners();
        setToolbar();
        return root;
    }

    /**
     * Looks up each view from the root of its own included layout (train panel, date slider, lower
     * train section, lower rest section, program option panel), so every id is resolved only
     * inside that include.
     */
    private void initViews(View root) {
        // The toolbar id comes from the SDK's R class, not from the app's.
        toolbar = root.findViewById(com.android.mobiefit.sdk.R.id.toolbar);
        mToolBarTitle = root.findViewById(R.id.toolbar_title);

        mTrainPanel = root.findViewById(R.id.include_train_panel_layout);

        mSelectProgramFrame = root.findViewById(R.id.select_program_fragment_container);

        mTrainSessionLayout = mTrainPanel.findViewById(R.id.include_sliding_main_content);
        mTrainDateSlider = mTrainSessionLayout.findViewById(R.id.include_date_slider);
        mLowerSectionTrain = mTrainSessionLayout.findViewById(R.id.include_lower_section_train);
        mLowerSectionRest = mTrainSessionLayout.findViewById(R.id.include_lower_section_rest);

        mSlidingProgramOption = mTrainPanel.findViewById(R.id.include_sliding_program_option);
        mSlidingPaneLayout = mTrainPanel.findViewById(R.id.sliding_layout);
        mArrow = mSlidingProgramOption.findViewById(R.id.img_arrow);
        mTrainNowSessions = mSlidingProgramOption.findViewById(R.id.text_train_now_sessions);
        mProgressBar = mSlidingProgramOption.findViewById(R.id.progressBar);
        mProgressView = mSlidingProgramOption.findViewById(R.id.yourProgressContainer);
        mYourDietPlan = mSlidingProgramOption.findViewById(R.id.your_diet_plan);
        mAudioLayout = mSlidingProgramOption.findViewById(R.id.train_now_audio_layout);
        mSchedule = mSlidingProgramOption.findViewById(R.id.schedule);
        mTrainerLayout = mSlidingProgramOption.findViewById(R.id.train_now_your_trainer_layout);
        mTrainerName = mSlidingProgramOption.findViewById(R.id.trainer_name);

        mScheduleRecyclerView = mTrainDateSlider.findViewById(R.id.programScheduleRecyclerView);
        mIndicator = mTrainDateSlider.findViewById(R.id.programScheduleIndicator);

        mRunType = mLowerSectionTrain.findViewById(R.id.txt_run_type);
        mSession = mLowerSectionTrain.findViewById(R.id.txt_session);
        mDuration = mLowerSectionTrain.findViewById(R.id.txt_duration);
        mRelativeWalk = mLowerSectionTrain.findViewById(R.id.rel_walk);
        mRelativeJog = mLowerSectionTrain.findViewById(R.id.rel_jog);
        mRelativeRun = mLowerSectionTrain.findViewById(R.id.rel_run);
        mRelativeHigh = mLowerSectionTrain.findViewById(R.id.rel_high);

        mImgWalk = mLowerSectionTrain.findViewById(R.id.img_walk);
        mImgJog = mLowerSectionTrain.findViewById(R.id.img_jog);
        mImgRun = mLowerSectionTrain.findViewById(R.id.img_run);
        mImgHigh = mLowerSectionTrain.findViewById(R.id.img_high);

        mWalkDuration = mLowerSectionTrain.findViewById(R.id.txt_walk_duration);
        mJogDuration = mLowerSectionTrain.findViewById(R.id.txt_jog_duration);
        mRunDuration = mLowerSectionTrain.findViewById(R.id.txt_run_duration);
        mHighDuration = mLowerSectionTrain.findViewById(R.id.txt_high_duration);

        mGoalDistance = mLowerSectionTrain.findViewById(R.id.txt_goal);


        mGotoMoveScreen = mLowerSectionTrain.findViewById(R.id.go_to_move_screen);

        mStateIcon = mLowerSectionRest.findViewById(R.id.img_icon);
        mStateTitle = mLowerSectionRest.findViewById(R.id.txt_title);
        mStateDesc = mLowerSectionRest.findViewById(R.id.txt_desc);
        mStateAction = mLowerSectionRest.findViewById(R.id.btn_action);
    }

    /**
     * Every view here reports to onClick(View), which branches on the view id. panelListener then
     * adds the handler that rotates the arrow.
     */
    private void setOnClickListeners() {
        mTrainerLayout.setOnClickListener(this);
        mGotoMoveScreen.setOnClickListener(this);
        mStateAction.setOnClickListener(this);
        mProgressView.setOnClickListener(this);
        mSchedule.setOnClickListener(this);
        mYourDietPlan.setOnClickListener(this);
        mAudioLayout.setOnClickListener(this);
        mRunType.setOnClickListener(this);
        mSession.setOnClickListener(this);
        panelListener();
    }

    /**
     * Keeps the arrow in step with the panel state: it is rotated to 90 degrees when expanded or
     * anchored and to 270 when collapsed. Sliding and hiding are ignored.
     */
    private void panelListener() {
        mSlidingPaneLayout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelExpanded(View panel) {
                mArrow.setRotation(90);
            }

            @Override
            public void onPanelCollapsed(View panel) {
                mArrow.setRotation(270);
            }

            @Override
            public void onPanelAnchored(View panel) {
                mArrow.setRotation(90);
            }

            @Override
            public void onPanelHidden(View panel) {
            }
        });

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Shows the training panel and hides the select-program container before the asynchronous
        // schedule load starts.
        mTrainPanel.setVisibility(View.VISIBLE);
        mSelectProgramFrame.setVisibility(View.GONE);
        getToDaysDate();
        getCurrentLevel();
        // The display name starts from a default and switches to the alternative only when the
        // stored trainer shortcode contains the substring tested below.
        String trainerCheck = SharedPreferenceManager.singleton().getString("trainer_shortcode");
        String trainerName = "Kavya Rao";
        if (trainerCheck.contains("Arjun")) {
            trainerName = "Arjun Mehra";
        }
        mTrainerName.setText(trainerName);
        HomeHelper.singleton().getCrashedActivity(1, getActivity());
    }

    private void setToolbar() {

        // Toolbar setup is delegated to the shared static HomeToolBar instance.
        HomeToolBar.mInstance.setToolBar(toolbar, mToolBarTitle, getActivity());
    }

    /**
     * Reads the current time back through a Calendar. The stored value is the same instant as new
     * Date().
     */
    private void getToDaysDate() {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        mDate = calendar.getTime();
    }

    /**
     * Loads the program schedule including rest days and shows the current level
     */
    private void getCurrentLevel() {

        // The preferred training days and the program shortcode both come from the stored
        // "program" preference. Every step after the load lives in the success callback, so the
        // views stay unfilled until it returns.
        ScheduleManager.singleton().getScheduleWithRestDays(
                ProgramUtils.getPreferredDays(SharedPreferenceManager.singleton().getString("program")),
                SharedPreferenceManager.singleton().getString("program"),
                new GenericCallback<Schedule>() {
                    @Override
                    public void onRequestSuccess(Schedule response) {
                        // removeFirstRestDays removes entries from response.levels itself and
                        // returns that same list. So the reassignment from response.levels below,
                        // and the list handed to the adapter, both hold the trimmed entries.
                        mLevelsList = removeFirstRestDays(response.levels);
                        // Must run before geIndex, because it sets mTodayLevel, which geIndex
                        // searches for.
                        setCurrentLevel(response);

                        mLevelsList = response.levels;

                        // Falls back to index 0 when no entry has the level number. Example: with
                        // level numbers 4, 5, 6 and mTodayLevel 5, the index is 1.
                        mCurrentLevelIndex = geIndex(mLevelsList, mTodayLevel);

                        // If no entry carries a program this returns null, and the calls below
                        // that read mProgram.shortcode assume it is non-null.
                        mProgram = getProgram(mLevelsList);

                        mCurrentProgramLevel = mLevelsList.get(mCurrentLevelIndex);
                        showTodayWorkoutDetails(mCurrentProgramLevel);

                        // Asynchronous; it fills the progress count and bar when its own callback
                        // arrives.
                        setUserProgress();

                        // Runs after showTodayWorkoutDetails, so for the first level shown its
                        // button label replaces the one set there, including the session-complete
                        // label.
                        setTypeSpecificSetting();
                        setProgramScheduleAdapter(response);
                        // While the "is_audio_files_updated" flag is false, the audio entry is
                        // always shown. The update notification fires only once, guarded by
                        // "is_audio_notification_fired". Once the flag is true, the entry is shown
                        // only when no audio exists for this program, language and trainer.
                        if (!SharedPreferenceManager.singleton().getBoolean("is_audio_files_updated")) {
                            mAudioLayout.setVisibility(View.VISIBLE);
                            if (!SharedPreferenceManager.singleton().getBoolean("is_audio_notification_fired")) {
                                FcmUtilis.showAndSaveUpdateAudio(getActivity());
                                SharedPreferenceManager.singleton().save("is_audio_notification_fired", true);
                            }
                        } else {
                            if (!AudioPlayer.isAudioPresent(mProgram.shortcode,
                                    SharedPreferenceManager.singleton().getString("language_shortcode"),
                                    SharedPreferenceManager.singleton().getString("trainer_shortcode")) &&
                                    SharedPreferenceManager.singleton().getBoolean("is_audio_files_updated"))
                                mAudioLayout.setVisibility(View.VISIBLE);
                            else
                                mAudioLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onRequestFailure(Throwable throwable, String errorMessage) {
                        // On failure the toast is shown at once, and the switch to
                        // SelectProgramActivity with "isError" follows 500 ms later if the fragment
                        // is still attached.
                        TrainOnlyFragment.sErrorMsg = errorMessage;
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (getActivity() != null)
                                    startActivity(new Intent(getActivity(), SelectProgramActivity.class).putExtra("isError", true));
                                TrainOnlyFragment.sErrorMsg = null;
                            }
                        }, 500);
                        // Logs the failure together with its throwable after the toast and the
                        // delayed switch have been scheduled.
                        Log.e("TrainOnlyFragment", errorMessage, throwable);
                    }
                }
        );
    }

    /**
     * Whether the program shortcode is among the run programs decides the start button text and
     * whether the trainer row is shown. All other programs get the walk text and no trainer row.
     */
    private void setTypeSpecificSetting() {
        if (ProgramUtils.getAllRunPrograms().contains(mProgram.shortcode)) {
            mGotoMoveScreen.setText(getResources().getString(R.string.btn_move_screen_run_text));
            mTrainerLayout.setVisibility(View.VISIBLE);
        } else {
            mGotoMoveScreen.setText(getResources().getString(R.string.btn_move_screen_walk_text));
            mTrainerLayout.setVisibility(View.GONE);
        }
    }

    private void setProgramScheduleAdapter(Schedule response) {
        // The adapter receives the same trimmed list as mLevelsList, so the positions it reports
        // can be used directly as indexes into that list.
        ProgramScheduleAdapter adapter = new ProgramScheduleAdapter(getActivity(), response.levels, response.currentLevel, this);
        mScheduleRecyclerView.setAdapter(adapter);
        mScheduleRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mScheduleRecyclerView.setIndicator(mIndicator);
        mScheduleRecyclerView.setIntersectionFunction(new ScheduleIntersectionFunction());
        mScheduleRecyclerView.setOnCenterItemChangedListener(this);
        mScheduleRecyclerView.setDistanceCalculator(new ScheduleScrollDistanceCalculator());
        mScheduleRecyclerView.setScrollStateListener(this);
        // Scrolls to one position past the current list index. Example: index 3 gives target
        // position 4.
        scrollToLevel(mCurrentLevelIndex + 1);

    }

    /**
     * Example: with 30 total sessions, a server currentLevel of 31 sets mTodayLevel to 1, and 12
     * keeps 12.
     */
    private void setCurrentLevel(Schedule response) {
        if (response.currentLevel > ProgramUtils.getTotalSessions(SharedPreferenceManager.singleton().getString("program"))) {
            mTodayLevel = 1;
        } else {
            mTodayLevel = response.currentLevel;
        }
    }

    /**
     * Returns the program of the first entry that carries one, or null when none does.
     */
    private Program getProgram(List<ProgramLevel> list) {
        for (ProgramLevel programLevel : list) {
            if (programLevel.program != null) {
                return programLevel.program;
            }
        }
        return null;
    }

    /**
     * Linear search by level number, returning the list position. Returns 0 when nothing matches
     * and for an empty list.
     */
    private int geIndex(List<ProgramLevel> list, int todayLevel) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).level == todayLevel) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Switches the lower section between the rest card and the training details for the given
     * level. It is called again on each change of the centred item, so every view it touches is
     * set on both branches.
     */
    private void showTodayWorkoutDetails(ProgramLevel todayLevel) {
        Log.i("TrainOnlyFragment", "" + todayLevel.scheduleDate);
        mIsRestDay = todayLevel.restDay;
        if (todayLevel.restDay) {
            mLowerSectionRest.setVisibility(View.VISIBLE);
            mLowerSectionTrain.setVisibility(View.GONE);

            // A rest entry whose shortcode is strength training gets the strength-training card;
            // any other rest entry, including one with a null shortcode, gets the plain rest card.
            if (todayLevel.shortcode != null && todayLevel.shortcode.equalsIgnoreCase("STRENGTH_TRAINING")) {
                mStateIcon.setImageResource(R.drawable.ic_strength_training);
                // Strings are read from the SDK's active base activity, not from this fragment's
                // own resources.
                mStateTitle.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.this_is_strength_training_title));
                mStateDesc.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.this_is_strength_training_desc));
                mStateAction.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.btn_this_strength_training_text));
                //todays level for strength training type is rest.
            } else {
                mStateIcon.setImageResource(R.drawable.rest_yellow);
                mStateTitle.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.rest_title));
                mStateDesc.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.rest_desc));
                mStateAction.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.btn_action_rest_text));
                //todays level is rest day .
            }
        } else {

            mLowerSectionRest.setVisibility(View.GONE);
            mLowerSectionTrain.setVisibility(View.VISIBLE);
            // On training days the shortcode is assumed non-null, since contains is called on it.
            String runTypeStr = todayLevel.shortcode;

            // Example: a shortcode "A_B" is displayed as "A B". replaceAll treats the underscore
            // as a literal regex.
            if (runTypeStr.contains("_")) {
                runTypeStr = runTypeStr.replaceAll("_", " ");
            }
            // Run programs show the spaced shortcode followed by the localized run word; other
            // programs show the level's name instead.
            if (ProgramUtils.getAllRunPrograms().contains(mProgram.shortcode)) {
                mRunType.setText(runTypeStr + " " + MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.run_text));
            } else {
                String programName = todayLevel.name;
                mRunType.setText(programName);
            }

            // Shows the level number over the program total, read from the "program_total_levels"
            // entry of the DAO map. Example: level 5 of 30 shows as the sessions label, then
            // "5/30".
            mSession.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.sessions) + " " + todayLevel.level + "/" + UserProgramDAO.getUserLevelDetails(todayLevel.program.shortcode).get("program_total_levels"));


            // A completed level gets the session-complete label; otherwise the label depends on
            // whether this is a run or a walk program.
            if (todayLevel.doneStatus) {
                mGotoMoveScreen.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.session_complete_btn));
            } else {
                if (ProgramUtils.getAllRunPrograms().contains(mProgram.shortcode)) {
                    mGotoMoveScreen.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.btn_move_screen_run_text));
                } else {
                    mGotoMoveScreen.setText(MobieFitSdkApplication.singleton().getActiveBaseActivity().getResources().getString(R.string.btn_move_screen_walk_text));

                }
            }

            // Both calls are asynchronous, and their callbacks may arrive in either order.
            // getSegmentInfo reads mCurrentProgramLevel before getLevel is started, so it still
            // uses the schedule entry even though getLevel later replaces it.
            getSegmentInfo();

            getLevel();
        }
        showProperDate(todayLevel);


    }

    /**
     * Only the assignments to mDate change state. A rest day leaves mDate as it was, a completed
     * level uses completionDate, and an open level uses scheduleDate or completionDate as traced
     * below.
     */
    private void showProperDate(ProgramLevel todayLevel) {
        SimpleDateFormat simpledateformat = new SimpleDateFormat("dd-MMM-yyyy");
        if (todayLevel.restDay) {
            if (todayLevel.scheduleDate != null) {
                simpledateformat.format(todayLevel.scheduleDate).equals(simpledateformat.format(new Date()));
            }
        } else {
            if (todayLevel.doneStatus) {
                mDate = todayLevel.completionDate;
            } else {
                // No completion and no schedule date clears mDate to null, so the info screen then
                // receives a null date.
                if (todayLevel.completionDate == null && todayLevel.scheduleDate == null) {
                    mDate = null;
                }
                if (todayLevel.completionDate == null && todayLevel.scheduleDate != null) {
                    simpledateformat.format(todayLevel.scheduleDate).equals(simpledateformat.format(new Date()));
                    mDate = todayLevel.scheduleDate;
                }
                // The scheduleDate part of this test holds either way, so this branch depends only
                // on completionDate being set. In that case completionDate wins over a
                // scheduleDate chosen just above.
                if (todayLevel.completionDate != null && ((todayLevel.scheduleDate != null || todayLevel.scheduleDate == null))) {
                    String strDate = simpledateformat.format(todayLevel.scheduleDate == null ? todayLevel.completionDate : todayLevel.scheduleDate);
                    strDate.equals(simpledateformat.format(new Date()));
                    mDate = todayLevel.completionDate;
                }
            }
        }

    }

    /**
     * Strength-training levels are fetched from ProgramManager by level id; all others are fetched
     * from UserProgramManager by level number. On failure only a log line is written, and the
     * segment rows keep what they showed before.
     */
    private void getSegmentInfo() {
        if (mCurrentProgramLevel.shortcode.equals("STRENGTH_TRAINING")) {
            ProgramManager.getInstance().getStrengthTrainingInfo(mProgram.shortcode, mCurrentProgramLevel.id, new GenericCallback<ProgramLevel>() {
                @Override
                public void onRequestSuccess(ProgramLevel response) {
                    SegmentInfoUi(response);
                }

                @Override
                public void onRequestFailure(Throwable throwable, String errorMessage) {
                    Log.i("TrainOnlyFragment", "Error:" + errorMessage);
                }
            });
        } else {
            UserProgramManager.instance.getLevel(mProgram.shortcode, mCurrentProgramLevel.level, new GenericCallback<ProgramLevel>() {
                @Override
                public void onRequestSuccess(ProgramLevel response) {
                    SegmentInfoUi(response);
                }

                @Override
                public void onRequestFailure(Throwable throwable, String errorMessage) {
                    Log.i("TrainOnlyFragment", "Error:" + errorMessage);
                }
            });

        }
    }

    /**
     * Chooses the run or walk mapping of segments onto the four shared rows by whether the program
     * shortcode is among the run programs.
     */
    private void SegmentInfoUi(ProgramLevel response) {
        if (ProgramUtils.getAllRunPrograms().contains(mProgram.shortcode)) {
            RunSegmentInfoUi(response);
        } else {
            WalkSegmentInfoUi(response);
        }
    }

    /**
     * Sums goalDuration per row: low-intensity jog to the jog row, moderate-intensity jog to the
     * run row, high-intensity run to the high row, and walk, cool-down and any other shortcode to
     * the walk row. Example: WALK 300, LOW_INTENSITY_JOG 60 twice and COOL_DOWN 300 give walk 600
     * and jog 120, so the run and high rows are hidden.
     */
    private void RunSegmentInfoUi(ProgramLevel response) {
        int walkDuration = 0;
        int jogDuration = 0;
        int runDuration = 0;
        int highDuration = 0;

        for (int i = 0; i < response.segments.size(); i++) {
            if (response.segments.get(i).shortcode.equals("LOW_INTENSITY_JOG")) {
                jogDuration += response.segments.get(i).goalDuration;
            } else if (response.segments.get(i).shortcode.equals("MODERATE_INTENSITY_JOG")) {
                runDuration += response.segments.get(i).goalDuration;
            } else if (response.segments.get(i).shortcode.equals("HIGH_INTENSITY_RUN")) {
                highDuration += response.segments.get(i).goalDuration;
            } else if (response.segments.get(i).shortcode.equals("WALK")) {
                walkDuration += response.segments.get(i).goalDuration;
            } else if (response.segments.get(i).shortcode.equals("COOL_DOWN")) {
                walkDuration += response.segments.get(i).goalDuration;
            } else {
                walkDuration += response.segments.get(i).goalDuration;
            }

        }
        // Every row is made visible and given its icon first, so a row hidden for an earlier level
        // reappears before the zero-total rows are hidden again.
        mRelativeWalk.setVisibility(View.VISIBLE);
        mImgWalk.setImageResource(R.drawable.yellow_icon);

        mRelativeJog.setVisibility(View.VISIBLE);
        mImgJog.setImageResource(R.drawable.green_icon);

        mRelativeRun.setVisibility(View.VISIBLE);
        mImgRun.setImageResource(R.drawable.orange_icon);
        mRelativeHigh.setVisibility(View.VISIBLE);
        mImgHigh.setImageResource(R.drawable.ic_high);


        if (walkDuration == 0) {
            mRelativeWalk.setVisibility(View.GONE);
        }


        if (jogDuration == 0) {
            mRelativeJog.setVisibility(View.GONE);
        }

        if (runDuration == 0) {
            mRelativeRun.setVisibility(View.GONE);
        }

        if (highDuration == 0) {
            mRelativeHigh.setVisibility(View.GONE);
        }


        // Each total is split by the CommonUtilities helpers into minutes and seconds for display.
        // The text is set even on rows that were just hidden.
        int minute_cooldown = CommonUtilities.getMinutes(walkDuration);
        int seconds_cooldown = CommonUtilities.getSeconds(walkDuration);
        mWalkDuration.setText(CommonUtilities.getMinSec(minute_cooldown, seconds_cooldown));

        int minute_jog = CommonUtilities.getMinutes(jogDuration);
        int seconds_jog = CommonUtilities.getSeconds(jogDuration);
        mJogDuration.setText(CommonUtilities.getMinSec(minute_jog, seconds_jog));


        int minute_run = CommonUtilities.getMinutes(runDuration);
        int seconds_run = CommonUtilities.getSeconds(runDuration);
        mRunDuration.setText(CommonUtilities.getMinSec(minute_run, seconds_run));

        int minute_high = CommonUtilities.getMinutes(highDuration);
        int seconds_high = CommonUtilities.getSeconds(highDuration);
        mHighDuration.setText(CommonUtilities.getMinSec(minute_high, seconds_high));
    }


    /**
     * Reuses the same four rows for walk programs: brisk walk goes to the jog row, walking
     * backwards to the run row, uphill walk to the high row, and every other shortcode to the walk
     * row. The row icons are swapped to match.
     */
    private void WalkSegmentInfoUi(ProgramLevel response) {
        int walkDuration = 0;
        int jogDuration = 0;
        int runDuration = 0;
        int highDuration = 0;

        for (int i = 0; i < response.segments.size(); i++) {
            if (response.segments.get(i).shortcode.equals("BRISK_WALK")) {
                jogDuration += response.segments.get(i).goalDuration;
            } else if (response.segments.get(i).shortcode.equals("WALKING_BACKWARDS")) {
                runDuration += response.segments.get(i).goalDuration;
            } else if (response.segments.get(i).shortcode.equals("UPHILL_WALK")) {
                highDuration += response.segments.get(i).goalDuration;
            } else {
                walkDuration += response.segments.get(i).goalDuration;
            }
        }
        // Rows are reset to visible with walk-specific icons before zero totals hide them, so an
        // earlier run-style layout does not linger.
        mRelativeWalk.setVisibility(View.VISIBLE);
        mImgWalk.setImageResource(R.drawable.ic_walk);

        mRelativeJog.setVisibility(View.VISIBLE);
        mImgJog.setImageResource(R.drawable.ic_brisk);

        mRelativeRun.setVisibility(View.VISIBLE);
        mImgRun.setImageResource(R.drawable.ic_backwards);

        mRelativeHigh.setVisibility(View.VISIBLE);
        mImgHigh.setImageResource(R.drawable.ic_uphill);


        if (walkDuration == 0) {
            mRelativeWalk.setVisibility(View.GONE);
        }


        if (jogDuration == 0) {
            mRelativeJog.setVisibility(View.GONE);
        }

        if (runDuration == 0) {
            mRelativeRun.setVisibility(View.GONE);
        }

        if (highDuration == 0) {
            mRelativeHigh.setVisibility(View.GONE);
        }


        int minute_cooldown = CommonUtilities.getMinutes(walkDuration);
        int seconds_cooldown = CommonUtilities.getSeconds(walkDuration);
        mWalkDuration.setText(CommonUtilities.getMinSec(minute_cooldown, seconds_cooldown));


        int minute_jog = CommonUtilities.getMinutes(jogDuration);
        int seconds_jog = CommonUtilities.getSeconds(jogDuration);
        mJogDuration.setText(CommonUtilities.getMinSec(minute_jog, seconds_jog));

        int minute_run = CommonUtilities.getMinutes(runDuration);
        int seconds_run = CommonUtilities.getSeconds(runDuration);
        mRunDuration.setText(CommonUtilities.getMinSec(minute_run, seconds_run));


        int minute_high = CommonUtilities.getMinutes(highDuration);
        int seconds_high = CommonUtilities.getSeconds(highDuration);
        mHighDuration.setText(CommonUtilities.getMinSec(minute_high, seconds_high));
    }

    /**
     * Asynchronous. A true response opens the diet plan for the current program; false or null
     * opens the Go Pro screen, and a failure does nothing.
     */
    private void showDietPlanDetails() {

        ProgramManager.getInstance().getDietPlanVisibilityStatus(new GenericCallback<Boolean>() {
            @Override
            public void onRequestSuccess(Boolean response) {
                if (response != null && response) {
                    startActivity(new Intent(getActivity(), DietPlanActivity.class).putExtra("shortcode", mProgram.shortcode));
                } else {
                    startActivity(new Intent(getActivity(), GoProActivity.class));
                }
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {

            }
        });
    }

    /**
     * Sums goalDuration over all segments. Example: 600 and 120 give 720, which getMinutes and
     * getSeconds split for getMinSec to format.
     */
    private void showTotalSessionDuration(List<ProgramSegment> segments) {
        int totalDuration = 0;
        for (int i = 0; i < segments.size(); i++) {
            totalDuration += segments.get(i).goalDuration;
        }
        int minute = CommonUtilities.getMinutes(totalDuration);
        int seconds = CommonUtilities.getSeconds(totalDuration);
        mDuration.setText(CommonUtilities.getMinSec(minute, seconds));
    }

    /**
     * Dispatches on the id of the tapped view. Most cases read mProgram or mCurrentProgramLevel
     * without a check, so they rely on the schedule load having succeeded; only the progress case
     * tests mProgram for null.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.schedule:
                //shows the full schedule of the program

                AppAnalyticsHelper.singleton().actionFullSchedule();
                startActivity(new Intent(getActivity(), FullScheduleWeekActivity.class)
                        .putExtra("programshortcode", mProgram.shortcode)
                        .putExtra("programname", mProgram.name));
                break;
            case R.id.your_diet_plan:
                //shows the diet plan of the program, or the Go Pro screen when it is not available

                showDietPlanDetails();
                AppAnalyticsHelper.singleton().actionDietButtonClicked();
                break;
            case R.id.train_now_audio_layout:
                AppAnalyticsHelper.singleton().actionAudioCues();
                // Walk programs add the "isWalk" extra so the audio instruction screen can tell
                // them apart.
                if (ProgramUtils.getAllWalkPrograms().contains(mProgram.shortcode))
                    startActivity(new Intent(getActivity(), AudioInstructionActivity.class).putExtra("isWalk", true));
                else
                    startActivity(new Intent(getActivity(), AudioInstructionActivity.class));
                break;
            case R.id.train_now_your_trainer_layout:
                AppAnalyticsHelper.singleton().actionSelTrainer();
                // The program shortcode comes from the stored "program" preference, not from
                // mProgram.
                startActivity(new Intent(getActivity(),
                        SelectTrainerActivity.class)
                        .putExtra("shortcode", SharedPreferenceManager.singleton()
                                .getString("program"))
                        .putExtra("backEnabled", true));

                break;
            case R.id.yourProgressContainer:
                //shows the progress of the program

                AppAnalyticsHelper.singleton().actionProgProgress();
                if (mProgram != null) {

                    startActivity(new Intent(getActivity(), ProgramProgressActivity.class)
                            .putExtra("PROGRAM_SHORT_CODE", mProgram.shortcode));
                }
                break;
            case R.id.go_to_move_screen:
                //starts the session, downloading the audio files first when they are missing

                if (AudioPlayer.isAudioPresent(mProgram.shortcode,
                        SharedPreferenceManager.singleton().getString("language_shortcode"),
                        SharedPreferenceManager.singleton().getString("trainer_shortcode")))
                    goToMoveScreen();
                else
                    callDownloadAudioFilesActivity();
                break;
            // Tapping either the run type or the session label opens the same level info screen.
            case R.id.txt_run_type:
            case R.id.txt_session:
                goToInfoScreen();
                break;
            case R.id.btn_action:
                // On the strength-training card the action opens level info; on a plain rest card
                // it restarts HomeActivity with the "screen" extra set to 3.
                if (mCurrentProgramLevel.shortcode != null && mCurrentProgramLevel.shortcode.equalsIgnoreCase("STRENGTH_TRAINING")) {
                    goToInfoScreen();
                } else {
                    startActivity(new Intent(getActivity(), HomeActivity.class)
                            .putExtra("screen", 3));
                }
                break;
        }

    }

    /**
     * Fetches the full level by number, then opens CounterActivity when "dontShowRunSetup" is set
     * and RunSetupActivity otherwise. It passes the level, its segments and its program. A failure
     * is only logged, and no screen opens.
     */
    private void goToMoveScreen() {


        UserProgramManager.instance.getLevel(mProgram.shortcode, mCurrentProgramLevel.level, new GenericCallback<ProgramLevel>() {
            @Override
            public void onRequestSuccess(ProgramLevel response) {
                Intent intent;
                if (SharedPreferenceManager.singleton().getBoolean("dontShowRunSetup")) {
                    intent = new Intent(getActivity(), CounterActivity.class);
                } else {
                    intent = new Intent(getActivity(), RunSetupActivity.class);
                }
                intent.putExtra("currentLevel", response);
                // The segments list must be an ArrayList at runtime, or this cast throws
                // ClassCastException.
                intent.putParcelableArrayListExtra("segments", (ArrayList<? extends Parcelable>) response.segments);
                intent.putExtra("program", response.program);
                startActivity(intent);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                Log.i("TrainOnlyFragment", "Error:" + errorMessage);
            }
        });
    }

    /**
     * Sends the program and level identifiers along with mDate; mDate can be null when the shown
     * level has neither a completion nor a schedule date.
     */
    private void goToInfoScreen() {
        startActivity(new Intent(getActivity(), LevelInfoActivity.class)
                .putExtra("programShortcode", mProgram.shortcode)
                .putExtra("shortcode", mCurrentProgramLevel.shortcode)
                .putExtra("mProgramLevelId", mCurrentProgramLevel.level)
                .putExtra("date", mDate)
                .putExtra("id", mCurrentProgramLevel.id));
    }

    /**
     * Loads the full level for the centred index and replaces both mCurrentProgramLevel and
     * mProgram with it, so later clicks use this fuller object. For run programs it shows the
     * duration and, for the one program shortcode tested here, a distance goal; for other programs
     * it shows a calorie goal and the duration.
     */
    private void getLevel() {
        UserProgramManager.instance.getLevel(mProgram, mLevelsList.get(mCurrentLevelIndex).level, new GenericCallback<ProgramLevel>() {
            @Override
            public void onRequestSuccess(ProgramLevel response) {
                mCurrentProgramLevel = response;
                mProgram = mCurrentProgramLevel.program;
                // An empty "units" preference is treated as "Km"; any other stored value except
                // "Km" selects miles.
                String unitPreference = SharedPreferenceManager.singleton().getString("units").isEmpty() ? "Km" : SharedPreferenceManager.singleton().getString("units");

                if (ProgramUtils.getAllRunPrograms().contains(mProgram.shortcode)) {
                    if (mCurrentProgramLevel.program != null && mCurrentProgramLevel.program.shortcode.equals("C242K")) {
                        mGoalDistance.setVisibility(View.VISIBLE);
                        if (unitPreference.equals("Km")) {
                            // Meters are converted by the CommonUtilities helper and formatted
                            // with one decimal. Example: 3.14159 is shown as "3.1".
                            mGoalDistance.setText(String.format(getActivity().getString(R.string.today_goal_distance_in_details),
                                    String.format("%.1f", CommonUtilities.convertMetersToKilometers(mCurrentProgramLevel.levelGoalDistance)), getActivity().getString(R.string.km)));
                        } else {
                            mGoalDistance.setText(String.format(getActivity().getString(R.string.today_goal_distance_in_details),
                                    String.format("%.1f", CommonUtilities.convertMetersToMiles(mCurrentProgramLevel.levelGoalDistance)), getActivity().getString(R.string.miles)));
                        }
                    } else {
                        mGoalDistance.setVisibility(View.GONE);
                    }
                    showTotalSessionDuration(mCurrentProgramLevel.segments);
                } else {
                    mGoalDistance.setVisibility(View.VISIBLE);
                    // The variable named weight sums the getCalories result for each segment,
                    // using the stored "weight" preference parsed to double and each segment's
                    // goalDuration.
                    int totalDuration = 0;
                    Double weight = 0.0;
                    for (int i = 0; i < mCurrentProgramLevel.segments.size(); i++) {
                        totalDuration += mCurrentProgramLevel.segments.get(i).goalDuration;
                        weight += CommonUtilities.getCalories(mCurrentProgramLevel.segments.get(i).shortcode, DataTypeParseUtil.toDouble(SharedPreferenceManager.singleton().getString("weight")), mCurrentProgramLevel.segments.get(i).goalDuration);
                    }
                    mGoalDistance.setText(String.format(getActivity().getString(R.string.goal_calories), String.format("%.1f", weight)));
                    int minute = CommonUtilities.getMinutes(totalDuration);
                    int seconds = CommonUtilities.getSeconds(totalDuration);
                    mDuration.setText(CommonUtilities.getMinSec(minute, seconds));
                }

            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                Log.i("TrainOnlyFragment", errorMessage);
            }
        });
    }


    /**
     * get overall User's progress and set it to view's ui
     */
    private void setUserProgress() {

        // The response is cast to a map of String to Integer. All three keys must be present,
        // because their values are unboxed into int.
        UserProgramManager.instance.getUserLevelDetails(String.valueOf(mProgram.shortcode), new GenericCallback() {
            @Override
            public void onRequestSuccess(Object response) {
                Log.i("TrainOnlyFragment", response.toString());
                HashMap<String, Integer> userProgressDetails = (HashMap<String, Integer>) response;
                int totalLevels = userProgressDetails.get("program_total_levels");
                int completedLevels = userProgressDetails.get("user_completed_levels");
                int userProgressPercentage = userProgressDetails.get("user_completed_percentage");

                // Example: 4 completed of 30 shows "4/30", and the bar's goal is set to 30 before
                // its progress is set to 4.
                mTrainNowSessions.setText(String.valueOf(completedLevels) + "/" + String.valueOf(totalLevels));
                mProgressBar.setGoal(totalLevels);
                Log.i("TrainOnlyFragment", "UserProgress::" + userProgressPercentage);
                mProgressBar.setGoal(totalLevels);
                mProgressBar.setProgress(completedLevels);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String errorMessage) {
                // Failure is only logged, so the session count and the bar keep their layout
                // defaults.
                Log.i("TrainOnlyFragment", throwable.toString());
                throwable.printStackTrace();
            }
        });


    }

    /**
     * Scroll program schedule streak to the given level
     *
     * @param levelIndex index of the level to scroll to
     */
    public void scrollToLevel(final int levelIndex) {
        // Runs 100 ms after posting, and only while the fragment is still attached. The distance
        // is the index difference times an 80 dp item width in pixels. Example: target 5,
        // indicator at 2, 80 dp = 240 px gives a scroll of 720 px.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    int oneItemDistance = (int) CommonUtilities.dp2px(getActivity().getResources(), 80);
                    int currentLevel = mScheduleRecyclerView.findViewIndexAtIndicatorPosition();
                    int scrollDelta = (levelIndex - currentLevel) * oneItemDistance;
                    // When the target is already under the indicator, nothing moves, so
                    // onCenterItemChanged is called directly to redraw the lower section for that
                    // position.
                    if (scrollDelta == 0)
                        onCenterItemChanged(levelIndex);
                    mScheduleRecyclerView.smoothScrollBy(scrollDelta, 0);
                }
            }
        }, 100);
    }

    /**
     * Pairs with the registration in onResume, so the receiver is registered whenever it is
     * unregistered here.
     */
    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Register to receive messages.
        // We are registering an observer (mMessageReceiver) to receive Intents
        // with actions named "unique_name".
        getActivity().registerReceiver(mMessageReceiver,
                new IntentFilter("unique_name"));
    }

    /**
     * The position is used directly as an index into mLevelsList; this relies on the adapter
     * holding that same list.
     */
    @Override
    public void onCenterItemChanged(int position) {
        Log.i("TrainOnlyFragment", "Current position::" + position);
        mCurrentLevelIndex = position;
        mCurrentProgramLevel = mLevelsList.get(mCurrentLevelIndex);
        showTodayWorkoutDetails(mCurrentProgramLevel);
    }

    /**
     * Centres the tapped child and redraws at once, without waiting for the scroll to settle.
     */
    @Override
    public void onClick(int position, View child) {
        mScheduleRecyclerView.moveLevelToCenter(child);
        onCenterItemChanged(position);
    }

    @Override
    public void onScrollEnd() {

    }

    // Drops the leading levels that have no shortcode
    private List<ProgramLevel> removeFirstRestDays(List<ProgramLevel> levels) {
        // Stops at the first entry that is null or has a shortcode, and removes entries from the
        // given list itself. Example: two leading shortcode-less entries, then RUN, then one more
        // shortcode-less entry leave RUN and the last entry.
        for (Iterator<ProgramLevel> iterator = levels.iterator(); iterator.hasNext(); ) {

            ProgramLevel value = iterator.next();
            if (value != null && value.shortcode == null) {
                iterator.remove();
            } else {
                break;
            }
        }
        return levels;
    }

    /**
     * When online, it opens the download screen for request code 221; when offline, it starts the
     * session straight away without downloaded audio.
     */
    public void callDownloadAudioFilesActivity() {
        if (NetworkUtils.isConnectedToNetwork((HomeActivity) getActivity())) {
            Intent intent = new Intent((HomeActivity) getActivity(), DownloadAudioFilesActivity.class);
            intent.putExtra("program", mProgram.shortcode);
            intent.putExtra("isFromHome", true);
            startActivityForResult(intent, 221);
        } else {
            goToMoveScreen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 221 starts the session whatever the result code of the download screen.
        switch (requestCode) {
            case 221:
                goToMoveScreen();
                break;
        }
    }
}
