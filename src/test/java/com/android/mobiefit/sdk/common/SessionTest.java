/*
 * Robolectric tests of Session's access token and of LogoutHandler. Each test starts with the SDK
 * set up on the test thread and an empty database. The first test checks that setting a token
 * stores it under Session.ACCESS_TOKEN and counts as logged in. The second seeds a token, a
 * preference, a user_activity row and an active program row, then logs out. Afterwards the token
 * and preference must read back as empty strings, the activity rows must be gone and the program
 * must remain, marked inactive.
 */
package com.android.mobiefit.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.android.mobiefit.sdk.SdkTestSupport;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed-in state: the access token kept by Session in the SDK preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Before
    public void setUp() {
        SdkTestSupport.setUpSdk();
        // An empty database makes the row counts in the logout test start from zero.
        SdkTestSupport.clearDatabase();
    }

    @After
    public void tearDown() {
        SdkTestSupport.tearDownSdk();
    }

    @Test
    public void accessTokenIsKeptInThePreferences() {
        Session.singleton().setAccessToken("token-123");

        assertEquals("token-123", SharedPreferenceManager.singleton().getString(Session.ACCESS_TOKEN));
        assertTrue(LogoutHandler.isLoggedIn());
    }

    @Test
    public void logoutForgetsTheTokenAndTheUsersData() {
        Session.singleton().setAccessToken("token-123");
        // A profile preference that the logout must clear along with the token.
        SharedPreferenceManager.singleton().save("firstname", "Asha");
        SQLiteDatabase db = MobiefitDBWrapper.instance.getWritableDB();
        ContentValues activity = new ContentValues();
        activity.put("program_shortcode", "C25K_TEST");
        activity.put("done_status", 1);
        // Only the columns that the assertions look at are filled.
        db.insert("user_activity", null, activity);
        ContentValues program = new ContentValues();
        program.put("shortcode", "C25K_TEST");
        program.put("active", 1);
        db.insert("program", null, program);

        LogoutHandler.doLogout();

        assertFalse(LogoutHandler.isLoggedIn());
        // After logout a cleared key reads back as an empty string, not null.
        assertEquals("", SharedPreferenceManager.singleton().getString(Session.ACCESS_TOKEN));
        assertEquals("", SharedPreferenceManager.singleton().getString("firstname"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "user_activity"));
        // Logout deactivates the program row instead of deleting it, while user_activity rows are
        // deleted.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "program", "active = 0"));
    }
}
