/*
 * Aggregates activity metrics for dashboard charts and totals from the user_activity and
 * user_activity_segment tables. Date bounds are converted with DateTimeUtility.getUTCString and
 * bound as parameters, while the metric enum's name is concatenated into the SQL as a column name.
 * getDashboardValues nests a per-activity, per-category aggregation inside an outer per-day query
 * built with SelectBuilder.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectBuilder;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.manager.DashboardManager;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DashboardDAO {

    public static Date getFirstActivityDate() {

        // min() over an empty table still returns one row with a NULL value, which is what
        // triggers the fallback below.
        Cursor firstActivityDateCursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery("select min(timestamp) as first_activity_date from user_activity", null);
        ContentValues firstActivityCV = SelectHelper.getContentValue(firstActivityDateCursor);
        String firstActivityDateString = firstActivityCV.getAsString("first_activity_date");

        // With no activity recorded, the method returns addDays applied to the current date with 1
        // instead of null.
        return firstActivityDateString != null ? DateTimeUtility.StringDateToDate(firstActivityDateString) : DateTimeUtility.addDays(new Date(), 1);

    }

    public static List<ContentValues> getDashboardValues(DashboardManager.Metric metric, List<DashboardManager.SegmentCategory> segmentCategories, DashboardManager.GraphType graphType, Date startDate, Date endDate) {

        SelectBuilder builder = new SelectBuilder();
        List<String> querySelectionArgs = new ArrayList<>();

        // Query for Extracting data based on date range
        String filterActivityQuery =
                "select\n" +
                "                 strftime('%Y-%m-%d', user_activity.timestamp) as activity_date,\n" +
                "                 user_activity_segment.segment_category,\n" +
                "                 sum(user_activity_segment.reps) as total_reps,\n" +
                "                 sum(user_activity_segment.distance) as total_distance,\n" +
                "                 sum(user_activity_segment.duration) as total_duration,\n" +
                "                 sum(user_activity_segment.calorie) as total_calorie,\n" +
                "                 sum(user_activity_segment.step_count) as total_step_count\n" +
                "             from user_activity\n" +
                "             inner join user_activity_segment ON user_activity_segment.user_activity_id = user_activity._id\n" +
                "             where user_activity.timestamp >= ? and user_activity.timestamp <= ?\n" +
                "             group by user_activity_id, segment_category\n" +
                "             order by user_activity.timestamp";

        // Both bounds are inclusive, because the inner query uses >= and <=.
        querySelectionArgs.add(DateTimeUtility.getUTCString(startDate));
        querySelectionArgs.add(DateTimeUtility.getUTCString(endDate));

        // The name is spliced into "total_" + name, so it must match one of the inner aliases. For
        // example, a metric named distance selects sum(total_distance).
        String metricString = metric.name();

        builder.column("activity_date")
                .column("segment_category")
                .column("sum(total_" + metricString + ") as metric")
                .from("(" + filterActivityQuery + ") temp");

        // With no category filter, every category is summed into one row per day. With a filter,
        // STACKED adds segment_category to the grouping to give one row per category per day, and
        // other graph types sum the chosen categories per day.
        if (segmentCategories == null) {
            builder.groupBy("activity_date");
        } else {
            builder.where("segment_category IN (" + SelectHelper.makePlaceholders(segmentCategories.size()) + ")");

            for (DashboardManager.SegmentCategory segmentCategory : segmentCategories) {
                // The category values are appended after the two dates, which relies on the
                // subquery's date placeholders appearing before the IN list in the built SQL.
                querySelectionArgs.add(segmentCategory.name());
            }

            if (graphType == DashboardManager.GraphType.STACKED) {
                builder.groupBy("segment_category");
            }
            builder.groupBy("activity_date");
        }

        String[] selectArgs = querySelectionArgs.toArray(new String[querySelectionArgs.size()]);

        Log.i("Dahshboard", builder.toString());
        Log.i("params", selectArgs.toString());

        Cursor c = MobiefitDBWrapper.instance.getReadableDB().rawQuery(builder.toString(),selectArgs);

        return SelectHelper.getContentValueList(c);

    }

    /**
     * Unlike getDashboardValues, the metric name is used here as a bare column of
     * user_activity_segment. When no row falls in the range, SQL sum returns NULL, and the result
     * goes through getDoubleSafe.
     */
    public static double getSum(DashboardManager.Metric metric, Date startDate, Date endDate) {

        String query = "select sum(" + metric.name() + ") as metric_sum from user_activity_segment where timestamp >= ? and timestamp <= ?";
        String[] args = {DateTimeUtility.getUTCString(startDate), DateTimeUtility.getUTCString(endDate)};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query,args);

        ContentValues summedValueCV = SelectHelper.getContentValue(cursor);

        return ContentValuesUtility.getDoubleSafe(summedValueCV, "metric_sum");

    }

}
