/*
 * Tests whether an item's right edge has reached the indicator's middle; modes 0 and 1 differ only
 * in rounding (left 0, width 101 gives 50 or 51), and any other mode returns false.
 */
package com.prirevio.prototyze.ui.utils;

import android.view.View;

public class ScheduleIntersectionFunction implements StickyRecyclerView.IntersectionFunction {
    @Override
    public boolean isViewIntersectingTheIndicator(View item, View indicatingView, int mode) {
        if(mode == 0)
            return item.getRight() >= indicatingView.getLeft() + indicatingView.getWidth() / 2;
        else if(mode == 1)
            return item.getRight() >= indicatingView.getRight() - indicatingView.getWidth() / 2;
        return false;
    }
}
