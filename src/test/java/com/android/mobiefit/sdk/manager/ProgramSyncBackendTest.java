/*
 * Exercises ProgramManager and DataSyncManager against a backend and checks each outcome by
 * counting rows in the SDK's SQLite tables. Before each test the database is emptied and a new
 * user signs up and then logs in, each step waited on through await. into adapts a GenericCallback
 * to an AtomicReference, so a test can read its result right after the call. The tests read that
 * reference without waiting, so they rely on the callbacks having run before the manager call
 * returns.
 */
package com.android.mobiefit.sdk.manager;

import android.content.ContentValues;
import android.database.Cursor;

import com.android.mobiefit.sdk.BackendTestApp;
import com.android.mobiefit.sdk.SdkTestSupport;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.model.internal.UserSegment;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.android.mobiefit.sdk.BackendTestApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Programs fetched and persisted, and a finished session synced and read back, through the SDK's
 * managers against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BackendTestApp.class)
public class ProgramSyncBackendTest {

    @Before
    public void logIn() throws Exception {
        // Emptying the database first makes the row counts below reflect only this test.
        SdkTestSupport.clearDatabase();
        String email = "mira" + System.nanoTime() + "@example.com";
        AtomicReference<Integer> signedUp = new AtomicReference<>();
        AuthManager.singleton().signUpUser(new org.json.JSONObject().put("firstname", "Mira").put("lastname", "Das")
                .put("email", email).put("password", "secret123"), new AuthManager.ResponseHandler() {
            @Override
            public void onResponse(int code, org.json.JSONObject json, String msg) {
                // Both overloads store the code, so await returns whichever way sign-up answers.
                signedUp.set(code);
            }

            @Override
            public void onResponse(int code, String msg) {
                signedUp.set(code);
            }
        });
        await(signedUp);
        AtomicReference<Integer> loggedIn = new AtomicReference<>();
        AuthManager.singleton().login(email, "secret123", (code, user, msg) -> loggedIn.set(code), new JSONArray());
        await(loggedIn);
    }

    /**
     * A failure is stored as an AssertionError rather than thrown, so the test meets it only when
     * it reads or casts the stored value.
     */
    private static <T> GenericCallback<T> into(AtomicReference<Object> result) {
        return new GenericCallback<T>() {
            @Override
            public void onRequestSuccess(T t) {
                result.set(t);
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                result.set(new AssertionError(errorMessage, error));
            }
        };
    }

    /**
     * Reads column 0 of the first row, which suits single-row aggregates such as count(*) and
     * sum(...).
     */
    private static int count(String sql) {
        Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(sql, null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theProgramListAndThenOneProgramAreFetchedAndPersisted() {
        AtomicReference<Object> list = new AtomicReference<>();
        ProgramManager.getInstance().fetchProgramList(into(list), "en", 1);
        // The cast assumes success; if an AssertionError was stored instead, this line throws
        // ClassCastException.
        List<Program> programs = (List<Program>) list.get();
        assertTrue(programs.size() >= 3);
        // Every program in the returned list must have been stored as exactly one row in program.
        assertEquals(programs.size(), count("select count(*) from program"));

        AtomicReference<Object> done = new AtomicReference<>();
        ProgramManager.getInstance().fetchProgramAndPersist("C25K", into(done));

        // A success with an empty string is expected here; a stored AssertionError fails this
        // equality.
        assertEquals("", done.get());
        assertEquals(27, count("select count(*) from program_level where program_shortcode = 'C25K'"));
        // More segment rows than the 27 levels means at least some levels carry several segments.
        assertTrue(count("select count(*) from program_level_segment") > 27);
        assertTrue(count("select count(*) from segment_type") > 0);
    }

    @Test
    public void aFinishedSessionSyncsAndComesBackFromTheLog() {
        UserActivity activity = new UserActivity(new ContentValues());
        activity.programShortcode = "freerun";
        activity.trainerShortcode = "";
        activity.languageShortcode = "";
        activity.levelShortcode = "freerun";
        activity.level = 1;
        activity.doneStatus = true;
        activity.syncEligible = true;
        // Starting 20 × 60000 = 1,200,000 ms before the end matches the segment's duration of 1200
        // s.
        activity.startTimeStamp = new Date(System.currentTimeMillis() - 20 * 60000);
        activity.endTimeStamp = new Date();
        // save returns the row id, which links the segment below to this activity.
        long id = activity.save();
        UserSegment segment = new UserSegment();
        segment.userActivityId = id;
        segment.segmentType = "HIGH_INTENSITY_RUN";
        segment.duration = 1200;
        segment.distance = 3000;
        segment.doneStatus = true;
        segment.save();

        // The sync result is not inspected; success is judged by the table state that follows.
        DataSyncManager.singleton().sync(into(new AtomicReference<>()));

        // A row marked synced with a positive server_id shows that the server accepted the
        // activity and returned its id.
        assertEquals(1, count("select count(*) from user_activity where synced = 1 and server_id > 0"));

        // With the local tables empty, any rows found next can only have come back from the
        // server.
        SdkTestSupport.clearDatabase();
        AtomicReference<Object> fetched = new AtomicReference<>();
        DataSyncManager.singleton().fetchPersistUserData(into(fetched));

        assertEquals(1, count("select count(*) from user_activity where program_shortcode = 'freerun' and synced = 1"));
        // The segment's 3000 m must survive the round trip; the sum is read through count.
        assertEquals(3000, count("select sum(distance) from user_activity_segment"));
    }
}
