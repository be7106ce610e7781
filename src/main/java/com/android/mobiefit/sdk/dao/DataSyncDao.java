/*
 * Moves activity data between the local database and sync payloads. persistUserData stores a
 * server response and then runs program-level calculation on the inserted rows. The two getters
 * return the activities still waiting to be uploaded and the segments of one activity, as
 * ContentValues lists.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.mobiefit.sdk.dao.helpers.DataSyncDaoHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.BadDataUtility;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DataSyncDao {

    public static String persistUserData(JsonElement userDataJson) {

        JsonObject userJSON = userDataJson.getAsJsonObject().getAsJsonObject();
        JsonArray userJSONData = userJSON.getAsJsonArray("data");

        // Rows are inserted first, so they stay stored even if the level calculation that follows
        // throws.
        JsonElement userActivityInsertedRows = DataSyncDaoHelper.insertUserData(userJSONData);

        try {
            BadDataUtility.handleSymmetricalProgramLevelCalculation(userActivityInsertedRows);
        } catch (Exception ex) {
            // Level calculation failures are ignored
        }

        // Returns an empty string on every path.
        return "";
    }

    public static List<ContentValues> getAllUnsyncedActivities() {

        // Only rows flagged unsynced and sync-eligible are returned.
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery("select * from user_activity where synced = 0 and sync_eligible = 1", null);

        // A non-empty cursor is handed to getListFromCursor. An empty or null result is closed
        // here, and a new empty list is returned, never null.
        if (cursor != null && cursor.getCount() != 0) {

            return DataSyncDaoHelper.getListFromCursor(cursor);

        } else {

            if (cursor != null) {
                cursor.close();
            }
            return new ArrayList<>();
        }

    }


    public static List<ContentValues> getSegments(int user_activity_id) {

        String selectQuery = "select * from user_activity_segment where user_activity_id = ?";
        // The integer id is bound as a string argument and compared against user_activity_id.
        String[] selectSelectionArgs = {String.valueOf(user_activity_id)};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(selectQuery, selectSelectionArgs);

        if (cursor != null && cursor.getCount() != 0) {

            return DataSyncDaoHelper.getListFromCursor(cursor);

        } else {

            if (cursor != null) {
                cursor.close();
            }
            return new ArrayList<>();

        }

    }
}
