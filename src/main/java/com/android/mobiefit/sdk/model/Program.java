/*
 * Maps a training program between server JSON, through the Gson annotations, and the local program
 * table. getOne(ContentValues) builds a Program and its Meta from one flat row that holds both
 * top-level and meta values. getOne(String) first looks that row up by shortcode and then
 * delegates to it. getLevelCount and getSegmentCount count the program_level and
 * program_level_segment rows tied to a shortcode. save() writes the program with an insert, and
 * falls back to an update keyed on shortcode when the insert fails.
 */
package com.android.mobiefit.sdk.model;

import android.content.ContentValues;

import com.android.mobiefit.sdk.dao.helpers.ProgramDAOHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.db.utilities.SelectHelper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Program {

    @SerializedName("id")
    @Expose
    public Long id;
    /**
     * Lookup key: getOne(String), both count queries and the update in save() all match rows on
     * this value.
     */
    @SerializedName("shortcode")
    @Expose
    public String shortcode;
    @SerializedName("app_shortcode")
    @Expose
    public String appShortcode;
    @SerializedName("name")
    @Expose
    public String name;
    /**
     * A primitive, so it is false when absent from the JSON, whereas the boxed paid and active
     * stay null in that case.
     */
    @Expose
    @SerializedName("user_paid")
    public boolean userPaid;
    @SerializedName("sessions_total")
    @Expose
    public Integer sessionsTotal;
    @SerializedName("total_weeks")
    @Expose
    public Integer totalWeeks;
    /**
     * When loaded from the database this comes from the days_per_week column, not from a column
     * named after its JSON key.
     */
    @SerializedName("sessions_week")
    @Expose
    public Integer sessionsWeek;
    @SerializedName("paid")
    @Expose
    public Boolean paid;

    @SerializedName("active")
    @Expose
    public Boolean active;
    @SerializedName("meta")
    @Expose
    public Meta meta;

    /**
     * Gson maps it from the show key, and getOne reads it from the show column.
     */
    @SerializedName("show")
    @Expose
    public Boolean showStatus;
    @SerializedName("diet_plan_access")
    @Expose
    public Boolean dietPlanAccess;


    public static Program getProgram(ContentValues cv){
        return null;
    }

    /**
     * Copies one program row into a new Program. A fresh Meta is created first because its fields
     * are read from the same flat row. Meta fields with no column read here, such as
     * calendarDescription, yourDiet, trainerName or dietHeader, stay null.
     */
    public static Program getOne(ContentValues cv) {
        Program program = new Program();
        program.meta = new Meta();
        program.shortcode = ContentValuesUtility.getStringSafe(cv, "shortcode");
        program.name = ContentValuesUtility.getStringSafe(cv, "name");
        program.id = ContentValuesUtility.getLongSafe(cv, "_id");
        program.appShortcode = ContentValuesUtility.getStringSafe(cv, "app_shortcode");
        program.sessionsTotal = ContentValuesUtility.getIntegerSafe(cv, "sessions_total");
        program.sessionsWeek = ContentValuesUtility.getIntegerSafe(cv, "days_per_week");
        program.totalWeeks = ContentValuesUtility.getIntegerSafe(cv, "total_weeks");
        program.paid = ContentValuesUtility.getBooleanSafe(cv, "paid");
        program.showStatus = ContentValuesUtility.getBooleanSafe(cv, "show");
        program.active = ContentValuesUtility.getBooleanSafe(cv, "active");
        // userPaid is a primitive boolean, so the Boolean returned here is unboxed on assignment.
        program.userPaid = ContentValuesUtility.getBooleanSafe(cv, "user_paid");

        program.meta.description = ContentValuesUtility.getStringSafe(cv, "description");
        program.meta.bannerImageUrl = ContentValuesUtility.getStringSafe(cv, "banner_image_url");
        program.meta.restDays = ContentValuesUtility.getStringSafe(cv, "rest_days");
        program.meta.weeklyMileage = ContentValuesUtility.getStringSafe(cv, "weekly_mileage");
        program.meta.longRuns = ContentValuesUtility.getStringSafe(cv, "long_runs");
        program.meta.qualityWorkout = ContentValuesUtility.getStringSafe(cv, "quality_workout");
        program.meta.programIntensity = ContentValuesUtility.getStringSafe(cv, "program_intensity");
        program.meta.avgSessionDuration = ContentValuesUtility.getStringSafe(cv, "avg_session_duration");
        program.meta.programGoodfor = ContentValuesUtility.getStringSafe(cv, "body_good_for");
        program.meta.programTodo = ContentValuesUtility.getStringSafe(cv, "body_what_to_do");
        program.meta.minutesPerSession = ContentValuesUtility.getStringSafe(cv, "body_minutes_per_session");
        program.meta.caloriesPerSession = ContentValuesUtility.getStringSafe(cv, "body_calories_per_session");
        program.meta.numberOfSegments = ContentValuesUtility.getIntegerSafe(cv, "number_of_segments");
        program.meta.nutritionPlan = ContentValuesUtility.getStringSafe(cv, "nutrition_plan");
        program.meta.programVisiblePrice = ContentValuesUtility.getStringSafe(cv, "program_visible_price");
        program.meta.programHeader = ContentValuesUtility.getStringSafe(cv, "program_header");
        // The program_details_image_url column feeds programDetailsImageUrl, whose JSON key is
        // program_details_banner_url.
        program.meta.programDetailsImageUrl = ContentValuesUtility.getStringSafe(cv, "program_details_image_url");
        program.meta.bannerImageUrlV2 = ContentValuesUtility.getStringSafe(cv, "banner_image_url_v2");
        program.meta.goal = ContentValuesUtility.getStringSafe(cv, "goal");
        program.meta.nutritionPlainHighlights = ContentValuesUtility.getStringSafe(cv, "nutrition_highlights");
        program.meta.squareImageUrl = ContentValuesUtility.getStringSafe(cv, "square_image_url");
        program.meta.selectProgramBanner = ContentValuesUtility.getStringSafe(cv, "program_select_image_url");
        program.meta.trainingTabUrl = ContentValuesUtility.getStringSafe(cv, "program_pro_image_url");
        program.meta.programType = ContentValuesUtility.getStringSafe(cv, "program_type");
        // Read from diet_youtube_shortcode, although the JSON key for this field is
        // youtube_shortcode.
        program.meta.dietYoutubeShortCode =ContentValuesUtility.getStringSafe(cv,"diet_youtube_shortcode");

        return program;
    }

    /**
     * The shortcode is bound as a query argument, and the row that SelectHelper returns is handed
     * to getOne(ContentValues) to build the Program.
     */
    public static Program getOne(String shortcode) {

        String selectQuery = "select * from program where shortcode = ?";
        ContentValues cv = SelectHelper.getContentValue(selectQuery, new String[]{shortcode});
        return getOne(cv);
    }

    /**
     * count(*) without grouping yields exactly one row, and the alias level_count names the key
     * read back. For example, three program_level rows carrying this shortcode give 3.
     */
    public static int getLevelCount(String shortcode) {
        String query = "select count(*) as level_count from program_level where program_shortcode = ?";
        ContentValues cv = SelectHelper.getContentValue(query, new String[]{shortcode});
        int levelCount = ContentValuesUtility.getIntegerSafe(cv, "level_count");
        return levelCount;
    }

    /**
     * Counts the segments across all levels of the program through the subquery. For example,
     * levels with ids 4 and 5 holding 2 and 3 segments give 5.
     */
    public static int getSegmentCount(String shortcode) {
        String query = "select count(*) as segment_count from program_level_segment where program_level_id IN (" +
                "   select _id from program_level where program_shortcode = ?" +
                ")";
        ContentValues cv = SelectHelper.getContentValue(query, new String[]{shortcode});
        int segmentCount = ContentValuesUtility.getIntegerSafe(cv, "segment_count");
        return segmentCount;
    }


    /**
     * Inserts the program; if it already exists, updates it by shortcode
     * without overwriting the locally stored active state.
     */
    public void save() {
        ContentValues programContentValues = ProgramDAOHelper.getProgramContentValues(this);
        long i = MobiefitDBWrapper.instance.getWritableDB().insert("program", null, programContentValues);
        // Any insert failure reaches this branch; if no row has this shortcode, the update changes
        // nothing and save() still returns normally.
        if (i <= -1) {
            programContentValues = ProgramDAOHelper.removeActivieKeyFromContentValues(programContentValues);
            MobiefitDBWrapper.instance.getWritableDB().update(
                    "program",     //table
                    programContentValues,    //content values
                    "shortcode=?",
                    new String[]{shortcode} //values for the argument placeholders. The index has to match the placeholders
            );
        }
    }

    /**
     * Returns name, so the program appears by name wherever it is converted to text, and null when
     * name is unset.
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Holds the nested meta JSON object. In the database the same values sit as columns of the
     * program row, which getOne(ContentValues) copies in.
     */
    public static class Meta {

        @SerializedName("description")
        @Expose
        public String description;
        @SerializedName("banner_image_url")
        @Expose
        public String bannerImageUrl;
        @SerializedName("rest_days")
        @Expose
        public String restDays;
        @SerializedName("weekly_mileage")
        @Expose
        public String weeklyMileage;
        @SerializedName("long_runs")
        @Expose
        public String longRuns;
        @SerializedName("quality_workout")
        @Expose
        public String qualityWorkout;
        @SerializedName("program_intensity")
        @Expose
        public String programIntensity;
        @SerializedName("avg_session_duration")
        @Expose
        public String avgSessionDuration;
        @SerializedName("body_good_for")
        @Expose
        public String programGoodfor;
        @SerializedName("body_what_to_do")
        @Expose
        public String programTodo;
        @SerializedName("body_minutes_per_session")
        @Expose
        public String minutesPerSession;
        @SerializedName("body_calories_per_session")
        @Expose
        public String caloriesPerSession;
        /**
         * The only Integer in Meta; every other field here is a String.
         */
        @SerializedName("number_of_segments")
        @Expose
        public Integer numberOfSegments;
        @SerializedName("nutrition_plan")
        @Expose
        public String nutritionPlan;
        @SerializedName("program_visible_price")
        @Expose
        public String programVisiblePrice;

        @SerializedName("calender_description")
        @Expose
        public String calendarDescription;
        @SerializedName("your_diet")
        @Expose
        public String yourDiet;
        @SerializedName("goal")
        @Expose
        public String goal;
        @SerializedName("most_intense_workout")
        @Expose
        public String mostIntenseWorkout;
        /**
         * sessionWeeks and totalWeeks are strings from week_session and weeks_total, kept apart
         * from the Integer sessionsWeek and totalWeeks on Program.
         */
        @SerializedName("week_session")
        @Expose
        public String sessionWeeks;
        @SerializedName("weeks_total")
        @Expose
        public String totalWeeks;
        @SerializedName("program_header")
        @Expose
        public String programHeader;
        @SerializedName("program_details_banner_url")
        @Expose
        public String programDetailsImageUrl;
        @SerializedName("program_details_background_url")
        @Expose
        public String programDetailBackgroundUrl;
        @SerializedName("trainer_name")
        @Expose
        public String trainerName;
        @SerializedName("banner_image_url_v2")
        @Expose
        public String bannerImageUrlV2;
        @SerializedName("square_image_url")
        @Expose
        public String squareImageUrl;

        @SerializedName("nutrition_highlights")
        @Expose
        public String nutritionPlainHighlights;

        @SerializedName("program_select_image_url")
        @Expose
        public String selectProgramBanner;

        @SerializedName("program_pro_image_url")
        @Expose
        public String trainingTabUrl;

        @SerializedName("program_type")
        @Expose
        public String programType;

        @SerializedName("diet_description")
        @Expose
        public String dietDescription;

        @SerializedName("diet_header")
        @Expose
        public String dietHeader;

        @SerializedName("youtube_shortcode")
        @Expose
        public String dietYoutubeShortCode;



    }
}
