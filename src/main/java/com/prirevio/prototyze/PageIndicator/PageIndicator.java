package com.prirevio.prototyze.PageIndicator;

import android.support.v4.view.ViewPager;

/**
 * A page indicator that follows a ViewPager and passes its page changes on.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

    /**
     * Follows the pager; the pager must already have its adapter.
     */
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    /**
     * Told of the pager's page changes, after the indicator has updated itself.
     */
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    /**
     * Redraws after the adapter's page count changed.
     */
    void notifyDataSetChanged();
}
