/*
 * Holds one workout session, built either fresh from a program level or from a stored row, and
 * writes itself to the user_activity table. A new session starts with id 0 and the current time as
 * both start and end. The first save inserts a row and keeps the returned id; later saves update
 * that row by _id. Loading a row also pulls its segments through UserProgramDAO by that id. Only
 * some fields round-trip: duration, distances, calories, step count, gps and the gps, music and
 * treadmill flags are neither read nor written here.
 */
package com.android.mobiefit.sdk.model.internal;

import android.content.ContentValues;

import com.android.mobiefit.sdk.dao.UserDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UserActivity {
	public long id;
	public String programShortcode;
	public Date startTimeStamp, endTimeStamp;

	public String languageShortcode;
	public String trainerShortcode;
	public String levelShortcode;
	public int level, duration;
	public float distance, calories, walkDistance, runDistance;
	public boolean doneStatus;
	public String notes, rating;
	public boolean synced;
	public boolean syncEligible;
	
	/** This is not stored in Db **/
	public boolean treadmillMode;
	/** This is not stored in Db **/
	public List<LatLng> gps;
	/**
	 * Stored as invehicle_percentage and read back on load; the program-level constructor leaves
	 * it at 0.
	 */
	public int invehiclePercentage;
	public List<UserSegment> segments;
	public String selfieImagePath;
	public boolean gpsEnabled;
	public boolean musicEnabled;
	public int stepCount;
	
	@Override
	public String toString() {
		return id + " -> " + programShortcode + " : " + level + " :: "
				+ doneStatus + " ::: " + startTimeStamp;
	}

	/**
	 * Starts an unsaved session for the given level. id 0 marks it for insert on the first save,
	 * language and trainer come from the user's current settings in UserDAO, and every counter
	 * starts at zero.
	 */
	public UserActivity(ProgramLevel pl) {
		startTimeStamp = new Date();
		endTimeStamp = new Date();
		programShortcode = pl.program.shortcode;
		level = pl.level;
		segments = new ArrayList<UserSegment>();
		gps = new ArrayList<LatLng>();
		languageShortcode = UserDAO.getLanguage();
		trainerShortcode = UserDAO.getTrainer();
		levelShortcode = pl.shortcode;
		duration = 0;
		distance = 0.0f;
		calories = 0.0f;
		walkDistance = 0.0f;
		runDistance = 0.0f;
		stepCount = 0;
		doneStatus = false;
		rating = null;
		notes = null;
		synced = false;
		syncEligible = true;
		treadmillMode = false;
		id = 0;
		selfieImagePath = null;
		gpsEnabled = false;
		musicEnabled = false;
	}

	/**
	 * Rebuilds a session from a user_activity row. id must be read before the segment lookup at
	 * the end, since that lookup is keyed by it. synced is reset to false and gps starts empty
	 * instead of coming from the row.
	 */
	public UserActivity(ContentValues values) {
		System.out.println(values.toString());
		id = ContentValuesUtility.getLongSafe(values, "_id");
		startTimeStamp = ContentValuesUtility
				.getDateSafe(values, "timestamp");
		endTimeStamp = ContentValuesUtility
				.getDateSafe(values, "end_timestamp");
		level = ContentValuesUtility.getIntegerWithPenalty(values, "level");
		doneStatus = ContentValuesUtility.getBooleanSafe(values, "done_status");
		programShortcode = ContentValuesUtility.getStringSafe(values,
				"program_shortcode");
		trainerShortcode = ContentValuesUtility.getStringSafe(values,
				"trainer_shortcode");
		languageShortcode = ContentValuesUtility.getStringSafe(values,
				"language_shortcode");
		levelShortcode = ContentValuesUtility.getStringSafe(values,
				"level_shortcode");
		syncEligible = ContentValuesUtility.getBooleanSafe(values,
				"sync_eligible");
		treadmillMode = false;
		gps = new ArrayList<LatLng>();
		invehiclePercentage = ContentValuesUtility.getIntegerSafe(values,
				"invehicle_percentage");
		synced = false;
		rating = ContentValuesUtility.getStringSafe(values, "session_rating");
		notes = ContentValuesUtility.getStringSafe(values, "session_notes");
		selfieImagePath = ContentValuesUtility.getStringSafe(values,
				"selfie_image_path");
		segments = UserProgramDAO.getUserSegmentsFor(id);
	}

	/**
	 * Returns the new row id after an insert but the update call's result after an update, so the
	 * return is not the id once the row exists. Example: the first save of a new session gets,
	 * say, 42 from insert and sets id to 42; the next save runs update with _id=42 and returns
	 * that call's result instead.
	 */
	public long save() {
		ContentValues values = new ContentValues();
		values.put("program_shortcode", programShortcode);
		values.put("trainer_shortcode", trainerShortcode);
		values.put("language_shortcode", languageShortcode);
		values.put("level_shortcode", levelShortcode);
		values.put("done_status", doneStatus);
		values.put("level", level);
		values.put("session_rating", rating);
		values.put("session_notes", notes);
		values.put("synced", synced);
		values.put("invehicle_percentage", invehiclePercentage);
		// Both timestamps are stored as UTC strings produced by DateTimeUtility.
		values.put("timestamp", DateTimeUtility.getUTCString(startTimeStamp));
		values.put("end_timestamp", DateTimeUtility.getUTCString(endTimeStamp));
		values.put("selfie_image_path", selfieImagePath);
		values.put("sync_eligible", syncEligible);
		if (id == 0) {
			id = MobiefitDBWrapper.instance.getWritableDB().insert(
					"user_activity", null, values);
		} else {
			return MobiefitDBWrapper.instance.getWritableDB().update(
					"user_activity", values, "_id=" + id, null);
		}
		return id;
	}
	public JsonElement getasJsonElement(){
		return null ;
	}
}
