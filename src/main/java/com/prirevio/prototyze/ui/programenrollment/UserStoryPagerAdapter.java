/*
 * Supplies one UserStoryItemFragment page per model in the list given to the constructor, keeping
 * that list by reference. As a FragmentStatePagerAdapter it may destroy off-screen page fragments
 * and keep their saved state, calling getItem again when a page is needed.
 */
package com.prirevio.prototyze.ui.programenrollment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevio.prototyze.model.UserStoryModel;

import java.util.List;

public class UserStoryPagerAdapter extends FragmentStatePagerAdapter {
    List<UserStoryModel> userStoryModels;

    public UserStoryPagerAdapter(FragmentManager fm, List<UserStoryModel> userStoryModels) {
        super(fm);
        this.userStoryModels = userStoryModels;
    }

    // Returns total number of pages
    @Override
    public int getCount() {
        return userStoryModels.size();
    }

    // Returns the fragment to display for that page
    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() - 1, and each call builds a new fragment for that
        // model.
        return UserStoryItemFragment.newInstance(userStoryModels.get(position));
    }


}
