/*
 * Copies query result rows into per-date chart items, writing each row's metric into the slot of
 * that item's data array chosen by the row's segment category.
 */
package com.android.mobiefit.sdk.manager.helpers;

import android.content.ContentValues;
import android.util.Log;

import com.android.mobiefit.sdk.manager.DashboardManager;
import com.android.mobiefit.sdk.model.internal.ChartItem;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DashboardManagerHelper {

    public static void putDataInItems(Map<String, ChartItem> items,
                                      List<DashboardManager.SegmentCategory> categories,
                                      DashboardManager.GraphType graphType,
                                      List<ContentValues> results) {
        // For stacked graphs with categories, each category name maps to its list index; otherwise
        // the map stays empty and every lookup yields null before integerUnwrap.
        Map<String, Integer> id_mapping = new HashMap<>();
        if (categories != null && graphType == DashboardManager.GraphType.STACKED) {
            for (int i = 0; i < categories.size(); i++) {
                id_mapping.put(categories.get(i).name(), i);
            }
        }
        for (ContentValues cv : results) {
            Log.i("Dashboard", "User Result :: " + cv.toString());
            String date = cv.getAsString("activity_date");
            float value = cv.getAsFloat("metric");
            String segmentId = cv.getAsString("segment_category");
            // Example: categories [A, B] map A to 0 and B to 1, so a row whose segment_category is
            // B writes its metric into data[1]. items must already hold every activity_date, or
            // get returns null and the dereference throws NullPointerException.
            items.get(date).data[DataTypeParseUtil.integerUnwrap(id_mapping.get(segmentId))] = value;
        }
    }
}
