/*
 * Shares one database helper and its writable and readable handles through the static instance.
 * That instance is created when the class first loads, so MobiefitSDKContract's context must be
 * set before then. Each getter reopens its handle if it has been closed, which also makes the
 * handles usable again after tearDown.
 */
package com.android.mobiefit.sdk.db;

import android.database.sqlite.SQLiteDatabase;

import com.android.mobiefit.sdk.MobiefitSDKContract;

public class MobiefitDBWrapper {
	public static final MobiefitDBWrapper instance = new MobiefitDBWrapper();
	private MobiefitDBHelper dbHelper;
	private SQLiteDatabase writableDB;
	private SQLiteDatabase readableDB;

	private MobiefitDBWrapper() {
		dbHelper = new MobiefitDBHelper(MobiefitSDKContract.instance().ctx);
		writableDB = dbHelper.getWritableDatabase();
		readableDB = dbHelper.getReadableDatabase();
	}

	public SQLiteDatabase getWritableDB() {
		if (!writableDB.isOpen()) {
			writableDB = dbHelper.getWritableDatabase();
		}
		return writableDB;
	}

	public SQLiteDatabase getReadableDB() {
		if (!readableDB.isOpen()) {
			readableDB = dbHelper.getReadableDatabase();
		}
		return readableDB;
	}

	public void tearDown() {
		writableDB.close();
		readableDB.close();
	}
}
