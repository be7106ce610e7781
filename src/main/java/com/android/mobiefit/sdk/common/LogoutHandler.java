package com.android.mobiefit.sdk.common;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.schema.TableDescriptor;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

/**
 * Signed-in state of the user: signed in while an access token is stored.
 */
public class LogoutHandler {

    /**
     * Tables that hold only the signed-in user's rows.
     */
    private static final String[] USER_TABLES = {
            TableDescriptor.UserActivityTable.title,
            TableDescriptor.UserActivitySegment.title,
            TableDescriptor.ChallengeActivity.title,
            TableDescriptor.LocalNotification.title,
            TableDescriptor.ProgramScheduleTable.title,
            TableDescriptor.User.title
    };

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(Session.singleton().getAccessToken());
    }

    /**
     * Forgets the access token, clears the SDK preferences and removes the user's data from the
     * database. Programs, segment types, trainers, diet plans and audio rules stay, with the
     * user's state on them (active, paid, progress) reset.
     */
    public static void doLogout() {
        Session.singleton().setAccessToken("");
        SharedPreferenceManager.singleton().clear();

        SQLiteDatabase db = MobiefitDBWrapper.instance.getWritableDB();
        db.beginTransaction();
        try {
            for (String table : USER_TABLES) {
                db.delete(table, null, null);
            }
            ContentValues program = new ContentValues();
            program.put("active", 0);
            program.put("completed", 0);
            program.put("user_paid", 0);
            program.putNull("valid_till");
            db.update(TableDescriptor.ProgramTable.title, program, null, null);

            ContentValues level = new ContentValues();
            level.putNull("user_status");
            db.update(TableDescriptor.ProgramLevelTable.title, level, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
