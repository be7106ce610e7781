/*
 * Builds ContentValues rows for program, trainer, level, segment, segment-type and schedule tables
 * from server JSON or model objects, and runs small queries, deletes and updates through the
 * shared MobiefitDBWrapper.instance. Row builders only fill ContentValues; callers insert them and
 * can feed the resulting row ids back in, as getLevelCV takes a program id and getSegmentCV a
 * program level id. Query helpers turn cursors into ContentValues through SelectHelper, then into
 * model objects such as ProgramSegment and SubscriptionPlan. Both program builders start a program
 * inactive and not completed, and removeActivieKeyFromContentValues strips that flag when an
 * existing row's activation must be kept.
 */
package com.android.mobiefit.sdk.dao.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.model.Program;
import com.android.mobiefit.sdk.model.SubscriptionPlan;
import com.android.mobiefit.sdk.model.Trainer;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ProgramDAOHelper {
    /**
     * Log tag for the Log.i calls below; it is public, static and not final.
     */
    public static String TAG = "ProgramDAOHelper";

    /**
     * Maps the minimal program JSON; the keys daysperweek and totalweeks become the days_per_week
     * and total_weeks columns.
     */
    public static ContentValues getProgramContentValues(JsonObject pJson) {
    	System.out.println("ppc");
        ContentValues theValues = new ContentValues();
        theValues.put("name", GSONUtility.getStringSafe(pJson, "name"));
        // The app shortcode comes from the MobiefitSDKContract singleton, not from the JSON, so
        // every row belongs to the running app.
        theValues.put("app_shortcode", MobiefitSDKContract.instance().appShortcode);
        theValues.put("shortcode", GSONUtility.getStringSafe(pJson, "shortcode"));
        theValues.put("days_per_week", GSONUtility.getIntegerSafe(pJson, "daysperweek"));
        theValues.put("total_weeks", GSONUtility.getIntegerSafe(pJson, "totalweeks"));
        theValues.put("active", false);
        theValues.put("completed", false);
            System.out.println(theValues.toString());
        return theValues;
    }

    /**
     * Maps a full Program model into one flat row, reading most columns from obj.meta, so meta
     * must be non-null. Weeks and sessions appear twice: total_weeks and days_per_week come from
     * the top-level fields, while weeks_total and week_session come from meta.
     */
    public static ContentValues getProgramContentValues(Program obj) {
        System.out.println("ppc");
        ContentValues theValues = new ContentValues();
        theValues.put("shortcode", obj.shortcode);
        theValues.put("name", obj.name);
        theValues.put("app_shortcode", obj.appShortcode);
        theValues.put("paid", obj.paid);
        theValues.put("show", obj.showStatus);
        theValues.put("total_weeks", obj.totalWeeks);
        theValues.put("days_per_week", obj.sessionsWeek);
        theValues.put("description", obj.meta.description);
        theValues.put("sessions_total", obj.sessionsTotal);
        theValues.put("banner_image_url", obj.meta.bannerImageUrl);
        theValues.put("rest_days", obj.meta.restDays);
        theValues.put("weekly_mileage", obj.meta.weeklyMileage);
        theValues.put("long_runs", obj.meta.longRuns);
        theValues.put("quality_workout", obj.meta.qualityWorkout);
        theValues.put("program_intensity", obj.meta.programIntensity);
        theValues.put("avg_session_duration", obj.meta.avgSessionDuration);
        theValues.put("body_good_for", obj.meta.programGoodfor);
        theValues.put("body_what_to_do", obj.meta.programTodo);
        theValues.put("body_minutes_per_session", obj.meta.minutesPerSession);
        theValues.put("body_calories_per_session", obj.meta.caloriesPerSession);
        theValues.put("number_of_segments", obj.meta.numberOfSegments);
        theValues.put("diet_plan_visibility", obj.dietPlanAccess);
        theValues.put("nutrition_plan", obj.meta.nutritionPlan);
        theValues.put("program_visible_price", obj.meta.programVisiblePrice);
        theValues.put("program_header", obj.meta.programHeader);
        theValues.put("program_details_image_url", obj.meta.programDetailsImageUrl);
        theValues.put("banner_image_url_v2", obj.meta.bannerImageUrlV2);
        theValues.put("goal", obj.meta.goal);
        theValues.put("nutrition_highlights", obj.meta.nutritionPlainHighlights);
        theValues.put("square_image_url", obj.meta.squareImageUrl);
        theValues.put("program_select_image_url", obj.meta.selectProgramBanner);
        theValues.put("program_pro_image_url", obj.meta.trainingTabUrl);
        theValues.put("your_diet", obj.meta.yourDiet);
        theValues.put("most_intense_workout", obj.meta.mostIntenseWorkout);
        theValues.put("calender_description", obj.meta.calendarDescription);
        theValues.put("diet_header", obj.meta.dietHeader);
        theValues.put("diet_description", obj.meta.dietDescription);
        theValues.put("weeks_total", obj.meta.totalWeeks);
        theValues.put("week_session", obj.meta.sessionWeeks);
        theValues.put("program_type", obj.meta.programType);
        theValues.put("diet_youtube_shortcode", obj.meta.dietYoutubeShortCode);
        theValues.put("program_details_background_url",obj.meta.programDetailBackgroundUrl);

        // New rows start inactive and not completed, while user_paid copies the model's flag.
        theValues.put("active", false);
        theValues.put("completed", false);
        theValues.put("user_paid", obj.userPaid);

        theValues.put("trainer_name", obj.meta.trainerName);
        System.out.println(theValues.toString());
        return theValues;
    }

    /**
     * Flattens a Trainer and its meta object into one trainer row; obj.meta must be non-null.
     */
    public static ContentValues getTrainerContentValues(Trainer obj) {
        ContentValues theValues = new ContentValues();
        theValues.put("shortcode", obj.shortcode);
        theValues.put("name", obj.name);
        theValues.put("description", obj.description);
        theValues.put("qualification", obj.qualification);
        theValues.put("speciality", obj.speciality);
        theValues.put("video_shortcode", obj.meta.trainerVideo);
        theValues.put("active", obj.active);
        theValues.put("banner_image_url", obj.bannerImageURL);

        theValues.put("short_description", obj.meta.shortDescription);
        theValues.put("long_description", obj.meta.longDescription);
        theValues.put("followers_count", obj.followersCount);
        theValues.put("portrait_image_url", obj.meta.portraitImageURL);
        theValues.put("age", obj.meta.age);
        theValues.put("trainer_thumbnail", obj.meta.trainerThumbnail);
        theValues.put("trainer_banner", obj.meta.trainerBanner);
        theValues.put("total_runners", obj.meta.totalRunners);
        return theValues;
    }

    /**
     * Builds a program_level row linked to its program by both id and shortcode.
     */
    public static ContentValues getLevelCV(long program_id, String program_shortcode,
                                           int action,
                                           JsonObject json) {
        int level = GSONUtility.getIntegerWithPenalty(json, "level");

        // A server level above -1 wins, otherwise action is used: level 3 with action 5 stores 3,
        // while level -1 with action 5 stores 5.
        int final_level = (level > -1) ?
                level // Some value that app server had specified
                : action; // Fallback to the given level

        ContentValues values = new ContentValues();
        values.put("program_id", program_id);
        values.put("program_shortcode", program_shortcode);
        values.put("level", final_level);
        values.put("name", GSONUtility.getStringSafe(json, "name"));
        values.put("description", GSONUtility.getStringSafe(json, "description"));
        values.put("shortcode", GSONUtility.getStringSafe(json, "shortcode"));
        values.put("label_week", GSONUtility.getIntegerSafe(json, "week"));
        values.put("label_day", GSONUtility.getIntegerSafe(json, "day"));
        values.put("label_intensity", GSONUtility.getStringSafe(json, "intensity"));
        values.put("banner_image_url", GSONUtility.getStringSafe(json, "banner_image_url"));
        values.put("square_image_url", GSONUtility.getStringSafe(json, "square_image_url"));
        values.put("level_schedule_date", GSONUtility.getStringSafe(json, "date"));
        values.put("good_for", GSONUtility.getStringSafe(json, "good_for"));
        values.put("what_to_do", GSONUtility.getStringSafe(json, "what_to_do"));
        values.put("level_schedule_date", GSONUtility.getStringSafe(json, "date"));
        values.put("level_goal_distance", GSONUtility.getStringSafe(json, "goal_distance"));
        return values;
    }

    /**
     * Rest-day variant of getLevelCV with fewer columns and no program_id, so the row links to its
     * program only through program_shortcode.
     */
    public static ContentValues getRestDayLevelCV(long program_id, String program_shortcode,
                                                  int action,
                                                  JsonObject json) {
        // The JSON level is read but its result is discarded, so the stored level always equals
        // action.
        GSONUtility.getIntegerWithPenalty(json, "level");

        int final_level = action;

        ContentValues values = new ContentValues();
        values.put("program_shortcode", program_shortcode);
        values.put("level", final_level);
        values.put("name", GSONUtility.getStringSafe(json, "name"));
        values.put("description", GSONUtility.getStringSafe(json, "description"));
        values.put("shortcode", GSONUtility.getStringSafe(json, "shortcode"));
        values.put("label_week", GSONUtility.getIntegerSafe(json, "week"));
        values.put("label_day", GSONUtility.getIntegerSafe(json, "day"));
        values.put("label_intensity", GSONUtility.getStringSafe(json, "intensity"));
        return values;
    }

    /**
     * Builds one segment row of a level; segmentOrder is supplied by the caller and stored as
     * segment_order, keeping the segment's position within the level.
     */
    public static ContentValues getSegmentCV(long program_level_id,
                                             int segmentOrder,
                                             JsonObject json) {
        ContentValues values = new ContentValues();
        values.put("program_level_id", program_level_id);
        values.put("label", GSONUtility.getStringSafe(json, "label"));
        // The JSON key shortcode is stored as segment_type_shortcode, and percent as
        // level_weightage_percent.
        values.put("segment_type_shortcode", GSONUtility.getStringSafe(json, "shortcode"));
        values.put("optional", GSONUtility.getBooleanSafe(json, "optional"));
        values.put("goal_duration", GSONUtility.getIntegerSafe(json, "goal_duration"));
        values.put("goal_reps", GSONUtility.getIntegerSafe(json, "goal_reps"));
        values.put("goal_distance", GSONUtility.getIntegerSafe(json, "goal_distance"));
        values.put("goal_step_count", GSONUtility.getIntegerSafe(json, "goal_step_count"));
        values.put("goal_calories", GSONUtility.getIntegerSafe(json, "goal_calories"));
        values.put("level_weightage_percent", GSONUtility.getIntegerSafe(json, "percent"));
        values.put("benchmark_descriptor", GSONUtility.getStringSafe(json, "benchmark_descriptor"));
        values.put("segment_order", segmentOrder);
        return values;
    }

    /**
     * Builds a segment-type row; the JSON key workout_type becomes category.
     */
    public static ContentValues getSegmentTypeCV(JsonObject json) {
        ContentValues values = new ContentValues();
        values.put("name", GSONUtility.getStringSafe(json, "name"));
        values.put("shortcode", GSONUtility.getStringSafe(json, "shortcode"));
        values.put("category", GSONUtility.getStringSafe(json, "workout_type"));
        values.put("time_rep", GSONUtility.getFloatSafe(json, "time_rep"));
        // When youtube_shortcode_v1 equals an empty JsonObject the column is set to null;
        // otherwise the nested object is stored as its JSON text.
        values.put("youtube_shortcode", new JsonObject().equals(GSONUtility.getJsonObjectSafe(json, "youtube_shortcode_v1")) ? null : GSONUtility.getJsonObjectSafe(json, "youtube_shortcode_v1").toString());
        return values;
    }

    /**
     * Runs the caller's query and turns each cursor row into a ProgramSegment through
     * SelectHelper, in cursor order. No rows gives an empty list, and the cursor is closed before
     * returning.
     */
    public static List<ProgramSegment> getSegmentsInLevel(String sql, String[] args) {
        Log.i(TAG, sql + " :: " + args.toString());
        Cursor c = MobiefitDBWrapper.instance.getReadableDB().rawQuery(sql, args);
        List<ProgramSegment> r = new ArrayList<ProgramSegment>();
        while (c.moveToNext()) {
            Log.i(TAG, "Has one");
            ContentValues o = SelectHelper.getContentValueCursorAlive(c);
            r.add(new ProgramSegment(o));
        }
        c.close();
        return r;
    }

    /**
     * One schedule row pairs a weekday number with a time for the program, identified by both id
     * and shortcode.
     */
    public static ContentValues getProgramScheduleCV(final  int dayNo,long time,long program_id,String program_shrtcode){
        ContentValues values = new ContentValues();
        values.put("program_id",program_id);
        values.put("program_shortcode",program_shrtcode);
        values.put("week_day",dayNo);
        values.put("time",time);
        Log.i(TAG,"dayNo in CV:"+dayNo);
        return values;
    }

    /**
     * Reads _id from the ContentValues that SelectHelper builds from the query's cursor; the value
     * is unboxed from getAsLong into the long result.
     */
    public static long getProgramId(String sql, String[] args){
        return SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(sql,args)).getAsLong("_id");
    }

    /**
     * Deletes the row whose _id matches and returns true only when at least one row was removed.
     */
    public static boolean delActivity(String table, int id) {
        return MobiefitDBWrapper.instance.getReadableDB().delete(table, "_id = ?", new String[]{Integer.toString(id)}) > 0;
    }
    /**
     * Deletes every row whose user_activity_id matches, which removes all segments of that
     * activity at once; returns true if any row was removed.
     */
    public static boolean delSegment(String table, int activity_id) {
        return MobiefitDBWrapper.instance.getReadableDB().delete(table, "user_activity_id = ?", new String[]{Integer.toString(activity_id)}) > 0;
    }
    /**
     * Applies values to the user_activity row with this _id; the id is an int, so it is joined
     * straight into the where clause.
     */
    public static void updateActivitiesSynced(int _id, ContentValues values){
        MobiefitDBWrapper.instance.getWritableDB().update("user_activity",values,"_id="+_id,null);
    }

    /**
     * Stores the session note and rating on the user_activity row identified by rowID.
     */
    public static void updateSessionNoteRating(int ratingNo,String text,String rowID){
        ContentValues values =new ContentValues();
        values.put("session_notes",text);
        values.put("session_rating",ratingNo);
        MobiefitDBWrapper.instance.getWritableDB().update("user_activity",values,"_id = ?",new String[]{String.valueOf(rowID)});
    }

    /**
     * One-column row for switching a program's active flag on or off through an update.
     */
    public static ContentValues getactivateProgram(boolean newState) {
        ContentValues values = new ContentValues();
        values.put("active",newState);
        return values;
    }

    /**
     * Looks up a program's _id by shortcode, reading the column through
     * ContentValuesUtility.getLongSafe.
     */
    public static long getProgramId(String program_shortcode) {
        String sql = "select _id from program where shortcode = ?";
        String[] args = new String[] {program_shortcode};
        return ContentValuesUtility.getLongSafe(SelectHelper.getContentValue(MobiefitDBWrapper.instance.getReadableDB().rawQuery(sql, args)), "_id");
    }

    /**
     * Counts program_level rows for the shortcode; any count above zero means levels have been
     * stored.
     */
    public static boolean hasLevel(String shortcode) {
        String sql = "select count(*) as count from program_level where program_shortcode = ?";
        String[] args = new String[] {shortcode};
        return ContentValuesUtility.getLongSafe(SelectHelper.getContentValue(sql,args), "count") > 0;
    }

    /**
     * Removes the active key from src and returns the same instance, so an update built from the
     * program builders leaves the stored active flag unchanged.
     */
    public static ContentValues removeActivieKeyFromContentValues(ContentValues src) {
        if (src.containsKey("active")) src.remove("active");
        return src;
    }

    public static ContentValues getUserPaidStatus() {
        ContentValues values = new ContentValues();
        values.put("user_paid",true);
        return values;
    }

    /**
     * Returns the first column of the first row, or an empty string for a null or empty cursor. A
     * non-null cursor is always closed here, so the caller must not reuse it.
     */
    public static String getActiveProgramShortCode(final Cursor theCursor){
        if(theCursor == null)
            return "";
        String shortCode = "";
        if(theCursor.getCount() != 0){
            theCursor.moveToFirst();
            shortCode = theCursor.getString(0);
        }
        theCursor.close();
        return shortCode;
    }

    /**
     * Wraps each ContentValues in a SubscriptionPlan, keeping input order; an empty list gives an
     * empty result.
     */
    public static List<SubscriptionPlan> fetchSubscriptionsList(final List<ContentValues> theValues){

        List<SubscriptionPlan> plans = new ArrayList<>();
        for (ContentValues c : theValues) {
            plans.add(new SubscriptionPlan(c));
        }
        return plans;
    }
}
