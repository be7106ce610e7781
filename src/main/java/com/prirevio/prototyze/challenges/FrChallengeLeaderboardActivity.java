/*
 * Shows one challenge's leaderboard screen. onCreate reads the challenge id from the intent and
 * either registers the user (when the caller asked to join and gave no popup URL) or fetches the
 * challenge directly, with the content hidden behind a progress bar meanwhile. A successful
 * registration reported to onChallengeRegisterCompleted triggers a fetch. onRequestCompleted then
 * fills the header, metric, rank, prize card and individual leaderboard, and only then attaches
 * the click listeners. onClick reuses the stored challenge, challengeId and challengeManager, and
 * getDayCount runs asynchronously to set currentDayNo, which the Start Now path writes into the
 * FreeRun level it launches.
 */
package com.prirevio.prototyze.challenges;

import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.ChallengeManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityFrChallengeLeaderboardBinding;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.home.run.CounterActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.github.aakira.expandablelayout.ExpandableLayoutListenerAdapter;
import com.github.aakira.expandablelayout.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrChallengeLeaderboardActivity extends BaseActivity implements View.OnClickListener, ChallengeManager.ChallengeRegistrationListener, ChallengeManager.ChallengeResponseListener {
    private static final String TAG = FrChallengeLeaderboardActivity.class.getSimpleName();
    ActivityFrChallengeLeaderboardBinding binding;

    /**
     * Rows for the individual tab; each time the list is filled, a placeholder header row with
     * user_id 0 goes in first, ahead of the fetched entries.
     */
    List<Challenge.Leaderboard> mLeaderBoardArrayList;
    /**
     * Rebuilt from scratch on every department tab click, with a placeholder header row first and
     * then the challenge's group entries.
     */
    List<Challenge.GroupLeaderbroard> mGroupLeaderBoardArrayList;
    /**
     * Display unit taken from preferences; "Km" when the stored value is empty, and "mi" is
     * matched case-insensitively to change the metric placeholder.
     */
    String unit;
    ProgramLevel pgmLevel;
    /**
     * Created once in onCreate and refilled through updateDataset, so switching back to the
     * individual tab shows the last fetched data.
     */
    FrChallengeIndividualLeaderboardAdapter leaderboardAdapter;
    FrChallengeDepartmentLeaderboardAdapter groupLeaderboardAdapter;
    ChallengeManager challengeManager;
    RecyclerView rvLeaderboard;
    Challenge challenge;
    /**
     * Set only when the intent carries "challenge_id"; reused for the fetch after registration and
     * for joining from the Start Now button.
     */
    int challengeId;
    private HashMap<String, String> webFormMap;
    /**
     * Level number for the FreeRun level; written by getDayCount's callback, so it keeps the int
     * default 0 until that callback has run.
     */
    private int currentDayNo;

    /**
     * Metric name copied from the fetched challenge; passed to both adapters and used as the JSON
     * key of the locally built current-user row.
     */
    private String metric;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_fr_challenge_leaderboard);
        initToolbar(binding.toolbar);
        // Started before the network check, so the level count lookup runs whether or not the
        // device is online.
        getDayCount();

        // When offline, only a toast appears: challengeManager stays null and no request is sent,
        // but the unit and list setup below still run.
        if (!NetworkUtils.isConnectedToNetwork(this)) { //check if device is connected to network
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        } else {
            challengeManager = ChallengeManager.singleton();
            if (getIntent().hasExtra("challenge_id")) {
                challengeId = getIntent().getIntExtra("challenge_id", 0);
                // getIntExtra returns the default 0 when the id was not stored as an int; the
                // fallback then parses the string extra under the same key, e.g. "42" becomes 42.
                if (challengeId == 0) {
                    challengeId = Integer.parseInt(getIntent().getStringExtra("challenge_id"));
                }

                Log.v("LEADERBOARD", "CHALLENGE ID" + challengeId);
                try {
                    JSONObject params = new JSONObject();
                    params.put("challenge_id", challengeId);
                    // Joining happens here only when no usable popup URL was passed, and the
                    // literal text "null" counts as unusable just like null or empty; with a popup
                    // URL present, neither register nor fetch is called and the progress bar is
                    // not shown.
                    boolean isIntendingToJoin = getIntent().getBooleanExtra("isIntendingToJoin", false);
                    String webViewPopupUrl = "";
                    if (getIntent().hasExtra("webViewPopupUrl")) {
                        webViewPopupUrl = getIntent().getStringExtra("webViewPopupUrl");
                    }
                    if (isIntendingToJoin) {
                        if (webViewPopupUrl == null || webViewPopupUrl.equals("") || webViewPopupUrl.equalsIgnoreCase("null")) {
                            // Analytics fire only when both the name and the corporate extras are
                            // present, and separate corporate joins from regular ones;
                            // registration happens either way.
                            if (getIntent().hasExtra("challenge_name") && getIntent().hasExtra("isCorporate")) {
                                if (getIntent().getBooleanExtra("isCorporate", false)) {
                                    AppAnalyticsHelper.singleton().actionJoinCorpChallenge(getIntent().getStringExtra("challenge_name"));
                                } else {
                                    AppAnalyticsHelper.singleton().actionJoinChallengeLeaderboardPg(getIntent().getStringExtra("challenge_name"));
                                }
                            }
                            challengeManager.registerChallenge(params, this);
                            // Hides the banner and scroll content until onRequestCompleted reveals
                            // them again.
                            ShowProgressView(true);
                        }

                    } else {
                        challengeManager.fetchChallenge(params, this);
                        ShowProgressView(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        webFormMap = new HashMap<>();
        unit = SharedPreferenceManager.singleton().getString("units");

        // An empty preference falls back to "Km"; otherwise the else branch reads the same
        // preference value again.
        if (unit.equals(""))
            unit = "Km";
        else
            unit = SharedPreferenceManager.singleton().getString("units");

        // Only the miles case changes the placeholder text; any other unit keeps the layout's own
        // default.
        if (unit.equalsIgnoreCase("mi")) {
            binding.tvMetric.setText("0 mi");
        }

        rvLeaderboard = binding.rvLeaderBoard;
        rvLeaderboard.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mLeaderBoardArrayList = new ArrayList<>();
        // Gives the list its header row before any data arrives; onRequestCompleted clears the
        // list and adds the header back.
        mLeaderBoardArrayList.add(addMockLeaderBoardHeader());
        leaderboardAdapter = new FrChallengeIndividualLeaderboardAdapter(mLeaderBoardArrayList, "", FrChallengeLeaderboardActivity.this);
        // The individual tab starts underlined, matching the individual adapter set just below.
        binding.individualTab.setPaintFlags(binding.individualTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //underline selected option tab
        rvLeaderboard.setAdapter(leaderboardAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.lb_popup_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Shares the challenge's share text through a chooser; if the challenge has not loaded
            // yet, only the subject is sent and no analytics event fires.
            case R.id.action_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "From mobiefit ACTIVE");
                if (challenge != null) {
                    shareIntent.putExtra(Intent.EXTRA_TEXT, challenge.mMainShareText);
                    AppAnalyticsHelper.singleton().actionShareChallengeLeaderboardPg(challenge.mName);
                }
                startActivity(Intent.createChooser(shareIntent, "Share via"));

                return true;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the placeholder individual row from a JSON object holding only user_id 0; returns
     * null if the JSON put throws.
     */
    public Challenge.Leaderboard addMockLeaderBoardHeader() {
        JSONObject mockHeader;
        try {
            mockHeader = new JSONObject();
            mockHeader.put("user_id", 0);
            Challenge.Leaderboard leaderBoardHeader = new Challenge.Leaderboard(mockHeader);
            return leaderBoardHeader;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Group counterpart of addMockLeaderBoardHeader, built the same way from user_id 0; returns
     * null if the JSON put throws.
     */
    public Challenge.GroupLeaderbroard addMockGroupLeaderBoardHeader() {
        JSONObject mockGroupHeader;
        try {
            mockGroupHeader = new JSONObject();
            mockGroupHeader.put("user_id", 0);
            Challenge.GroupLeaderbroard groupMockHeader = new Challenge.GroupLeaderbroard(mockGroupHeader);
            return groupMockHeader;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * On success, fetches the challenge again so onRequestCompleted redraws the screen with fresh
     * data, and stores "has_user_challenge_changed" as true in preferences. On failure it only
     * shows the server message and leaves the progress view as it is.
     */
    @Override
    public void onChallengeRegisterCompleted(int status, String message) {
        if (status == MobieFitStatusCode.OK.getValue()) {
            try {
                JSONObject params = new JSONObject();
                params.put("challenge_id", challengeId);
                challengeManager.fetchChallenge(params, this);
                SharedPreferenceManager.singleton().save("has_user_challenge_changed", true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders a fetched challenge when status is OK, otherwise shows the message as a toast. It
     * stores the challenge for later clicks, fills the header and metric views, rebuilds the
     * individual list, sets the Start Now text, sets up the prize card and wires the listeners.
     */
    @Override
    public void onRequestCompleted(int status, Challenge challenge, String message) {

        if (this == null)
            return;

        try {
            if (status == MobieFitStatusCode.OK.getValue()) {
                //updateUI for challenge
                ShowProgressView(false);
                this.challenge = challenge;
                RequestManager requestManager = Glide.with(this);
                // The banner is always loaded; the logo is loaded only when a thumbnail URL is
                // present.
                requestManager.load(challenge.mBannerImageUrlV2).into(binding.imgChallengeBackdrop);
                if (challenge.mThumbnailImageUrl != null) {
                    requestManager.load(challenge.mThumbnailImageUrl).into(binding.imgChallengeLogo);
                }
                binding.tvChallengeTitle.setText(challenge.mName);
                binding.tvChallengeSub.setText(challenge.mDescription);

                if (CommonUtilities.checkChallengeIsExpired(challenge.mEndDate)) {
                    binding.tvDaysLeft.setText("Expired");
                } else {
                    // Days left is computed from the end date and the server's current date;
                    // exactly 1 selects the singular string, e.g. 1 gives "1 " plus key_day and 3
                    // gives "3 " plus key_days.
                    long diffDays = CommonUtilities.getDiffDays(challenge.mEndDate, challenge.mCurrentDate);
                    String days;
                    if (diffDays == 1) {
                        days = getResources().getString(R.string.key_day);
                    } else {
                        days = getResources().getString(R.string.key_days);
                    }
                    binding.tvDaysLeft.setText(String.format("%s", diffDays) + " " + days);

                }

                int rank = challenge.mRank;
                int totalParticipants = challenge.mTotalParticipants;
                this.metric = challenge.mMetric;
                // Stays null for "steps" and for any metric the switch does not list, so the
                // metric text keeps its earlier value and the current-user row gets no metric
                // entry, because JSONObject.put with a null value removes the key.
                Float numberOfMetric = null;
                // Shown as rank over participants, e.g. rank 5 of 120 becomes "5/120".
                binding.tvRank.setText(rank + "/" + totalParticipants);
                switch (metric) {
                    case "duration":
                        numberOfMetric = challenge.mDuration;
                        binding.tvMetric.setText(CommonUtilities.getDuration(numberOfMetric));
                        binding.imgMetricLogo.setImageResource(R.drawable.ic_cal_white);

                        break;
                    case "distance":
                        numberOfMetric = challenge.mDistance;
                        // Meters are converted to the display unit and rounded to one decimal: if
                        // convertMetersTo yields 5.26, Math.round(52.6) is 53, giving 5.3 and the
                        // text "5.3 Km".
                        double unitInFloat = CommonUtilities.convertMetersTo(numberOfMetric, unit);
                        double roundedValue = Math.round(unitInFloat * 10.0) / 10.0;
                        binding.tvMetric.setText(String.format("%s %s", String.valueOf(roundedValue), unit));

                        binding.imgMetricLogo.setImageResource(R.drawable.ic_dist_white);
                        break;
                    case "calories":
                        numberOfMetric = challenge.mCalories;
                        binding.tvMetric.setText(String.format("%s kcal", numberOfMetric));
                        binding.imgMetricLogo.setImageResource(R.drawable.ic_clock_white);
                        break;
                    case "steps":
                        binding.imgMetricLogo.setImageResource(R.drawable.ic_footsteps);
                        break;

                }

                // Both tabs are shown only when the challenge has a department leaderboard;
                // otherwise the individual list is the only view.
                if (challenge.mDepartmentLeaderBoard) {
                    binding.departmentTab.setVisibility(View.VISIBLE);
                    binding.individualTab.setVisibility(View.VISIBLE);
                } else {
                    binding.departmentTab.setVisibility(View.GONE);
                    binding.individualTab.setVisibility(View.GONE);
                }

                // Clearing first keeps repeated fetches, such as the one after registration, from
                // stacking duplicate rows; the header goes back in ahead of the server entries.
                mLeaderBoardArrayList.clear();
                mLeaderBoardArrayList.add(addMockLeaderBoardHeader());
                mLeaderBoardArrayList.addAll(challenge.mLeaderBoardList);
                // A registered user missing from the server's list gets one extra row, built from
                // the stored user_id and firstname plus the challenge's metric value and rank, and
                // appended after all server rows.
                if (challenge.mRegistered) {
                    boolean containsCurrentUser = false;
                    for (Challenge.Leaderboard l : challenge.mLeaderBoardList) {
                        // The stored user_id is a string and is parsed on each comparison.
                        if (l.mUserId == Integer.parseInt(SharedPreferenceManager.singleton().getString("user_id"))) {
                            containsCurrentUser = true;
                            break;
                        }
                    }
                    if (!containsCurrentUser) {
                        JSONObject obj = new JSONObject();
                        try {
                            obj.put("user_id", Integer.parseInt(SharedPreferenceManager.singleton().getString("user_id")));
                            obj.put("firstname", SharedPreferenceManager.singleton().getString("firstname"));
                            obj.put(metric, numberOfMetric);

                            obj.put("rank", rank);
                            Challenge.Leaderboard l = new Challenge.Leaderboard(obj);
                            mLeaderBoardArrayList.add(l);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                leaderboardAdapter.updateDataset(mLeaderBoardArrayList, metric);
                // Listeners are attached only after a successful fetch, so onClick can read
                // challenge fields.
                binding.expandIcon.setOnClickListener(this);        //expandable
                binding.btnViewChallengeDetails.setOnClickListener(this);
                binding.individualTab.setOnClickListener(this);         //Individual leaderBoard tab
                binding.departmentTab.setOnClickListener(this);         //Group LeaderBoard tab
                Button startNowBtn = binding.btnStartNow;
                startNowBtn.setOnClickListener(this);
                // An expired challenge hides the button; otherwise its text follows the
                // registration state.
                if (CommonUtilities.checkChallengeIsExpired(challenge.mEndDate)) {
                    startNowBtn.setVisibility(View.GONE);
                } else {
                    if (challenge.mRegistered) {
                        startNowBtn.setText(R.string.key_start_now);
                    } else {
                        startNowBtn.setText(R.string.key_join_challenge);
                    }
                }
                TextView tvPrizeTitle = binding.tvPrizeTitle;
                tvPrizeTitle.setOnClickListener(this);

                // The prize card appears only when reward metadata exists. An empty prize clears
                // its rank label, and a missing first prize also hides the whole prize list
                // layout.
                if (challenge.mMeta.mReward != null) {
                    binding.prizeCard.setVisibility(View.VISIBLE);
                    if (challenge.mMeta.mReward.prizeHeaderText != null && !challenge.mMeta.mReward.prizeHeaderText.equals(""))
                        tvPrizeTitle.setText(challenge.mMeta.mReward.prizeHeaderText);
                    if (challenge.mMeta.mReward.mfirstPrize != null && !challenge.mMeta.mReward.mfirstPrize.equals(""))
                        binding.tvRank1prize.setText(challenge.mMeta.mReward.mfirstPrize);
                    else {
                        binding.tvRank1.setText("");
                        binding.prizeListLay.setVisibility(View.GONE);
                    }
                    if (challenge.mMeta.mReward.msecondPrize != null && !challenge.mMeta.mReward.msecondPrize.equals(""))
                        binding.tvRank2prize.setText(challenge.mMeta.mReward.msecondPrize);
                    else {
                        binding.tvRank2.setText("");
                    }
                    if (challenge.mMeta.mReward.mthirdPrize != null && !challenge.mMeta.mReward.mthirdPrize.equals(""))
                        binding.tvRank3Prize.setText(challenge.mMeta.mReward.mthirdPrize);
                    else {
                        binding.tvRank3.setText("");
                    }
                    binding.tvConsolationPrizes.setText(challenge.mMeta.mReward.mprizefooterText);

                } else {
                    binding.prizeCard.setVisibility(View.GONE);
                }

                // The icon turns from 0 to 180 degrees as the layout opens and back as it closes,
                // in step with the expand and collapse calls in onClick.
                binding.expandableLinearLayout.setListener(new ExpandableLayoutListenerAdapter() {
                    @Override
                    public void onPreOpen() {
                        createRotateAnimator(binding.expandIcon, 0f, 180f).start();
                    }

                    @Override
                    public void onPreClose() {
                        createRotateAnimator(binding.expandIcon, 180f, 0f).start();
                    }
                });
            } else {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * true shows only the progress bar, hiding the banner and scroll view; false reverses that.
     */
    public void ShowProgressView(boolean isToShow) {
        if (isToShow) {
            binding.pbLeaderBoard.setVisibility(View.VISIBLE);
            binding.bannerView.setVisibility(View.GONE);
            binding.nestedScrollView.setVisibility(View.GONE);
        } else {
            binding.nestedScrollView.setVisibility(View.VISIBLE);
            binding.bannerView.setVisibility(View.VISIBLE);
            binding.pbLeaderBoard.setVisibility(View.GONE);

        }
    }

    /**
     * Builds a rotation animator of 300 ms using the expandable layout library's
     * Utils.createInterpolator with code 8; the caller must call start().
     */
    public ObjectAnimator createRotateAnimator(final View target, final float from, final float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "rotation", from, to);
        animator.setDuration(300);
        animator.setInterpolator(Utils.createInterpolator(8));
        return animator;
    }

    /**
     * Builds an in-memory FreeRun program with id "0" and shortcode "freerun", the same shortcode
     * getDayCount queries.
     */
    private Program getProgram() {
        ContentValues programValues = new ContentValues();
        programValues.put("name", "FreeRun");
        programValues.put("_id", "0");
        programValues.put("shortcode", "freerun");
        return new Program(programValues);
    }

    /**
     * Handles Start Now (run or join), the prize and expand toggle, the details screen and the two
     * leaderboard tabs; each branch reads the challenge loaded by onRequestCompleted.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStartNow:
                // A registered user starts a run: a one-off FreeRun level holding a single
                // optional segment is handed to the run screens, and the break below skips the
                // join path.
                if (challenge.mRegistered) {
                    String challengeType = challenge.mType;
                    Intent runIntent;
                    ProgramSegment freerunSegment;
                    ContentValues levelValues;
                    levelValues = new ContentValues();
                    Program program = getProgram();

                    freerunSegment = new ProgramSegment();
                    freerunSegment.optional = true;
                    freerunSegment.shortcode = "HIGH_INTENSITY_RUN";
                    freerunSegment.category = "NA";
                    freerunSegment.order = 1;

                    // Only a fixed_metric challenge measured by duration gets a goal, and its
                    // mFixedMetric is copied into both goalDistance and level_goal_distance.
                    if (challengeType.equals("fixed_metric") && challenge.mMetric.equals("duration")) {
                        freerunSegment.goalDistance = challenge.mFixedMetric;
                        levelValues.put("level_goal_distance", challenge.mFixedMetric);

                    }
                    levelValues.put("id", "1");
                    // Day and level both take currentDayNo, e.g. 4 stored freerun levels give "5".
                    levelValues.put("day", String.valueOf(currentDayNo));
                    levelValues.put("week", "1");
                    levelValues.put("level", String.valueOf(currentDayNo));
                    levelValues.put("name", "FreeRun");
                    levelValues.put("shortcode", "freerun");
                    pgmLevel = new ProgramLevel(levelValues, program);

                    pgmLevel.segments.add(freerunSegment);

                    // Users who chose to skip run setup go straight to CounterActivity.
                    if (SharedPreferenceManager.singleton().getBoolean("dontShowRunSetup")) {
                        runIntent = new Intent(FrChallengeLeaderboardActivity.this, CounterActivity.class);
                    } else {
                        runIntent = new Intent(FrChallengeLeaderboardActivity.this, RunSetupActivity.class);
                    }

                    // The run screen receives the free-run flag, the level, its segment list and
                    // its program as separate extras.
                    runIntent.putExtra("isFreeRun", true);
                    runIntent.putExtra("currentLevel", pgmLevel);
                    runIntent.putParcelableArrayListExtra("segments", (ArrayList<ProgramSegment>) pgmLevel.segments);
                    runIntent.putExtra("program", pgmLevel.program);
                    startActivity(runIntent);
                    AppAnalyticsHelper.singleton().actionStartRunLeaderboardPg(challenge.mName);
                    break;
                }

                // Unregistered users join directly unless the challenge has a popup URL, in which
                // case this branch does nothing; the result comes back in
                // onChallengeRegisterCompleted.
                JSONObject param = null;
                try {
                    param = new JSONObject();
                    param.put("challenge_id", challengeId);
                    if (challenge.mPopUpUrl == null || challenge.mPopUpUrl.equals("") || challenge.mPopUpUrl.equalsIgnoreCase("null")) {
                        if (challenge.mCorporate) {
                            AppAnalyticsHelper.singleton().actionJoinCorpChallenge(challenge.mName);
                        } else {
                            AppAnalyticsHelper.singleton().actionJoinChallengeLeaderboardPg(challenge.mName);
                        }
                        challengeManager.registerChallenge(param, this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            // The arrow and the prize title both toggle the layout; the rewards analytics event
            // fires only when it expands.
            case R.id.expandIcon:
            case R.id.tvPrizeTitle:
                if (binding.expandableLinearLayout.isExpanded()) {
                    binding.expandableLinearLayout.collapse();
                } else {
                    AppAnalyticsHelper.singleton().actionRewardsLeaderboardPg(challenge.mName);
                    binding.expandableLinearLayout.expand();

                }
                break;

            // Passes the challenge's info, rewards and overview text as extras to the detail
            // screen.
            case R.id.btnViewChallengeDetails:
                AppAnalyticsHelper.singleton().actionViewDetailsLeaderboardPg(challenge.mName);     //when view details is clicked
                Intent detailIntent = new Intent(this, FrChallengeDetailActivity.class);

                detailIntent.putExtra("additional_info", challenge.mAdditionalInfo);
                detailIntent.putExtra("rewards_text", challenge.mRewards);
                detailIntent.putExtra("overview", challenge.mDetailText);
                startActivity(detailIntent);
                break;

            // Reuses the existing individual adapter, so it shows the data last set by
            // onRequestCompleted.
            case R.id.individual_tab://individual leaderBoard List
                binding.individualTab.setPaintFlags(binding.individualTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //underline selected option tab
                binding.departmentTab.setPaintFlags(binding.departmentTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); //remove underline on unSelected option tab
                rvLeaderboard.setAdapter(leaderboardAdapter);
                break;
            // Each click builds a new list and a new adapter from challenge.mGroupLeaderBoardList,
            // with the placeholder header first and the current metric passed in.
            case R.id.department_tab://Group LeaderBoard List
                mGroupLeaderBoardArrayList = new ArrayList<>();
                mGroupLeaderBoardArrayList.add(addMockGroupLeaderBoardHeader());
                mGroupLeaderBoardArrayList.addAll(challenge.mGroupLeaderBoardList);
                groupLeaderboardAdapter = new FrChallengeDepartmentLeaderboardAdapter(mGroupLeaderBoardArrayList, metric);
                binding.individualTab.setPaintFlags(binding.individualTab.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG); //remove underline on unSelected option tab
                binding.departmentTab.setPaintFlags(binding.departmentTab.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //underline selected option tab
                rvLeaderboard.setAdapter(groupLeaderboardAdapter);
                break;
        }
    }

    /**
     * Asks asynchronously how many freerun levels the user has; success sets the next day to count
     * plus one, e.g. 4 gives 5, and failure logs the message and falls back to 1.
     */
    private void getDayCount() {
        UserProgramManager.instance.getLevelCount("freerun", new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(final Integer successResult) {
                currentDayNo = successResult + 1;
            }

            @Override
            public void onRequestFailure(Throwable t, String message) {
                Log.i(TAG, message);
                currentDayNo = 1;
            }
        });
    }
}
