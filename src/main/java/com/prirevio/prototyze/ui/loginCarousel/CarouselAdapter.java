/*
 * Supplies one carousel fragment per content model, in list order, and logs an analytics event
 * whenever a page fragment is created.
 */
package com.prirevio.prototyze.ui.loginCarousel;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.prirevio.prototyze.utils.AppAnalyticsHelper;

import java.util.List;

public class CarouselAdapter extends FragmentPagerAdapter {

    private List<CarouselContentModel> contentModels;

    public CarouselAdapter(FragmentManager fm, List<CarouselContentModel> contentModels) {
        super(fm);
        this.contentModels = contentModels;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment exists yet for the position, so
        // this event fires on page creation, not on every swipe.
        AppAnalyticsHelper.singleton().actionLeftRightOnboarding();
        return FrCarouselFragment.newInstance(contentModels.get(position));
    }

    @Override
    public int getCount() {
        return contentModels.size();
    }
}
