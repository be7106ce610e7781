/*
 * Holds one eagerly created MobiefitDBManager, reached through getInstance; the private
 * constructor prevents any other instance.
 */
package com.android.mobiefit.sdk.db;

public class MobiefitDBManager {

    private static MobiefitDBManager ourInstance = new MobiefitDBManager();

    public static MobiefitDBManager getInstance() {
        return ourInstance;
    }

    private MobiefitDBManager() {
    }

    public void deleteAllData() {
    }
}
