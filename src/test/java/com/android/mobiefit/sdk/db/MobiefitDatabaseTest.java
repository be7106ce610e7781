package com.android.mobiefit.sdk.db;

import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.android.mobiefit.sdk.SdkTestSupport;
import com.android.mobiefit.sdk.db.schema.TableDescriptor;
import com.android.mobiefit.sdk.utils.ReflectionUtility;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MobiefitDatabaseTest {

    @Before
    public void setUp() {
        SdkTestSupport.setUpSdk();
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDownSdk();
    }

    @Test
    public void opensWithEveryDescribedTableAndColumn() {
        SQLiteDatabase db = MobiefitDBWrapper.instance.getReadableDB();
        assertTrue(db.isOpen());

        // Every nested class is treated as a table, so each one needs a title field and a columns
        // field.
        for (Class<?> table : TableDescriptor.class.getDeclaredClasses()) {
            String title = ReflectionUtility.getStringField(table, "title");
            Map<String, String> columns = ReflectionUtility.getMapField(table, "columns");

            Set<String> actual = new HashSet<>();
            // table_info returns no rows for a table that does not exist, so a missing table fails
            // the _id assertion rather than throwing.
            Cursor info = db.rawQuery("pragma table_info(" + title + ")", null);
            while (info.moveToNext()) {
                actual.add(info.getString(info.getColumnIndex("name")));
            }
            info.close();

            assertTrue("table " + title + " has _id", actual.contains("_id"));
            // The message lists both the described and the actual columns, so a mismatch shows
            // what differs.
            assertTrue("table " + title + " has " + columns.keySet() + " but holds " + actual,
                    actual.containsAll(columns.keySet()));
        }
    }
}
