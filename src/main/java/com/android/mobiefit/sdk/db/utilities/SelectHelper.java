/*
 * Turns query results into ContentValues in three forms: a list of all rows, the first row, or the
 * row a cursor currently points at. Overloads that take a query string run it against the readable
 * database from MobiefitDBWrapper; the others take a cursor. Every method except
 * getContentValueCursorAlive closes the cursor it reads.
 */
package com.android.mobiefit.sdk.db.utilities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;

import java.util.ArrayList;
import java.util.List;

public class SelectHelper {
    /**
     * Reads from the cursor's current position to the end, so a cursor already moved past some
     * rows yields only the rest. An empty result gives an empty list.
     */
    public static List<ContentValues> getContentValueList(Cursor cursor){
        List<ContentValues> contentValues = new ArrayList<>();
        while(cursor.moveToNext()){
            ContentValues temp = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, temp);
            contentValues.add(temp);
        }
        cursor.close();
        return contentValues;
    }

    /**
     * selectionArgs fill the ? markers in query in order; makePlaceholders below builds those
     * markers for IN lists.
     */
    public static List<ContentValues> getContentValueList(String query, String[] selectionArgs){
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, selectionArgs);
        List<ContentValues> contentValues = new ArrayList<>();
        while(cursor.moveToNext()){
            ContentValues temp = new ContentValues();
            DatabaseUtils.cursorRowToContentValues(cursor, temp);
            contentValues.add(temp);
        }
        cursor.close();
        return contentValues;
    }

    /**
     * Returns an empty ContentValues rather than null when no row remains, so callers must check
     * for missing keys.
     */
    public static ContentValues getContentValue(Cursor cursor){
        ContentValues temp = new ContentValues();
        if(cursor.moveToNext())
            DatabaseUtils.cursorRowToContentValues(cursor, temp);
        cursor.close();
        Log.i("CVHelper", temp.toString());
        return temp;
    }

    public static ContentValues getContentValue(String query, String[] selectionArgs){
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(query, selectionArgs);
        ContentValues temp = new ContentValues();
        if(cursor.moveToNext())
            DatabaseUtils.cursorRowToContentValues(cursor, temp);
        cursor.close();
        Log.i("CVHelper", temp.toString());
        return temp;
    }

    /**
     * The caller keeps ownership of the cursor. It must already sit on a row and is neither moved
     * nor closed, so it can be used inside the caller's own loop.
     */
    public static ContentValues getContentValueCursorAlive(Cursor cursor){
        ContentValues temp = new ContentValues();
        DatabaseUtils.cursorRowToContentValues(cursor, temp);
        Log.i("CVHelper", temp.toString());
        return temp;
    }

    /**
     * Example: len 3 gives "?,?,?", which is five characters and matches the len * 2 - 1 capacity
     * reserved below.
     */
    public static String makePlaceholders(int len) {
        if (len < 1) {
            // It will lead to an invalid query anyway ..
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }
}
