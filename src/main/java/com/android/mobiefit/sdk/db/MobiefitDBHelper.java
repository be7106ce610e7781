/*
 * Opens the SDK's SQLite database and builds its schema from the nested classes of
 * TableDescriptor. onCreate delegates to onUpgrade, so a fresh install and each version bump run
 * the same steps. For every nested class, the title, columns and nonColumns fields are read by
 * reflection and passed to InitializationHelper.safeCreateUpdateTable. After that, the audio rules
 * are populated.
 */
package com.android.mobiefit.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.db.schema.TableDescriptor;
import com.android.mobiefit.sdk.db.utilities.InitializationHelper;
import com.android.mobiefit.sdk.utils.ReflectionUtility;

public class MobiefitDBHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing database the next
     * time it is opened.
     */
    private static final int DATABASE_VERSION = 17;
    public static String DATABASE_NAME;
    /**
     * Chosen once, when the class loads: a fixed absolute path when the SDK contract reports
     * unitTest, otherwise a plain name that SQLiteOpenHelper resolves inside the app's database
     * directory.
     */
    static
    {
        if(MobiefitSDKContract.instance().unitTest) {
            DATABASE_NAME = "/home/testuser/Projects/mobiefit_db/mobiefit.db";
        }
        else { DATABASE_NAME = "mobiefit.db"; }

    }

    public MobiefitDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        System.out.println(DATABASE_NAME);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        onUpgrade(db, 0, 0);
        Log.i("MobiefitDB", "onCreate");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (Class cl : TableDescriptor.class.getDeclaredClasses()) {
            InitializationHelper.safeCreateUpdateTable(db,
                    ReflectionUtility.getStringField(cl, "title"),
                    ReflectionUtility.getMapField(cl, "columns"), ReflectionUtility.getMapField(cl, "nonColumns"));
        }
        InitializationHelper.getInstance().populateAudioRules(db);
        Log.i("MobiefitDB", "On Upgrade - " + oldVersion + " :: " + newVersion);
    }
}
