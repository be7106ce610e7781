/*
 * Shared setup for the SDK's Robolectric tests. setUpSdk points the MobiefitSDKContract singleton
 * at the Robolectric application with the "firstrun" short code. It also makes both the contract's
 * main-thread scheduler and RxJava's io scheduler trampoline, so Rx chains run synchronously on
 * the test thread. tearDownSdk resets the RxJava hook and belongs in each test's @After.
 * clearDatabase and readJson give tests an empty database and JSON fixtures from the test
 * classpath.
 */
package com.android.mobiefit.sdk;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Sets the SDK up the way an app does, with results and io work on the test thread.
 */
public final class SdkTestSupport {

    private SdkTestSupport() {
    }

    public static void setUpSdk() {
        MobiefitSDKContract contract = MobiefitSDKContract.instance();
        contract.ctx = RuntimeEnvironment.getApplication();
        contract.appShortcode = "firstrun";
        contract.mainThread = Schedulers.trampoline();
        // Trampoline runs each task on the current thread before returning, so results are ready
        // when the subscribing call comes back.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    /**
     * Empties every table, so each test starts from a new install's database.
     */
    public static void clearDatabase() {
        android.database.sqlite.SQLiteDatabase db = MobiefitDBWrapper.instance.getWritableDB();
        // SQLite's own sqlite_ tables and Android's android_metadata are skipped; the other tables
        // are emptied but not dropped, so the schema stays.
        android.database.Cursor tables = db.rawQuery(
                "select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name <> 'android_metadata'", null);
        while (tables.moveToNext()) {
            db.delete(tables.getString(0), null, null);
        }
        tables.close();
    }

    public static void tearDownSdk() {
        RxJavaPlugins.reset();
    }

    public static JsonObject readJson(String resource) throws Exception {
        // A leading "/" makes the path absolute on the classpath. A missing resource gives a null
        // stream, and InputStreamReader then throws NullPointerException.
        try (Reader reader = new InputStreamReader(SdkTestSupport.class.getResourceAsStream(resource), StandardCharsets.UTF_8)) {
            // getAsJsonObject throws IllegalStateException when the top-level JSON value is not an
            // object.
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }
}
