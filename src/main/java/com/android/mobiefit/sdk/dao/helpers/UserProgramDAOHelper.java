/*
 * Static helpers over the app's SQLite data, reached through the shared MobiefitDBWrapper
 * instance. The cursor helpers copy rows into ContentValues, ProgramSegmentModel objects or single
 * numbers and then close the cursor, so the caller hands it over and must not reuse it. The query
 * helpers pick the recommended program and level, look up levels by program id or shortcode, and
 * write a level's user_status. The last two build a user_activity row and a segment row from one
 * GoogleFitData record; for the same shortCode and input they get the same timestamp, and the
 * segment links to the activity through its id.
 */
package com.android.mobiefit.sdk.dao.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.util.Log;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.engine.CalibrationTest;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.model.ProgramSegmentModel;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class UserProgramDAOHelper {
	private static String TAG = "UserProgramDAOHelper";

	/**
	 * Copies every row of the cursor, in order, into its own ContentValues. An empty cursor yields
	 * an empty list because moveToFirst returns false. The cursor is closed before returning.
	 */
	public static List<ContentValues> getListFromCursor(Cursor cursor) {
		List<ContentValues> returnVal = new ArrayList<ContentValues>();
		if (cursor.moveToFirst()) {
			do {
				ContentValues cv = new ContentValues();
				DatabaseUtils.cursorRowToContentValues(cursor, cv);
				returnVal.add(cv);
			} while (cursor.moveToNext());
		}
		cursor.close();
		return returnVal;
	}

	/**
	 * Walks forward with moveToNext from the cursor's current position, so a fresh cursor that
	 * sits before its first row is read in full. Calorie, distance and duration are read as text
	 * and parsed, so a null or non-numeric value throws and stops the whole conversion. Closes the
	 * cursor when done.
	 */
	public static List<ProgramSegmentModel> getUserTotalLevelsFromCursor(
			Cursor cursor) {
		List<ProgramSegmentModel> returnVal = new ArrayList<ProgramSegmentModel>();
		while (cursor.moveToNext()) {
			ProgramSegmentModel user_segment = new ProgramSegmentModel();
			user_segment
					.setTimestamp(cursor.getString(cursor
							.getColumnIndex("timestamp")));
			user_segment.setDay(cursor.getString(cursor
					.getColumnIndex("label_day")));
			user_segment.setWeek(cursor.getString(cursor
					.getColumnIndex("label_week")));
			user_segment.setLevel(cursor.getString(cursor
					.getColumnIndex("level")));
			user_segment.setCalorie(Float.parseFloat(cursor.getString(cursor
					.getColumnIndex("calorie"))));
			user_segment.setDistance(Float.parseFloat(cursor.getString(cursor
					.getColumnIndex("distance"))));
			user_segment.setDuration(Integer.parseInt(cursor.getString(cursor
					.getColumnIndex("duration"))));
			// done_status becomes true only when it is exactly 1.
			user_segment.setDone(getBool(cursor.getInt(cursor
					.getColumnIndex("done_status"))));
			user_segment.setShortCode(cursor
					.getString(cursor
							.getColumnIndex("program_shortcode")));
			returnVal.add(user_segment);
		}
		cursor.close();
		return returnVal;
	}

	/**
	 * Returns the single active program whose schedule row sorts first by week_day modulo
	 * today_day, then by time. Example: with today_day 3, week days 3 and 6 give 0 and come before
	 * days 1 and 4 (1) and days 2 and 5 (2). In SQLite a modulo by 0 yields NULL, so a today_day
	 * of 0 leaves the order to time alone.
	 */
	public static Program getRecommendedProgram(int today_day) {
		String active = "1";
		String _today_day = Integer.toString(today_day);
		Cursor cursor = null;
		String[] aSelectionArgs = new String[] { active, _today_day };
		String query = "select *, program._id as _id from program inner join program_schedule ON program_schedule.program_id = program._id where active = ? order by week_day%? asc, time asc limit 1";
		System.out.println(query);
		cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(
				query,aSelectionArgs
		);
		return new Program(SelectHelper.getContentValue(cursor));
	}

	/**
	 * Chooses the next level for a program. If the latest completed activity of this program has a
	 * nonzero level, and the latest completed activity overall is not the "assesment" program, it
	 * takes the lowest program_level above the highest level completed for this program since the
	 * last completed assessment. Otherwise the level comes from CalibrationTest.getLevel applied
	 * to the latest completed assessment.
	 */
	public static ProgramLevel getRecommendedProgramLevel(Program program) {
		ContentValues cv = null;
		String status = "1";

		UserActivity userActivity = new UserActivity(SelectHelper.getContentValue(
				"select * from user_activity where done_status = ? and program_shortcode = ? order by timestamp desc limit 1",
				new String[]{ status, program.shortcode }
		));
		Log.i("Calibration", userActivity.toString());
		if( userActivity.level != 0 && (UserProgramDAO.getLatestDoneActivity().programShortcode==null || !UserProgramDAO.getLatestDoneActivity().programShortcode.equals("assesment")) ) {
			Log.i("Calibration", "Level Calculated from Max Level");
			// Example: if the last assessment finished at time T and levels 2 and 3 of this
			// program were completed after T, the max is 3 and the lowest level above 3 is
			// returned. With no assessment the cutoff falls back to '2000-01-01'. With no
			// completed level the max falls back to 0, which gives the program's lowest level
			// above 0.
			String query = "select * from program_level where level > (select ifnull(max(level),0) from user_activity where done_status = ? and program_shortcode = ? and timestamp > (select ifnull(max(timestamp), '2000-01-01') from user_activity where done_status = 1 and program_shortcode = 'assesment')) and program_shortcode = ? order by level asc limit 1";
			Log.i(TAG, query);
			Cursor cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(
					query, new String[]{ status, program.shortcode, program.shortcode });
			cv = SelectHelper.getContentValue(cursor);

		} else {
			Log.i("Calibration", "Level Calculated from Calibration test");
			//assessment test level
			cv = SelectHelper.getContentValue("select * from program_level where level = ? and program_shortcode = ?",
					new String[]{Integer.toString(CalibrationTest.getLevel(UserProgramDAO.getUserLatestDoneActivity("assesment"),program)), program.shortcode});
		}
		return new ProgramLevel(cv, program);
	}

	/**
	 * Clamps today's date into the program's range of level_schedule_date values and returns the
	 * level scheduled on that date. A date before the first one gives the first, and a date after
	 * the last one gives the last. Inside the range, only a row dated exactly today matches.
	 * Date('now') is the UTC date as YYYY-MM-DD text, so stored dates need that same form for the
	 * MIN, MAX and comparisons to line up.
	 */
	public static ProgramLevel getRecommendedCustomProgramLevel(Program program) {
		Cursor cursor = null;
		String[] aSelectionArgs = new String[] { program.shortcode, program.shortcode};
		String query = "SELECT * FROM program_level"
				+" WHERE level_schedule_date = (SELECT CASE WHEN Date('now') < MIN(level_schedule_date"
				+") THEN MIN(level_schedule_date) WHEN Date('now') > MAX(level_schedule_date"
				+") THEN MAX(level_schedule_date) ELSE Date('now') END level_schedule_date"
				+" FROM program_level WHERE program_shortcode = ?"
				+") AND program_shortcode = ?";
		Log.i(TAG, query);
		cursor = MobiefitDBWrapper.instance.getReadableDB().rawQuery(
				query,aSelectionArgs
		);
		return new ProgramLevel(SelectHelper.getContentValue(cursor), program);
	}
	/**
	 * Looks up one level by its number and the numeric program id, and attaches the given Program.
	 */
	public static ProgramLevel getProgramLevel(Program program, int level) {
		String[] aSelectionArgs = new String[] { Integer.toString(level), Long.toString(program.id)};
		return new ProgramLevel(SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(
				"select * from program_level where level = ? and  program_id = ?", aSelectionArgs)), program);
	}

	/**
	 * Same lookup keyed by shortcode. The Program handed to ProgramLevel is loaded by a second
	 * query through getProgram.
	 */
	public static ProgramLevel getProgramLevel(String program_shortcode,
			int level) {
		String[] aSelectionArgs = new String[] { Integer.toString(level), program_shortcode};
		return new ProgramLevel(SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(
				"select * from program_level where level = ? and  program_shortcode = ?", aSelectionArgs)),
				getProgram(program_shortcode));
	}

	/**
	 * The argument is matched against the shortcode column, not an id column.
	 */
	public static Program getProgram(String program_id) {
		String[] aSelectionArgs = new String[] {program_id};
		return new Program(SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(
				"select * from program where shortcode = ?", aSelectionArgs)));
	}

	/**
	 * Returns true when today_day is not among the program's preferred days, and false when it is.
	 */
	public static boolean getWorkoutDays(long program_id, int today_day) {
		return !ProgramDAO.getPreferredDays(program_id).contains(today_day);
	}

	/**
	 * Sets user_status on every program_level row with this program id and level. When no row
	 * matches, nothing changes.
	 */
	public static void updateProgramLevelStatus(String status, int level,
			long program_id) {
		ContentValues cv = new ContentValues();
		cv.put("user_status", status);
		MobiefitDBWrapper.instance.getWritableDB().update(
				"program_level",
				cv,
				"program_id = ?"
						+ " AND "
						+ "level = ? ",
				new String[] { String.valueOf(program_id),
						String.valueOf(level) });
	}

	/**
	 * Returns the integer in the first column of the first row, or 0 for a null or empty cursor.
	 * Any non-null cursor is closed.
	 */
	public static Integer getCountFromCursor(Cursor cursor) {
		if (cursor == null)
			return 0;
		int count = 0;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			count = cursor.getInt(0);
		}
		cursor.close();
		return count;
	}
	/**
	 * Same pattern as getCountFromCursor, but reads the first column as a double.
	 */
	public static double getDistance(Cursor cursor) {
		if (cursor == null)
			return 0;
		double distance = 0;
		if (cursor.getCount() != 0) {
			cursor.moveToFirst();
			distance = cursor.getDouble(0);
		}
		cursor.close();
		return distance;
	}

	private static boolean getBool(int i) {
		return i == 1 ? true : false;
	}

	/**
	 * Builds a completed, unsynced user_activity row at level 1 from one Google Fit record. The
	 * end time is parsed with the pattern below and turned into a UTC string, and only the part
	 * before 'T' is kept; a string that does not match the pattern throws ParseException. For that
	 * date, run_googlefit gets 23:59:59 and every other shortCode gets 23:58:59, so two records
	 * for one day with different shortCodes get distinct timestamps.
	 */
	public static ContentValues getActivityCV(GoogleFitData data, String shortCode ) throws ParseException {
		// A SimpleDateFormat built without a Locale uses the device default, so the AM/PM marker
		// and month name must be written in that locale's language.
		SimpleDateFormat parser = new SimpleDateFormat("h:mm:ss a MMM d, yyyy");
		ContentValues contentValues = new ContentValues();
		contentValues.put("program_shortcode",shortCode);
		contentValues.put("trainer_shortcode","default_run");
		contentValues.put("language_shortcode","english_firstrun");
		contentValues.put("done_status",true);
		contentValues.put("level",1);
		contentValues.put("session_notes","NA");
		contentValues.put("synced",false);
		contentValues.put("invehicle_percentage","0.0");
		String[] dateTime = DateTimeUtility.getUTCString(parser.parse(data.getEnd())).split("T");
		if(shortCode.equals("run_googlefit")){
			contentValues.put("level_shortcode","normal_brisk");
			contentValues.put("timestamp",dateTime[0]+"T23:59:59.000Z");
			contentValues.put("end_timestamp",dateTime[0]+"T23:59:59.000Z");
		}
		else {
			contentValues.put("level_shortcode","Continous");
			contentValues.put("timestamp",dateTime[0]+"T23:58:59.000Z");
			contentValues.put("end_timestamp",dateTime[0]+"T23:58:59.000Z");
		}
		contentValues.put("sync_eligible",true);
		return contentValues;
	}


	/**
	 * Builds the single segment row (segment_order 1) for the activity row with id activityID,
	 * copying distance, steps and calories from the record. Its timestamp is derived exactly as in
	 * getActivityCV for the same shortCode, so the segment and its activity share it.
	 */
	public static ContentValues getSegmentCV(GoogleFitData data,String shortCode,long activityID) throws ParseException {
		SimpleDateFormat parser = new SimpleDateFormat("h:mm:ss a MMM d, yyyy");
		ContentValues contentValues = new ContentValues();
		contentValues.put("user_activity_id",activityID);
		contentValues.put("segment_order",1);
		contentValues.put("duration",86400);
		contentValues.put("distance",data.getDistance());
		contentValues.put("step_count",data.getSteps());
		contentValues.put("calorie",data.getCalories());
		String[] dateTime = DateTimeUtility.getUTCString(parser.parse(data.getEnd())).split("T");
		if(shortCode.equals("run_googlefit")){
			contentValues.put("segment_type","LIGHT_WALK");
			contentValues.put("timestamp",dateTime[0]+"T23:59:59.000Z");
		}
		else{
			contentValues.put("segment_type","HIGH_INTENSITY_RUN");
			contentValues.put("timestamp",dateTime[0]+"T23:58:59.000Z");
		}
		contentValues.put("done_status",true);
		return contentValues;
	}




}
