package com.prirevio.prototyze.ui.home.run;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the "Run" screen, in the order they are added. Each page keeps its title for the tab
 * layout.
 */
public class RunPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();

    public RunPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds a page and its tab title. Pages must be added before the adapter is set on the pager.
     */
    public void addTabItems(Fragment fragment, String title) {
        mFragmentList.add(fragment);
        mTitleList.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitleList.get(position);
    }
}
