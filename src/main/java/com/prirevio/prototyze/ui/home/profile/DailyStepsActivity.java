/*
 * Shows the user's steps for the last seven days as a bar graph, with a detail panel for one day,
 * and lets the user pick a daily step goal on a slider in a sliding-up panel. On start it asks
 * ProfilePresenter whether Google Fit is connected. If it is, today's figures arrive through
 * onSuccess; otherwise today is a zero entry. Either way getStepsFromLocal merges today with the
 * stored week from UserProfileManager into weeklyDetails, oldest day first and today last. That
 * list feeds setWalkDetailForDay for the panel and setWalkDetailsInView for labels and bars. The
 * goal lives in shared preferences under goalValue, where 0 means unset and reads as 8000, and
 * each redraw reads it again.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProfileManager;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityDailyStepsBinding;
import com.prirevio.prototyze.ui.home.slidinguppanelhelper.SlidingUpPanelLayout;
import com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class DailyStepsActivity extends AppCompatActivity implements ProfilePresenter.onConnectionListener {
    private ActivityDailyStepsBinding binding;
    /**
     * Six earlier days plus today, in date order; it stays empty until the weekly load finishes,
     * which the Set goal button checks.
     */
    private ArrayList<GoogleFitData> weeklyDetails;
    /**
     * Bound to the main looper so that posted view updates run on the UI thread.
     */
    private android.os.Handler mHandler;
    /**
     * Goal chosen on the slider, in thousands of steps; it starts at 8 and is saved as val * 1000.
     */
    private int val = 8;
    /**
     * Current goal in steps, never 0, because an unset preference is read as 8000.
     */
    private int goal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_daily_steps);
        mHandler = new Handler(getMainLooper());
        weeklyDetails = new ArrayList<>();
        goal =  SharedPreferenceManager.singleton().getInt("goalValue") == 0 ? 8000 : SharedPreferenceManager.singleton().getInt("goalValue") ;
        binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        // The slider position is the goal on the 4k-30k scale, e.g. 8000 gives about 0.15.
        binding.includeSetGoal.fluidSlider.setPosition((float)(goal - 4000) / (30000 - 4000));
        // Integer division shows whole thousands, e.g. 8500 becomes "8 k".
        binding.includeSetGoal.fluidSlider.setBubbleText(goal/1000+" k");
        setSupportActionBar(binding.toolbar);
        // If connected, the presenter fetches today and calls onSuccess or onFailure; if not, the
        // week loads with a zero entry for today.
        ProfilePresenter.singleton().isGoogleFitConnected(this, new ProfilePresenter.IsGoogleFitConnectionListener() {
            @Override
            public void onResponse(boolean isConnected) {
                if (isConnected) {
                    ProfilePresenter.singleton().build(DailyStepsActivity.this, DailyStepsActivity.this,true);
                } else {
                    getStepsFromLocal(false, null);
                }
            }
        });
        binding.includeDailySteps.txtSetGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                binding.includeSetGoal.fluidSlider.setPosition((float)(goal - 4000) / (30000 - 4000));
                binding.includeSetGoal.fluidSlider.setBubbleText(goal/1000+" k");
                // Resets val to the saved goal, so pressing Set goal without dragging saves that
                // goal again, truncated to thousands, e.g. 8500 is saved as 8000.
                val = goal / 1000;
            }
        });

        binding.includeSetGoal.fluidSlider.setStartText("4 k");
        binding.includeSetGoal.fluidSlider.setEndText("30 k");
        binding.includeSetGoal.fluidSlider.setPositionListener(new Function1<Float, Unit>() {
            @Override
            public Unit invoke(Float position) {
                // Slider spans 4k to 30k steps, kept in thousands
                final String value = String.valueOf((int)(position*(30000-4000)+4000)/1000);
                // The cast applies to the whole sum before the division: position 0.5 gives
                // 0.5*26000+4000 = 17000 and val 17, and position 0.15 gives 7900 and val 7.
                val = (int)(position*(30000-4000)+4000)/1000;
                binding.includeSetGoal.fluidSlider.setBubbleText(value+" k");
                return null;
            }
        });
        binding.includeSetGoal.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the panel without saving; the dragged val is replaced the next time the
                // panel opens.
                binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            }
        });
        binding.includeSetGoal.btnSetGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                binding.slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                // Saved before the check below, so a new goal is stored even when the week has not
                // loaded yet; both redraws read it back from preferences.
                SharedPreferenceManager.singleton().save("goalValue", val * 1000);
                if (weeklyDetails.isEmpty()) {
                    return;
                }
                // The last entry holds today, so after a goal change the panel shows today again.
                GoogleFitData today = weeklyDetails.get(weeklyDetails.size() - 1);
                setWalkDetailForDay(today);
                setWalkDetailsInView(weeklyDetails);
            }
        });
        binding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu that holds the device-list action handled below.
        getMenuInflater().inflate(R.menu.menu_device_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if(id == R.id.action_device_list){
            // Opens the device screen on top; this activity stays in the back stack.
            startActivity(new Intent(this, DravaFenConnectActivity.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * isFromGoogleFit decides whether googleFitData becomes today's entry; when it is false,
     * googleFitData is not read and may be null, and a zero entry dated today is added instead.
     */
    private void getStepsFromLocal(boolean isFromGoogleFit,GoogleFitData googleFitData){
        // Days are matched as yyyy-MM-dd strings, so stored end dates must use the same format to
        // match.
        final SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
        UserProfileManager.getInstance().getWeeklySteps(new GenericCallback<ArrayList<GoogleFitData>>() {
            @Override
            public void onRequestSuccess(ArrayList<GoogleFitData> data) {
                // j points at the next unused entry in data, which must be in ascending date order
                // for the matches to line up.
                int j = 0;
                Calendar calendar = Calendar.getInstance();
                // Starts seven days back; the increment at the top of each pass yields the dates
                // today-6 through today-1.
                calendar.add(Calendar.DATE, -7);
                // Fill the six days before today, adding empty entries for days without data
                for(int i=0;i<6;i++) {
                    calendar.add(Calendar.DATE, 1);
                    boolean isMissing = true;
                    if(j<data.size()) {
                        GoogleFitData googleFitData = data.get(j);
                        // Example: with today the 10th and data holding the 5th and the 8th, the
                        // 4th gets a zero, the 5th matches and j becomes 1, the 6th and 7th get
                        // zeros, the 8th matches and j becomes 2, and the 9th gets a zero.
                        if (googleFitData.getEnd().equals(sdf.format(calendar.getTime()))) {
                            weeklyDetails.add(data.get(j));
                            isMissing = false;
                        } else {
                            // An entry that does not match stays available for later days, so j
                            // does not move.
                            GoogleFitData googleFitData1 = new GoogleFitData();
                            googleFitData1.setDistance(0.0f);
                            googleFitData1.setCalories(0.0f);
                            googleFitData1.setSteps(0);
                            googleFitData1.setStart(sdf.format(calendar.getTime()));
                            googleFitData1.setEnd(sdf.format(calendar.getTime()));
                            weeklyDetails.add(googleFitData1);
                        }
                    } else {
                        // Once the stored entries are used up, each remaining day gets a zero
                        // placeholder.
                        GoogleFitData googleFitData = new GoogleFitData();
                        googleFitData.setDistance(0.0f);
                        googleFitData.setCalories(0.0f);
                        googleFitData.setSteps(0);
                        googleFitData.setStart(sdf.format(calendar.getTime()));
                        googleFitData.setEnd(sdf.format(calendar.getTime()));
                        weeklyDetails.add(googleFitData);
                    }
                    if(!isMissing)
                        j++;
                }
                // Today goes last, so index 6 lines up with the seventh label, which is today.
                if(isFromGoogleFit){
                    weeklyDetails.add(googleFitData);
                } else {
                    GoogleFitData googleFitData1 = new GoogleFitData();
                    googleFitData1.setDistance(0.0f);
                    googleFitData1.setCalories(0.0f);
                    googleFitData1.setSteps(0);
                    googleFitData1.setStart(sdf.format(new Date()));
                    googleFitData1.setEnd(sdf.format(new Date()));
                    weeklyDetails.add(googleFitData1);
                }
                GoogleFitData today = weeklyDetails.get(weeklyDetails.size() - 1);
                // The detail panel is filled directly, while the graph redraw is posted to the
                // main thread.
                setWalkDetailForDay(today);
                setWalkDetailsInView(weeklyDetails);
            }

            // On failure the error is shown and the earlier days are drawn as zero, with today
            // still appended.
            @Override
            public void onRequestFailure(Throwable throwable, final String s) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(DailyStepsActivity.this, s, Toast.LENGTH_LONG).show();
                    }
                });
                onRequestSuccess(new ArrayList<GoogleFitData>());

            }
        });
    }

    /**
     * Redraws the day labels, step counts and both bar layers from the list. All of it runs in a
     * Runnable posted to mHandler, so it happens on the main thread after the current message.
     */
    private void setWalkDetailsInView(final ArrayList<GoogleFitData> weeklyDetails) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null or empty input leaves the previous graph as it is.
                if(weeklyDetails == null){
                    return;
                }
                if(weeklyDetails.size() == 0){
                    return;
                }
                final int size = weeklyDetails.size();
                final Calendar calendar = Calendar.getInstance();
                final int day = calendar.get(Calendar.DAY_OF_WEEK);

                // Day labels run so that the last one is today
                switch (day) {
                    case Calendar.SUNDAY:
                        binding.includeDailySteps.txtFirstDay.setText("M");
                        binding.includeDailySteps.txtSecondDay.setText("T");
                        binding.includeDailySteps.txtThirdDay.setText("W");
                        binding.includeDailySteps.txtFourthDay.setText("T");
                        binding.includeDailySteps.txtFifthDay.setText("F");
                        binding.includeDailySteps.txtSixthDay.setText("S");
                        binding.includeDailySteps.txtSeventhDay.setText("S");
                        break;
                    case Calendar.MONDAY:
                        binding.includeDailySteps.txtFirstDay.setText("T");
                        binding.includeDailySteps.txtSecondDay.setText("W");
                        binding.includeDailySteps.txtThirdDay.setText("T");
                        binding.includeDailySteps.txtFourthDay.setText("F");
                        binding.includeDailySteps.txtFifthDay.setText("S");
                        binding.includeDailySteps.txtSixthDay.setText("S");
                        binding.includeDailySteps.txtSeventhDay.setText("M");
                        break;
                    case Calendar.TUESDAY:
                        binding.includeDailySteps.txtFirstDay.setText("W");
                        binding.includeDailySteps.txtSecondDay.setText("T");
                        binding.includeDailySteps.txtThirdDay.setText("F");
                        binding.includeDailySteps.txtFourthDay.setText("S");
                        binding.includeDailySteps.txtFifthDay.setText("S");
                        binding.includeDailySteps.txtSixthDay.setText("M");
                        binding.includeDailySteps.txtSeventhDay.setText("T");
                        break;
                    case Calendar.WEDNESDAY:
                        binding.includeDailySteps.txtFirstDay.setText("T");
                        binding.includeDailySteps.txtSecondDay.setText("F");
                        binding.includeDailySteps.txtThirdDay.setText("S");
                        binding.includeDailySteps.txtFourthDay.setText("S");
                        binding.includeDailySteps.txtFifthDay.setText("M");
                        binding.includeDailySteps.txtSixthDay.setText("T");
                        binding.includeDailySteps.txtSeventhDay.setText("W");

                        break;
                    case Calendar.THURSDAY:
                        binding.includeDailySteps.txtFirstDay.setText("F");
                        binding.includeDailySteps.txtSecondDay.setText("S");
                        binding.includeDailySteps.txtThirdDay.setText("S");
                        binding.includeDailySteps.txtFourthDay.setText("M");
                        binding.includeDailySteps.txtFifthDay.setText("T");
                        binding.includeDailySteps.txtSixthDay.setText("W");
                        binding.includeDailySteps.txtSeventhDay.setText("T");
                        break;
                    case Calendar.FRIDAY:
                        binding.includeDailySteps.txtFirstDay.setText("S");
                        binding.includeDailySteps.txtSecondDay.setText("S");
                        binding.includeDailySteps.txtThirdDay.setText("M");
                        binding.includeDailySteps.txtFourthDay.setText("T");
                        binding.includeDailySteps.txtFifthDay.setText("W");
                        binding.includeDailySteps.txtSixthDay.setText("T");
                        binding.includeDailySteps.txtSeventhDay.setText("F");
                        break;
                    case Calendar.SATURDAY:
                        binding.includeDailySteps.txtFirstDay.setText("S");
                        binding.includeDailySteps.txtSecondDay.setText("M");
                        binding.includeDailySteps.txtThirdDay.setText("T");
                        binding.includeDailySteps.txtFourthDay.setText("W");
                        binding.includeDailySteps.txtFifthDay.setText("T");
                        binding.includeDailySteps.txtSixthDay.setText("F");
                        binding.includeDailySteps.txtSeventhDay.setText("S");
                        break;
                }

                // Goal in steps used as the top of the graph, with the same rule that 0 means
                // 8000.
                float maxHeight = SharedPreferenceManager.singleton().getInt("goalValue") == 0 ? 8000 : SharedPreferenceManager.singleton().getInt("goalValue") ;

                for (int i = 0; i< size ; i++){

                    GoogleFitData fitData = weeklyDetails.get(i);

                    maxHeight = SharedPreferenceManager.singleton().getInt("goalValue") == 0 ? 8000 : SharedPreferenceManager.singleton().getInt("goalValue") ;

                    // Only indices 0 to 6 have step labels; any later entries get no text.
                    switch (i){
                        case 0:
                            binding.includeDailySteps.txtFirstSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                        case 1:
                            binding.includeDailySteps.txtSecondSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                        case 2:
                            binding.includeDailySteps.txtThirdSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                        case 3:
                            binding.includeDailySteps.txtFourthSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                        case 4:
                            binding.includeDailySteps.txtFifthSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                        case 5:
                            binding.includeDailySteps.txtSixthSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                        case 6:
                            binding.includeDailySteps.txtSeventhSteps.setText(String.valueOf(fitData.getSteps()));
                            break;
                    }
                }

                // Both containers are emptied first, so a redraw replaces the bars instead of
                // adding a second set.
                binding.includeDailySteps.stepBarGraphContainerBg.removeAllViews();
                binding.includeDailySteps.stepBarGraphContainerBg.invalidate();
                binding.includeDailySteps.stepBarGraphContainer.removeAllViews();
                binding.includeDailySteps.stepBarGraphContainer.invalidate();
                // Each bar is 15dp wide, converted to pixels for the layout params.
                int devivceWidth = CommonUtilities.convertDpToPx(15,DailyStepsActivity.this);
                // Pixels per step, so that the goal fills the whole graph height
                float ratio = (float)binding.includeDailySteps.stepBarGraphContainer.getHeight()/maxHeight;
                // A container that has not been laid out yet has height 0, which makes ratio and
                // every bar height 0.
                for(int i = 0; i<size;i++){
                    LayoutInflater inflate = LayoutInflater.from(DailyStepsActivity.this);
                    View barView = inflate.inflate(R.layout.layout_graph_bar, binding.includeDailySteps.stepBarGraphContainerBg, false);
                    View bar = barView.findViewById(R.id.barView);
                    bar.setBackground(ContextCompat.getDrawable(DailyStepsActivity.this, R.drawable.bg_step_bar_graph_light_green));

                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(devivceWidth,
                            (int)(maxHeight * ratio));
                    bar.setLayoutParams(relativeParams);
                    binding.includeDailySteps.stepBarGraphContainerBg.addView(barView);
                }
                for(int i = 0; i<size;i++){
                    final GoogleFitData weeklyData = weeklyDetails.get(i);
                    // Step bars use the same ratio, e.g. 4000 steps at 0.05 give 200 px; a day
                    // above the goal gets a bar taller than the container's height.
                    int steps = (int)(weeklyData.getSteps() * ratio);
                    LayoutInflater inflater = LayoutInflater.from(DailyStepsActivity.this);
                    View barView = inflater.inflate(R.layout.layout_graph_bar, binding.includeDailySteps.stepBarGraphContainer, false);
                    View bar = barView.findViewById(R.id.barView);

                    RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(devivceWidth,
                            steps);
                    bar.setLayoutParams(relativeParams);
                    // Only bars at least 1 px tall are tappable; at ratio 0.05 a day of 10 steps
                    // scales to 0 and, like an empty day, gets no listener.
                    if(steps > 0) {
                        barView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Tapping a bar shows that day's figures in the detail panel.
                                setWalkDetailForDay(weeklyData);
                            }
                        });
                    }
                    binding.includeDailySteps.stepBarGraphContainer.addView(barView);
                }
            }
        });
    }
    /**
     * Fills the detail panel for one day: distance in the user's unit, calories, steps, weekday
     * name, progress toward the goal and steps left. It re-reads the goal from preferences and
     * stores it in the goal field, which is how a newly set goal reaches the slider the next time
     * it opens.
     */
    private void setWalkDetailForDay(GoogleFitData stepsDataAvailable){
        // An empty units preference means km; any stored value other than "Km" shows miles.
        String userPreferredUnits = SharedPreferenceManager.singleton().getString("units").isEmpty()? "Km" : SharedPreferenceManager.singleton().getString("units");
        goal = SharedPreferenceManager.singleton().getInt("goalValue") == 0 ? 8000 : SharedPreferenceManager.singleton().getInt("goalValue");
        if(userPreferredUnits.equals("Km")) {
            double distanceInKm = CommonUtilities.convertMetersToKilometers(stepsDataAvailable.getDistance());
            // %.01f prints one decimal place with rounding, e.g. 2.46 prints as 2.5.
            binding.includeDailySteps.metricDistance.setText(String.format("%.01f",distanceInKm));
            binding.includeDailySteps.distanceUnit.setText("DISTANCE (km)");
        } else {
            double distanceInMiles = CommonUtilities.convertMetersToMiles(stepsDataAvailable.getDistance());
            binding.includeDailySteps.metricDistance.setText(String.format("%.01f",distanceInMiles));
            binding.includeDailySteps.distanceUnit.setText("DISTANCE (mi)");
        }
        binding.includeDailySteps.metricCalories.setText(String.format("%.01f",stepsDataAvailable.getCalories()));
        binding.includeDailySteps.txtSteps.setText(String.valueOf(stepsDataAvailable.getSteps()));
        final SimpleDateFormat sdfDay = new SimpleDateFormat("EEEE");
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The weekday name comes from the entry's yyyy-MM-dd end date; if that does not parse,
            // the stack trace is printed and the previous day name stays.
            binding.includeDailySteps.txtDay.setText(sdfDay.format(sdf.parse(stepsDataAvailable.getEnd())));
        } catch(ParseException ex){
            ex.printStackTrace();
        }
        // The float cast avoids integer division, e.g. 6000 steps against 8000 give 75, and 12000
        // steps give 150.
        binding.includeDailySteps.progressBar.setProgress(((float)stepsDataAvailable.getSteps()/goal*100));

        // Steps left is clamped at 0, e.g. 9000 steps against a goal of 8000 shows 0.
        binding.includeDailySteps.txtStepsLeft.setText(String.format(getResources().getString(R.string.format_steps_left),
                String.valueOf((goal - stepsDataAvailable.getSteps()) < 0 ? 0 :(goal - stepsDataAvailable.getSteps()))));
    }

    @Override
    public void onSuccess(ArrayList<GoogleFitData> googleFitData) {
        // Only the first item becomes today's entry, and an empty result becomes a zero entry
        // dated today; both paths pass true so that entry is appended after the stored week.
        if(!googleFitData.isEmpty()) {
            getStepsFromLocal(true,googleFitData.get(0));
        } else {
            final SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd");
            GoogleFitData googleFitData1 = new GoogleFitData();
            googleFitData1.setDistance(0.0f);
            googleFitData1.setCalories(0.0f);
            googleFitData1.setSteps(0);
            googleFitData1.setStart(sdf.format(new Date()));
            googleFitData1.setEnd(sdf.format(new Date()));
            getStepsFromLocal(true,googleFitData1);
        }
    }

    @Override
    public void onFailure(String errorMessage) {
        // This path shows the message only and does not load the week, so the graph stays empty
        // and Set goal just saves the goal.
        Toast.makeText(this,errorMessage,Toast.LENGTH_LONG).show();
    }
}
