/*
 * Builds dashboard figures for one activity metric over a date range and hands them to a
 * GenericCallback. Both public entry points run their synchronous counterpart on the RxJava io
 * scheduler and deliver the result, or any thrown error with the generic message, on the SDK's
 * main-thread scheduler. A null end date becomes now and a null start date becomes the first
 * recorded activity date from DashboardDAO. The chart path pre-builds one blank ChartItem per
 * calendar day and lets DashboardManagerHelper fill them from DAO rows. The totals path returns a
 * sum and a per-day average.
 */
package com.android.mobiefit.sdk.manager;

import android.content.ContentValues;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.DashboardDAO;
import com.android.mobiefit.sdk.manager.helpers.DashboardManagerHelper;
import com.android.mobiefit.sdk.model.internal.ChartItem;
import com.android.mobiefit.sdk.model.internal.DashboardValues;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DashboardManager {

    public enum Metric {
        duration,
        reps,
        calorie,
        step_count,
        distance
    }

    public enum SegmentCategory {
        upper_body,
        lower_body,
        core_body
    }

    public enum GraphType {
        STACKED, SINGLE
    }

    /**
     * The callback receives a List of ChartItem, one per day in chronological order; an exception
     * anywhere in the computation is routed to onRequestFailure instead.
     */
    public static void getChartData(final Metric metric,
                                    final List<SegmentCategory> segmentCategories,
                                    final GraphType graphType,
                                    final Date startDate,
                                    final Date endDate,
                                    final GenericCallback callback) {
        Single.fromCallable(() -> getChartDataSynchronous(metric, segmentCategories, graphType, startDate, endDate))
            .observeOn(MobiefitSDKContract.instance().mainThread)
            .subscribeOn(Schedulers.io())
            .subscribe(o -> callback.onRequestSuccess(o),
                e -> callback.onRequestFailure(e, CallbackHelper.GENERIC_ERROR_MESSAGE));
    }

    private static List<ChartItem> getChartDataSynchronous(final Metric metric,
                                                           final List<SegmentCategory> segmentCategories,
                                                           final GraphType graphType,
                                                           Date startDate,
                                                           Date endDate) {
        if (endDate == null) {
            endDate = new Date();
        }

        if (startDate == null) {
            startDate = DashboardDAO.getFirstActivityDate();
        }

        // Milliseconds are truncated to whole days and the loop below is inclusive, so a start at
        // midnight and an end two and a half days later give 2 here and three items. A start after
        // the end gives a negative count, an empty map and no DAO query.
        final long totalDays = TimeUnit.MILLISECONDS.toDays(endDate.getTime() - startDate.getTime());
        // Each item holds one value per segment category only for stacked graphs with categories
        // given; every other combination keeps a single value per day.
        int itemValueSize = segmentCategories == null || graphType != GraphType.STACKED ? 1 : segmentCategories.size();
        // A LinkedHashMap keeps the days in insertion order, so the returned list stays
        // chronological; the yyyy-MM-dd keys identify each day's item.
        final Map<String, ChartItem> blankGraphDataMap = new LinkedHashMap<>();
        for (int i = 0; i <= totalDays; i++) {
            Date tempDate = DateTimeUtility.addDays(startDate, i);
            String dayOfWeek = DateTimeUtility.getFormattedDate(tempDate, "EE").toUpperCase();
            String date = DateTimeUtility.getFormattedDate(tempDate, "dd-MMM");
            String key = DateTimeUtility.getFormattedDate(tempDate, "yyyy-MM-dd");
            Log.i("Dashboard", "Key : " + key);
            blankGraphDataMap.put(key, new ChartItem(dayOfWeek, date, itemValueSize));
        }
        Log.i("Dashboard", "InitMap : " + blankGraphDataMap.toString());
        if (!blankGraphDataMap.isEmpty()) {
            List<ContentValues> data = DashboardDAO.getDashboardValues(metric, segmentCategories, graphType, startDate, endDate);
            Log.i("Dashboard CVS", data.toString());
            // The helper receives the map of blank items itself, and the method returns that map's
            // values, so whatever the helper puts into those items is what the callback gets.
            DashboardManagerHelper.putDataInItems(blankGraphDataMap, segmentCategories, graphType, data);
        }
        return new ArrayList<>(blankGraphDataMap.values());
    }

    /**
     * The callback receives a DashboardValues holding the sum and the daily average.
     */
    public static void getData(final Metric metric,
                               final Date startDate,
                               final Date endDate,
                               final GenericCallback callback) {
        Single.fromCallable(() -> getDataSynchronous(metric, startDate, endDate))
            .observeOn(MobiefitSDKContract.instance().mainThread)
            .subscribeOn(Schedulers.io())
            .subscribe(o -> callback.onRequestSuccess(o),
                e -> callback.onRequestFailure(e, CallbackHelper.GENERIC_ERROR_MESSAGE));
    }

    private static DashboardValues getDataSynchronous(final Metric metric,
                                               Date startDate,
                                               Date endDate) {
        if (endDate == null) {
            endDate = new Date();
        }

        if (startDate == null) {
            startDate = DashboardDAO.getFirstActivityDate();
        }

        final double sum = DashboardDAO.getSum(metric, startDate, endDate);
        // One is added so both end days count: a range from a Monday to the following Sunday has a
        // difference of 6 and averages the sum over 7 days.
        final long totalDays = DateTimeUtility.getDiffDays(startDate, endDate) + 1;
        Log.i("Dashboard", sum + " :: " + totalDays);
        // The guard keeps the average at 0 instead of dividing by zero or a negative count when
        // the range is inverted.
        final double avg = totalDays > 0 ? sum / (double)totalDays : 0;
        return new DashboardValues(sum, avg);
    }

}
