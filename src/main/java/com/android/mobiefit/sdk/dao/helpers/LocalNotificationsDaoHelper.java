/*
 * Turns query cursors into notification results: a count, a list of NotificationFCM objects, or a
 * single one. Each row is copied into ContentValues and passed to the NotificationFCM constructor.
 * A null or empty cursor yields 0, an empty list or null.
 */
package com.android.mobiefit.sdk.dao.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;

import com.android.mobiefit.sdk.model.NotificationFCM;

import java.util.ArrayList;
import java.util.List;

public class LocalNotificationsDaoHelper {

  /**
   * Reads the first column of the first row as the count, then closes the cursor.
   */
  public static int getNotificationCount(Cursor mCursor) {

    if (mCursor == null)
      return 0;
    int count = 0;
    if (mCursor.getCount() != 0) {
      mCursor.moveToFirst();
      count = mCursor.getInt(0);
    }
    mCursor.close();
    return count;
  }

  public static List<NotificationFCM> getNotificationList(Cursor mCursor) {

    List<NotificationFCM> list = new ArrayList<NotificationFCM>();

    // This cursor is closed whether or not it had rows.
    if (mCursor == null || mCursor.getCount() == 0) // if cursor length is zero, no row exists
    {
      if (mCursor != null)
        mCursor.close();
      return list;
    }

    if (mCursor.moveToFirst()) {
      do {
        ContentValues cv = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(mCursor, cv);
        list.add(new NotificationFCM(cv));
      } while (mCursor.moveToNext());

    }
    mCursor.close();
    return list;
  }

  /**
   * Builds an object from the first row only. On this path the cursor is not closed here, so
   * closing it stays with the caller; on the null or empty path it is closed.
   */
  public static NotificationFCM getNotificationObj(Cursor mCursor) {

    if (mCursor == null || mCursor.getCount() == 0) // if cursor length is zero, no row exists
    {
      if (mCursor != null)
        mCursor.close();
      return null;
    }

    mCursor.moveToFirst();
    NotificationFCM notificationFCM = null;

    ContentValues cv = new ContentValues();
    DatabaseUtils.cursorRowToContentValues(mCursor, cv);
    notificationFCM = new NotificationFCM(cv);

    return notificationFCM;
  }
}
