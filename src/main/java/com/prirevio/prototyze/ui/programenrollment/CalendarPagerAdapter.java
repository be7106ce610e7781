/*
 * Feeds a ViewPager one calendar fragment per month, with the page count taken from the months
 * passed in. Page 0 is a CalendarViewv showing the current month. Every later page is a
 * CalendarView that uses its position as a month offset from today.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class CalendarPagerAdapter extends FragmentStatePagerAdapter {

    private static int NUM_ITEMS = 4;

    private int months;
    private int sessions;
    public CalendarPagerAdapter(FragmentManager fragmentManager, int months, int sessions) {
        super(fragmentManager);
        this.months = months;
        this.sessions = sessions;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        // The page count is the months value alone, so passing 0 gives a pager with no pages.
        return months;
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            default: {
                // Position 0 builds CalendarViewv without arguments. Any other position goes
                // through CalendarView.newInstance, so position 2, for example, shows the month
                // two after the current one.
                if(position ==0)
                    return new CalendarViewv();
                else
                    return CalendarView.newInstance(position);
            }
        }
    }

    // Returns the page title for the top indicator
    @Override
    public CharSequence getPageTitle(int position) {
        return "Page " + position;
    }
}
