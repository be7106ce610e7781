/*
 * Scrolls the RecyclerView horizontally by the gap between the center of the indicating view and
 * the center of the target view.
 */
package com.prirevio.prototyze.ui.utils;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ScheduleScrollDistanceCalculator implements StickyRecyclerView.DistanceCalculator {
    @Override
    public void calculateDistanceAndScroll(View indicatingView, View targetView, RecyclerView recyclerView) {

        int targetCenterX = targetView.getLeft() + targetView.getWidth() / 2;
        int indicatingCenterX = indicatingView.getLeft() + indicatingView.getWidth() / 2;
        // For example, an indicator center of 300 and a target center of 180 give 120, which is
        // passed as dx with no vertical scroll.
        int distance = indicatingCenterX - targetCenterX;
        recyclerView.smoothScrollBy(distance, 0);
    }
}
