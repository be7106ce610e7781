/*
 * Sets up the SDK's SQLite schema and seed data through one shared instance that is created
 * eagerly. Each create method passes a table name and column map from TableDescriptor to
 * WriteUtility, which builds and runs the CREATE TABLE statement. Audio rules are read from a CSV
 * asset chosen by the app shortcode, and they replace the audio table's rows on an RxJava io
 * thread. The static safeCreateUpdateTable creates a table; if that creation throws, it rebuilds
 * the table under the new schema and keeps the existing rows.
 */
package com.android.mobiefit.sdk.db.utilities;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.db.schema.TableDescriptor;
import com.android.mobiefit.sdk.utils.CSVUtility;
import com.android.mobiefit.sdk.utils.CollectionsUtil;
import com.android.mobiefit.sdk.utils.FileSystemUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.util.List;
import java.util.Map;

public class InitializationHelper {
    private InitializationHelper(){}

    /**
     * Built when the class loads, so getInstance never returns null and needs no locking.
     */
    private static InitializationHelper ourInstance = new InitializationHelper();

    public static InitializationHelper getInstance() {
        return ourInstance;
    }

    public void createSegmentTypeTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.SegmentTypeTable.title,
                TableDescriptor.SegmentTypeTable.columns);
    }

    public void createTrainerTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.TrainerTable.title, TableDescriptor.TrainerTable.columns);
    }

    public void createLanguageTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.LanguageTable.title, TableDescriptor.LanguageTable.columns);
    }

    public void createProgramTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.ProgramTable.title, TableDescriptor.ProgramTable.columns);
    }

    /**
     * The third map holds extra column definitions that WriteUtility appends after the regular
     * columns. Tables created without one get only the _id key and their regular columns.
     */
    public void createProgramScheduleTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.ProgramScheduleTable.title,
                TableDescriptor.ProgramScheduleTable.columns, TableDescriptor.ProgramScheduleTable.nonColumns);
    }

    public void createProgramActivityTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.ProgramLevelTable.title,
                TableDescriptor.ProgramLevelTable.columns, TableDescriptor.ProgramLevelTable.nonColumns);
    }

    public void createProgramActivitySegmentTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.ProgramLevelSegment.title,
                TableDescriptor.ProgramLevelSegment.columns, TableDescriptor.ProgramLevelSegment.nonColumns);
    }

    public void createAssetsTable(SQLiteDatabase sqLiteDatabase) {
        WriteUtility.createTable(sqLiteDatabase, TableDescriptor.AssetsTable.title, TableDescriptor.AssetsTable.columns);
    }

    public void createUserActivityTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.UserActivityTable.title,
                TableDescriptor.UserActivityTable.columns);
    }

    public void createUserActivitySegmentTable(SQLiteDatabase db) {
        WriteUtility.createTable(db, TableDescriptor.UserActivitySegment.title,
                TableDescriptor.UserActivitySegment.columns);
    }

    public void createUserTable(SQLiteDatabase sqLiteDatabase) {
        WriteUtility.createTable(sqLiteDatabase, TableDescriptor.User.title, TableDescriptor.User.columns);
    }
    public void createAudioTable(SQLiteDatabase sqLiteDatabase) {
        WriteUtility.createTable(sqLiteDatabase, TableDescriptor.Audio.title, TableDescriptor.Audio.columns);
    }

    /**
     * Returns at once. The import runs on an io thread, the emitted value is ignored and any
     * thrown error is only logged, so callers cannot tell when or whether the table was filled.
     */
    public void populateAudioRules(final SQLiteDatabase sqLiteDatabase) {
        Single.fromCallable(() ->  parseAudioRulesAndPersist(sqLiteDatabase)).observeOn(Schedulers.io()).subscribeOn(Schedulers.io()).subscribe(
                result -> { }, throwable -> Log.e("MobiefitDB", "Audio rules import failed", throwable));
    }

    /**
     * The asset path is audio_rules/<appShortcode>.csv, so each app shortcode reads its own rules
     * file.
     */
    public String parseAudioRulesAndPersist(final SQLiteDatabase sqLiteDatabase) {
        String fileName = "audio_rules/"+ MobiefitSDKContract.instance().appShortcode + ".csv";
        BufferedReader bufferedReader = null;
        // If loading the asset throws either of the two caught errors, the reader stays null and
        // the import is skipped without touching the table.
        try {
            bufferedReader = FileSystemUtil.getAsset(fileName);
        } catch (ExceptionInInitializerError e){
        } catch (NoClassDefFoundError e) {
        }

        if (bufferedReader != null) {
            List<ContentValues> toPersist = CSVUtility.parseCSV(bufferedReader);
            // An empty CSV leaves the existing rules in place; only a non-empty one replaces them.
            if (!toPersist.isEmpty()) {
                // Clears all existing rows so that the table ends up holding exactly the parsed
                // rows. This statement runs before beginTransaction, not inside it.
                sqLiteDatabase.execSQL("delete from " + TableDescriptor.Audio.title);
                // Wrapping the inserts in one transaction commits them together instead of one by
                // one.
                sqLiteDatabase.beginTransaction();
                for (ContentValues contentValues : toPersist) {
                    sqLiteDatabase.insert(TableDescriptor.Audio.title, null, contentValues);
                }
                sqLiteDatabase.setTransactionSuccessful();
                sqLiteDatabase.endTransaction();
            }
        }
        // Single.fromCallable in RxJava 2 treats a null result as an error, so a non-null empty
        // string is returned as the value.
        return "";
    }

    /**
     * Every column of the existing table must also appear in tableColumns or defaults, or be _id,
     * because the copy step names the old columns in the new table.
     */
    public static void safeCreateUpdateTable(SQLiteDatabase sqLiteDatabase, String tableName,
                                             final Map<String, String> tableColumns, final Map<String, String> defaults) {
        sqLiteDatabase.beginTransaction();
        // Any SQLException from the create sends control to the rebuild branch, not only a clash
        // with an existing table.
        if (WriteUtility.createTableWithIndicator(sqLiteDatabase, tableName, tableColumns, defaults)) {
            Log.i("MobiefitDB", "Creation Success");
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        } else {
            Log.i("MobiefitDB", "Creation failed - ALTERing now");
            // The new schema is first built under temp_<tableName>. That name must be free, or
            // this statement throws.
            WriteUtility.createTable(sqLiteDatabase, "temp_" + tableName, tableColumns, defaults);
            // Only the column names are needed, and they come from the cursor's metadata, so the
            // cursor is closed right away without reading any rows.
            Cursor cursor = sqLiteDatabase.query(tableName, null, null, null,
                    null, null, null);
            String[] currentKeys = cursor.getColumnNames();
            cursor.close();
            if (currentKeys != null && currentKeys.length > 0) {
                // Example: the old table x has _id and name, and the new schema has name TEXT and
                // age INTEGER. The copy inserts _id and name from x into temp_x, which keeps the
                // row ids, and age takes its default or null.
                String queryStringArguments = CollectionsUtil.stringArrayToString(currentKeys);
                sqLiteDatabase.execSQL("Insert INTO temp_"+tableName+" (" + queryStringArguments +") select " + queryStringArguments
                        + " from " +tableName);
            }
            // Dropping and then renaming swaps the rebuilt table in under the original name, all
            // inside the transaction opened above.
            sqLiteDatabase.execSQL("Drop Table "+tableName);
            sqLiteDatabase.execSQL("ALTER TABLE temp_"+tableName+" rename to "+tableName);
            sqLiteDatabase.setTransactionSuccessful();
            sqLiteDatabase.endTransaction();
        }
    }

}
