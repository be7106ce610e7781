/*
 * Feeds a ViewPager one ProgramProgressFragment per program short code, passing the code as that
 * fragment's "PROGRAM_SHORT_CODE" argument. getItem and getCount read the list given to
 * setPagerContents, so that must be called before the pager asks for its count.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevio.prototyze.ui.program.ProgramProgressFragment;

import java.util.List;

public class TrainingProgressPagerAdapter extends FragmentStatePagerAdapter {
    private List<String> mShortCodeList;

    public TrainingProgressPagerAdapter(FragmentManager fragmentManager, List<String> shortCodeList) {
        super(fragmentManager);
    }

    public void setPagerContents(List<String> shortCodeList) {
        this.mShortCodeList = shortCodeList;
    }

    @Override
    public Fragment getItem(int position) {
        ProgramProgressFragment fragment = new ProgramProgressFragment();
        // Each page gets a fresh fragment; position indexes straight into the list.
        fragment.setArguments(createArguments(mShortCodeList.get(position)));
        return fragment;
    }

    @Override
    public int getCount() {
        return mShortCodeList.size();
    }

    private Bundle createArguments(String shortCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PROGRAM_SHORT_CODE", shortCode);
        return bundle;
    }
}
