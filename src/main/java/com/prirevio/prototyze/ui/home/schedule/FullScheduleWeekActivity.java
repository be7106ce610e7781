/*
 * Loads a program's whole schedule through ScheduleManager and lists it week by week with
 * WeekAdapter, where each row leads to FullScheduleDayActivity. onCreate sets up the toolbar and
 * header views, shows the progress bar, then requests the schedule. The adapter is created only in
 * the success callback, so the list stays empty until data arrives. The program short code and
 * display name come from Intent extras and are re-read from the Intent at every use.
 */
package com.prirevio.prototyze.ui.home.schedule;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.ScheduleManager;
import com.android.mobiefit.sdk.model.ScheduleModel;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.util.List;

public class FullScheduleWeekActivity extends AppCompatActivity {
    private ImageView mProgramBanner;
    private TextViewWithFont mProgramNamePartOne,mProgramNamePartTwo;
    private RelativeLayout mNameLayout;
    private RecyclerView mWeeksRecyclerView;
    private WeekAdapter mWeekListAdapter;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_schedule);
        setToolBar();
        initViews();
        // Both callbacks hide it again, so it clears on success and on failure alike.
        mProgressBar.setVisibility(View.VISIBLE);
        // C242K is fetched without preferred days; every other program also passes the days that
        // ProgramUtils returns for its short code.
        if(getProgramShortCode().equals("C242K")){
            ScheduleManager.singleton().fetchFullProgramSchedule(getProgramShortCode(), new GenericCallback<List<ScheduleModel>>() {
                @Override
                public void onRequestSuccess(List<ScheduleModel> weeksResponse) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.i("FullSchedWeekActivity", "Success");
                    populateRecyclerView(weeksResponse);
                }

                @Override
                public void onRequestFailure(Throwable error, String errorMsg) {
                    error.printStackTrace();
                    Log.e("FullSchedWeekActivity",error.toString());
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(FullScheduleWeekActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });

        }
        else {
            ScheduleManager.singleton().fetchFullProgramSchedule(ProgramUtils.getPreferredDays(getProgramShortCode()), getProgramShortCode(), new GenericCallback<List<ScheduleModel>>() {
                @Override
                public void onRequestSuccess(List<ScheduleModel> weeksResponse) {
                    mProgressBar.setVisibility(View.GONE);
                    Log.i("FullSchedWeekActivity", "Success");
                    populateRecyclerView(weeksResponse);
                }

                @Override
                public void onRequestFailure(Throwable error, String errorMsg) {
                    error.printStackTrace();
                    Log.e("FullSchedWeekActivity",error.toString());
                    mProgressBar.setVisibility(View.GONE);
                    Toast.makeText(FullScheduleWeekActivity.this, getResources().getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Runs once per successful fetch; each call builds a new adapter and sets the layout manager
     * again.
     */
    private void populateRecyclerView(List<ScheduleModel> weeksList){
        mWeekListAdapter = new WeekAdapter(weeksList, this, getProgramShortCode());
        mWeeksRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mWeeksRecyclerView.setLayoutManager(layoutManager);
        mWeeksRecyclerView.setAdapter(mWeekListAdapter);
    }

    /**
     * Reads the extra afresh on each call and returns null when the programshortcode key is
     * absent.
     */
    private String getProgramShortCode() {
        String programshortCode;
        if (getIntent().hasExtra("programshortcode")) {
            programshortCode = getIntent().getExtras().getString("programshortcode");
            return programshortCode;
        } else {
            return null;
        }
    }

    /**
     * Same pattern for the programname extra, which is used only for W2W programs.
     */
    private String getProgramName(){
        String programName;
        if(getIntent().hasExtra("programname")){
            programName=getIntent().getExtras().getString("programname");
            return programName;
        }
        return null;
    }

    private void initViews(){
        mProgramBanner = (ImageView) findViewById(R.id.program_full_schedule_banner);
        mWeeksRecyclerView = (RecyclerView) findViewById(R.id.program_full_schedule_recyclerView);
        mNameLayout = (RelativeLayout) findViewById(R.id.name_lay);
        mProgramNamePartOne = (TextViewWithFont) findViewById(R.id.program_name_part_one);
        mProgramNamePartTwo = (TextViewWithFont) findViewById(R.id.program_name_part_two);
        mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Banner image, program type and program name are all derived from the short code through
        // ProgramUtils.
        mProgramBanner.setImageDrawable(ProgramUtils.getImageDrawable(this,getProgramShortCode()));
        mProgramNamePartOne.setText(ProgramUtils.getProgramType(this,getProgramShortCode()));
        mProgramNamePartTwo.setText(ProgramUtils.getProgramName(getProgramShortCode()));
        // Any short code containing W2W replaces the first name part with the name passed in the
        // Intent and hides the name layout; the banner and second part set above are left as they
        // are.
        if(getProgramShortCode().contains("W2W")){
            mProgramNamePartOne.setText(getProgramName());
            mNameLayout.setVisibility(View.GONE);
        }
    }

    private void setToolBar(){
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_full_schedule);
        // Unlike the day screen, this title is a fixed string with no week number.
        toolbar.setTitle(R.string.full_schedule_title);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.schedule_back_arrow);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.brand_teal)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The Up arrow acts like Back.
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
