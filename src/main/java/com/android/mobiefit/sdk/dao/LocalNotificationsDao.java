/*
 * Reads and changes the local_notification table: it counts unread rows, lists all rows newest
 * first, fetches one row by id, marks rows read, and deletes rows. Read paths pass their cursor to
 * LocalNotificationsDaoHelper to build the result. Write paths always return an empty string.
 */
package com.android.mobiefit.sdk.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.mobiefit.sdk.dao.helpers.LocalNotificationsDaoHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.model.NotificationFCM;

import java.util.List;

public class LocalNotificationsDao {

    public static int getNotificationCount(){
        // Counts rows whose read_status is 0; rows marked read below are stored with a boolean
        // true, which SQLite keeps as 1, so they drop out of this count.
        String query = "select count(_id) from local_notification where read_status = ?";

        String[] selectionArgs = {String.valueOf(0)};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, selectionArgs);

        return LocalNotificationsDaoHelper.getNotificationCount(cursor);
    }

    public static List<NotificationFCM> getNotificationList() {

        // Sorted by timestamp descending, so the newest notification comes first.
        String query = "select * from local_notification order by timestamp DESC";

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, null);

        return LocalNotificationsDaoHelper.getNotificationList(cursor);

    }

    public static NotificationFCM getNotificationObj(long notificationId) {

        String query = "select * from local_notification where _id = ?";
        String[] args = {String.valueOf(notificationId)};

        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, args);

        return LocalNotificationsDaoHelper.getNotificationObj(cursor);

    }

    public static String updateNotificationReadStatus(String timestamp) {

        ContentValues cv = new ContentValues();
        cv.put("read_status",true);

        // Despite the parameter name, the filter compares the title column with the given string,
        // and every row whose title matches is marked read.
        MobiefitDBWrapper.instance.getWritableDB().update("local_notification",cv,"title=?", new String[]{String.valueOf(timestamp)});

        return "";

    }

    public static String updateNotificationReadStatus(long notificationItemId) {

        ContentValues cv = new ContentValues();
        cv.put("read_status",true);

        // The long id is concatenated into the where clause, so only the row with that _id
        // changes; an unknown id updates nothing.
        MobiefitDBWrapper.instance.getWritableDB().update("local_notification",cv,"_id=" + notificationItemId, null);

        return "";
    }

    public static String deleteNotification(long notificationItemId) {

        MobiefitDBWrapper.instance.getWritableDB().delete("local_notification","_id=" + notificationItemId, null);

        return "";
    }

    public static String deleteAllNotifications() {

        // A null where clause deletes every row in the table.
        MobiefitDBWrapper.instance.getWritableDB().delete("local_notification",null,null);

        return "";
    }
}
