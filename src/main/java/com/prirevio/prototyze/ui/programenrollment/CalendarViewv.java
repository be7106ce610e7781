/*
 * Shows the current month in a calendar grid marked with the dates of upcoming program sessions.
 * onCreateView builds month from the present moment, attaches a CalendarAdapter1 and a weekday
 * header row, then posts calendarUpdater to a Handler created on the view's thread.
 * calendarUpdater walks forward from today one day at a time, collecting yyyy-MM-dd strings for
 * days whose weekday is in the program's day list, and gives them to the adapter. onNextMonth and
 * onPreviousMonth step month by one, animate the ViewSwitcher and call refreshCalendar, which
 * reposts the updater; SwipeGesture triggers those two.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.android.mobiefit.sdk.manager.helpers.ScheduleManagerHelper;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.manager.LocalPreferences;
import com.prirevio.prototyze.utils.ProgramUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class CalendarViewv extends Fragment {
    private CalendarAdapter1 calendarAdapter;
    /**
     * month is the month on screen and the object handed to CalendarAdapter1; itemmonth starts as
     * a clone of it.
     */
    public GregorianCalendar month, itemmonth;// calendar instances.

    /**
     * items is emptied and refilled on each calendarUpdater run before being passed to the
     * adapter.
     */
    public ArrayList<String> items; // container for the scheduled session dates

    private ViewSwitcher calendarSwitcher;
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For an instance created with no arguments getArguments() returns null; the caught
        // exception leaves page at 0.
        try {
            //pick the page number for this fragment
            page = getArguments().getInt("page", 0);
        } catch (Exception e) {
        }
    }

    /**
     * Create the calendar screen
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(
                R.layout.calendar_month, null);

        final GridView daysGrid = (GridView) layout.findViewById(R.id.calendar_days_grid);
        new GestureDetector(getActivity(), new SwipeGesture(getActivity()));
        GridView calendarGrid = (GridView) layout.findViewById(R.id.calendar_grid);

        calendarSwitcher = (ViewSwitcher) layout.findViewById(R.id.calendar_switcher);
        // Initialize calendar
        month = (GregorianCalendar) GregorianCalendar.getInstance();
        // month keeps today's full date, including the day of the month; itemmonth is cloned from
        // it at the same moment.
        itemmonth = (GregorianCalendar) month.clone();
        items = new ArrayList<String>();
        calendarAdapter = new CalendarAdapter1(getActivity(),
                month);
        calendarGrid.setAdapter(calendarAdapter);

        ArrayAdapter<String> dayAdapter = new ArrayAdapter<String>(
                getActivity(), R.layout.calendar_cell, getResources()
                .getStringArray(R.array.calendar_week_days));
        daysGrid.setAdapter(dayAdapter);

        handler = new Handler();
        // The session dates are filled in by a later Handler message, after the layout has been
        // returned and first drawn.
        handler.post(calendarUpdater);
        return layout;
    }

    /**
     * Switch to next month
     */
    protected final void onNextMonth() {
        calendarSwitcher.setInAnimation(getActivity(), R.anim.calendar_slide_in_right);
        calendarSwitcher.setOutAnimation(getActivity(),
                R.anim.calendar_slide_out_left);

        calendarSwitcher.showNext();

        // When month is December (getActualMaximum of MONTH is 11), it moves to January the 1st of
        // the next year; otherwise only MONTH goes up by one.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMaximum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) + 1), month
                    .getActualMinimum(GregorianCalendar.MONTH), 1);
        } else
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) + 1);
        refreshCalendar();
    }

    /**
     * Switch to previous month
     */
    protected final void onPreviousMonth() {
        calendarSwitcher.setInAnimation(getActivity(),
                R.anim.calendar_slide_in_left);
        calendarSwitcher.setOutAnimation(getActivity(),
                R.anim.calendar_slide_out_right);

        calendarSwitcher.showPrevious();

        // At January (0) month becomes December the 1st of the previous year; otherwise MONTH goes
        // down by one.
        if (month.get(GregorianCalendar.MONTH) == month
                .getActualMinimum(GregorianCalendar.MONTH)) {
            month.set((month.get(GregorianCalendar.YEAR) - 1), month
                    .getActualMaximum(GregorianCalendar.MONTH), 1);
        } else
            month.set(GregorianCalendar.MONTH,
                    month.get(GregorianCalendar.MONTH) - 1);
        refreshCalendar();
    }

    public void refreshCalendar() {
        // After the adapter refreshes and redraws its days, calendarUpdater is posted again so the
        // session dates are recomputed for the new month.
        calendarAdapter.refreshDays();
        calendarAdapter.notifyDataSetChanged();

        handler.post(calendarUpdater);
    }

    public Handler handler;
    public Runnable calendarUpdater = new Runnable() {

        @Override
        public void run() {
            items.clear();

            // Collect the dates of the upcoming sessions, starting today
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Calendar c = Calendar.getInstance();
            c.setTime(new Date());
            // The cast requires the host activity to be a ProgramPurchaseDetailActivity. Its
            // shortCode selects the rule, and C242K alone uses two alternating weekday sets.
            if ((((ProgramPurchaseDetailActivity) getActivity())
                    .shortCode).equals("C242K")) {
                List<String> alternateArray1 = new ArrayList<String>();
                List<String> alternateArray2 = new ArrayList<String>();
                // Weekday numbers for phase 1 and phase 2 come from getWorkoutDaysForC242K applied
                // to the preferred C242K days. They are kept as strings to compare with
                // String.valueOf(getDay()), which runs from 0 for Sunday to 6 for Saturday.
                int[] dayNumber = ScheduleManagerHelper
                        .getWorkoutDaysForC242K(
                                1, ProgramUtils.getPreferredDays(
                                        "C242K"));
                int[] dayNumber2 = ScheduleManagerHelper
                        .getWorkoutDaysForC242K(
                                2, ProgramUtils.getPreferredDays(
                                        "C242K"));
                for (int i = 0; i < dayNumber.length; i++) {
                    alternateArray1.add(String.valueOf(dayNumber[i]));
                }
                for (int i = 0; i < dayNumber2.length; i++) {
                    alternateArray2.add(String.valueOf(dayNumber2[i]));
                }
                // First 27 sessions use phase-1 days, up to 60 use phase-2 days, the rest phase-1 days again
                while (items.size() != 27) {
                    if ((alternateArray1.contains(String.valueOf(c.getTime()
                            .getDay())))) {
                        items.add(df.format(c.getTime()));
                    }
                    c.add(Calendar.DATE, 1);
                    c.setTime(c.getTime());
                }

                // Starts on the day after the 27th date and collects phase 2 days until there are
                // 60 dates.
                while (items.size() >= 27 && items.size() < 60) {
                    if (alternateArray2.contains(String.valueOf(c.getTime()
                            .getDay()))) {
                        items.add(df.format(c.getTime()));
                    }
                    c.add(Calendar.DATE, 1);
                    c.setTime(c.getTime());
                }

                // Runs only from 60, adding two phase 1 dates for a final total of 62.
                while (items.size() > 59 && items.size() < 62) {
                    if (alternateArray1.contains(String.valueOf(c.getTime()
                            .getDay()))) {
                        items.add(df.format(c.getTime()));
                    }
                    c.add(Calendar.DATE, 1);
                    c.setTime(c.getTime());
                }
            } else {
                List<String> alternateArray1 = new ArrayList<String>();
                int[] dayNumber = ProgramUtils
                        .getPreferredDays(((ProgramPurchaseDetailActivity) getActivity())
                                .shortCode);
                for (int i = 0; i < dayNumber.length; i++) {
                    alternateArray1.add(String.valueOf(dayNumber[i]));
                }
                // The loop stops when items equals the stored "session" count exactly. A count of
                // 0 adds nothing, while a positive count needs at least one preferred weekday.
                while (items.size() != LocalPreferences
                        .getIntValue("session")) {
                    itemmonth.add(GregorianCalendar.DATE, 1);
                    if ((alternateArray1.contains(String.valueOf(c.getTime()
                            .getDay())))) {
                        items.add(df.format(c.getTime()));
                    }
                    c.add(Calendar.DATE, 1);
                    c.setTime(c.getTime());
                }
            }
            // The rebuilt list is handed to the adapter, and the grid is redrawn with the session
            // days.
            calendarAdapter.setItems(items);
            calendarAdapter.notifyDataSetChanged();
        }
    };

    protected final Calendar calendar = Calendar.getInstance();
    private final Locale locale = Locale.getDefault();

    /**
     * The minimum distance and velocity come from the system ViewConfiguration, scaled for the
     * screen density.
     */
    private final class SwipeGesture extends GestureDetector.SimpleOnGestureListener {
        private final int swipeMinDistance;
        private final int swipeThresholdVelocity;

        public SwipeGesture(Context context) {
            ViewConfiguration vc = ViewConfiguration.get(context);
            swipeMinDistance = vc.getScaledTouchSlop();
            swipeThresholdVelocity = vc.getScaledMinimumFlingVelocity();
        }

        @Override
        public boolean onDown(final MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(final MotionEvent e1, final MotionEvent e2,
                                final float distanceX, final float distanceY) {
            return false;
        }

        @Override
        public boolean onFling(final MotionEvent e1, final MotionEvent e2,
                               final float velocityX, final float velocityY) {
            // A horizontal fling beyond the touch slop and faster than the minimum fling velocity
            // changes the month: right to left moves to the next month, left to right to the
            // previous one, and false is returned in every case.
            if (e1.getX() - e2.getX() > this.swipeMinDistance
                    && Math.abs(velocityX) > this.swipeThresholdVelocity) {
                onNextMonth();
            } else if (e2.getX() - e1.getX() > this.swipeMinDistance
                    && Math.abs(velocityX) > this.swipeThresholdVelocity) {
                onPreviousMonth();
            }
            return false;
        }

    }
}
