/*
 * Supplies the profile's three stat pages to a ViewPager through FragmentStatePagerAdapter, which
 * calls getItem for a new fragment whenever a page has to be built.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;

/**
 * The three stats pages of the profile: this week's distance graph, the best run and the all-time
 * totals.
 */
public class ProfilePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The page count comes from this array, so a title added here also needs a case in getItem;
     * every position past 1 gets the totals page.
     */
    private static final int[] TITLES = {R.string.profile_page_week, R.string.profile_page_best,
            R.string.profile_page_total};

    public ProfilePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new ProfileGraphFragment();
            case 1:
                return new ProfileAchievementFragment();
            default:
                return new ProfileTotalRecordsFragment();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read through the application instance, so the adapter needs no Context of its
        // own.
        return MobiefitRun.getInstance().getString(TITLES[position]);
    }
}
