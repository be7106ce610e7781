/*
 * Answers yes/no questions about the user's activity history with single-row SQL queries on the
 * user-activity table. Each method runs a query, reads at most one row and closes the cursor
 * before returning.
 */
package com.android.mobiefit.sdk.dao;

import android.database.Cursor;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.schema.TableDescriptor;

public class ActivityDAO {

    /**
     * Looks only at the row with the latest end_timestamp; an empty table gives false, and a
     * done_status other than 1 also gives false.
     */
    public static boolean isLastActivityDone() {

        boolean isLastActivityDone = false;

        String query = "select done_status from " + TableDescriptor.UserActivityTable.title + " order by end_timestamp desc limit 1";
        String[] args = {};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query,args);

        if (cursor.moveToNext()) {
            isLastActivityDone = cursor.getInt(cursor.getColumnIndex("done_status")) == 1;
        }

        cursor.close();

        return isLastActivityDone;

    }

    /**
     * count(*) always returns one row, so the result is true exactly when the count is 0; for
     * example 0 rows gives true and 1 row gives false.
     */
    public static boolean isActivityTypeFirstInstance(String levelShortCode) {

        boolean isActivityTypeFirstInstance = true;

        String query = "select count(*) as activity_count from " + TableDescriptor.UserActivityTable.title + " where level_shortcode = ?";
        String[] args = {levelShortCode};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query,args);

        if (cursor.moveToNext()) {
            isActivityTypeFirstInstance = cursor.getInt(cursor.getColumnIndex("activity_count")) < 1;
        }

        cursor.close();

        return isActivityTypeFirstInstance;

    }

    /**
     * Same counting rule as isActivityTypeFirstInstance, keyed on program_shortcode instead of
     * level_shortcode.
     */
    public static boolean isFirstActivityInProgram(String programShortCode) {

        boolean isFirstActivityInProgram = true;

        String query = "select count(*) as activity_count from " + TableDescriptor.UserActivityTable.title + " where program_shortcode = ?";
        String[] args = {programShortCode};
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query,args);

        if (cursor.moveToNext()) {
            isFirstActivityInProgram = cursor.getInt(cursor.getColumnIndex("activity_count")) < 1;
        }

        cursor.close();

        return isFirstActivityInProgram;

    }

}
