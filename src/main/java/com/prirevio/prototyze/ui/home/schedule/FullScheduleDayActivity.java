/*
 * Shows one week's days from a full program schedule, using DayAdapter over the DaysModel list
 * passed in the launching Intent. onCreate reads the day list, the zero-based week position and
 * the program short code from extras, then builds the toolbar and the list. That order matters:
 * setToolBar uses mWeekName, and initViews hands daysList and mProgramShortCode to the adapter.
 * The banner of the shared full-schedule layout is hidden here.
 */
package com.prirevio.prototyze.ui.home.schedule;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.model.DaysModel;
import com.prirevio.prototyze.R;

import java.util.List;

public class FullScheduleDayActivity extends AppCompatActivity {
    private ImageView mProgramBanner;
    private RelativeLayout mProgramBannerLay;
    private RecyclerView mDayRecyclerView;
    private DayAdapter mDayListAdapter;
    private List<DaysModel> daysList;
    private String  mProgramShortCode;
    /**
     * One-based week number shown in the title; it stays 0 when no position extra is given.
     */
    private int mWeekName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_schedule);
        if(getIntent().hasExtra("daysList")){
        daysList=getIntent().getParcelableArrayListExtra("daysList");

        }
        if(getIntent().hasExtra("position")){
            // WeekAdapter sends its zero-based adapter position, so position 0 becomes week 1.
            mWeekName=(getIntent().getExtras().getInt("position")+1);
        }
        if (getIntent().hasExtra("shortcode")){
            mProgramShortCode=getIntent().getExtras().getString("shortcode");
        }
        setToolBar();
        initViews();
    }

    private void initViews(){
        mDayRecyclerView = (RecyclerView) findViewById(R.id.program_full_schedule_recyclerView);
        mProgramBanner = (ImageView) findViewById(R.id.program_full_schedule_banner);
        mProgramBannerLay = (RelativeLayout) findViewById(R.id.image_lay);
        mProgramBannerLay.setVisibility(View.GONE);
        mProgramBanner.setVisibility(View.GONE);
        mDayListAdapter = new DayAdapter(daysList, this,mProgramShortCode);
        // Lets RecyclerView skip re-measuring itself when the adapter's contents change.
        mDayRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mDayRecyclerView.setLayoutManager(layoutManager);
        mDayRecyclerView.setAdapter(mDayListAdapter);
    }
    private void setToolBar(){
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar_full_schedule);
        // The title is the full_schedule_week string, a space, then the number; for example,
        // position 2 gives that string followed by 3.
        toolbar.setTitle(getString(R.string.full_schedule_week)+" "+mWeekName);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.schedule_back_arrow);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getResources().getColor(R.color.brand_teal)));
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The Up arrow acts like Back, returning to the week list instead of relaunching a
            // parent screen.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }
}
