/*
 * Binds the calendar card of the purchase screen, with the goal, description, price, weekly
 * session block, long-run and quality-workout text, and a paged calendar with a dot indicator. As
 * in the other holders, the constructor reads the short code from ProgramPurchaseDetailActivity
 * and loads the Program, and setValues then fills the views from it. The pager gets a
 * CalendarPagerAdapter built on the activity's fragment manager. A page-change listener keeps the
 * indicator's selected dot in step with the current page.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.android.mobiefit.sdk.model.Program;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.manager.LocalPreferences;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.rd.PageIndicatorView;

public class ProgramPurchaseCalendarViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TextViewWithFont text_desc_heading, text_desc_body, text_price, text_block_calendar, text_long_run, text_quality_workout,
            text_min_criteria;
    private LinearLayout tableRow45;
    private PageIndicatorView pageIndicatorView;
    private String shortCode;
    private Program programObj;
    private ViewPager vpPager;

    public ProgramPurchaseCalendarViewHolder(View v, Context context) {
        super(v);
        mContext = context;
        // The context must be a ProgramPurchaseDetailActivity, and the Program is looked up once
        // here for setValues to use.
        shortCode = ((ProgramPurchaseDetailActivity) mContext).shortCode;
        programObj = Program.getOne(shortCode);
        text_desc_heading = (TextViewWithFont) v.findViewById(R.id.text_desc_heading);
        text_desc_body = (TextViewWithFont) v.findViewById(R.id.text_desc_body);
        text_price = (TextViewWithFont) v.findViewById(R.id.text_price);
        text_block_calendar = (TextViewWithFont) v.findViewById(R.id.text_block_calendar);
        text_long_run = (TextViewWithFont) v.findViewById(R.id.text_long_run);
        text_min_criteria = (TextViewWithFont) v.findViewById(R.id.text_min_criteria);
        text_quality_workout = (TextViewWithFont) v.findViewById(R.id.text_quality_workout);
        tableRow45 = (LinearLayout) v.findViewById(R.id.tableRow45);
        pageIndicatorView = (PageIndicatorView) v.findViewById(R.id.pageIndicatorView);
        vpPager = (ViewPager) v.findViewById(R.id.frame_calendar);
    }

    public void setValues() {
        text_desc_heading.setText(programObj.meta.goal);
        text_desc_body.setText(programObj.meta.description);

        // The price is shown with a fixed "INR " prefix before the program's visible price text.
        text_price.setText("INR " + programObj.meta.programVisiblePrice);
        // sessionsWeek is joined to the localized block label, e.g. 3 gives "3 " plus that label;
        // the C242K case below overwrites this text.
        text_block_calendar.setText(programObj.sessionsWeek + " " + mContext.getResources().getString(R.string.mobiefit_sessioncalendar_block_sessions));
        // trim removes leading and trailing whitespace from the long-run text before it is shown.
        text_long_run.setText(programObj.meta.longRuns.trim());
        text_min_criteria.setText(mContext.getResources().getString(R.string.mobiefit_sessioncalendar_min_criteria));
        text_quality_workout.setText(programObj.meta.qualityWorkout);
        // Manually change block relay 4-> 4-5 times a week
        if (shortCode.equals("C242K")) {
            // Only the C242K program replaces the weekly block text and reveals tableRow45, which
            // otherwise keeps its layout visibility.
            text_block_calendar.setText("4-5 " + mContext.getResources().getString(R.string.mobiefit_sessioncalendar_times_a_week));
            tableRow45.setVisibility(View.VISIBLE);
        }

        // The page count is totalWeeks / 3 in integer division with a floor of 3, e.g. 12 weeks
        // gives 4 pages, while 6 weeks gives 2 and is raised to 3.
        pageIndicatorView.setCount(programObj.totalWeeks / 3 < 3 ? 3 : programObj.totalWeeks / 3);
        pageIndicatorView.setSelection(0); /* set current position */
        pageIndicatorView.setUnselectedColor(ContextCompat.getColor(mContext, R.color.kCalendarUncheckedColor));
        pageIndicatorView.setSelectedColor(ContextCompat.getColor(mContext, R.color.kCalendarCheckedColor));
        pageIndicatorView.setInteractiveAnimation(true);
        pageIndicatorView.setRadius(3);
        pageIndicatorView.setPadding(9);

        // The total session count is stored under "session" before the adapter is built, so
        // readers of that key see this program's total.
        LocalPreferences.setValue("session", programObj.sessionsTotal.intValue());
        // The adapter's page count uses the same rule as the indicator, written the other way
        // round, so both always agree, e.g. 9 weeks gives 3 pages in each.
        CalendarPagerAdapter adapter = new CalendarPagerAdapter(((ProgramPurchaseDetailActivity) mContext).getSupportFragmentManager(), programObj.totalWeeks / 3 >= 3 ? programObj.totalWeeks / 3 : 3, programObj.sessionsTotal);
        vpPager.setAdapter(adapter);
        // Only onPageSelected acts, moving the indicator from the selection of 0 set above to the
        // page the pager settled on.
        vpPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                pageIndicatorView.setSelection(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
