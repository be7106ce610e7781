/*
 * Describes the local SQLite schema as data: each nested class names one table in its title field
 * and lists that table's columns, in insertion order, in a LinkedHashMap. Each map entry pairs a
 * column name with the rest of that column's SQL definition: its type plus any default, unique or
 * references clause. Some tables also have a nonColumns map for table-level constraints, where the
 * key is the constraint head and the value is its parenthesised column list. Every map is filled
 * in a static initializer, so it is complete once its nested class is first used, and all readers
 * share the same instances. Foreign-key text such as references program(shortcode) names other
 * tables and columns by their strings, so titles and column names here must stay in step with one
 * another.
 */
package com.android.mobiefit.sdk.db.schema;

import com.android.mobiefit.sdk.MobiefitSDKContract;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The outer class has no state of its own and serves only as a namespace for the per-table
 * holders.
 */
public class TableDescriptor {

    /**
     * Stores pairs of shortcode and month count, each with an amount and an amount version.
     */
    public static class Subscriptions {
        public static String title = "subscriptions";
        /**
         * The fields are public, static and not final, so any code can reassign them or add
         * entries, and every reader sees the change.
         */
        public static Map<String, String> columns = new LinkedHashMap<String, String>();
        /**
         * Table-level constraints are kept apart from columns because they name several columns at
         * once rather than defining one.
         */
        public static Map<String, String> nonColumns = new LinkedHashMap<String, String>();

        static {
            columns.put("shortcode", "text");
            columns.put("months", "integer");
            columns.put("amount", "float");
            columns.put("amount_version", "text");

            // Makes each combination of shortcode and months occur once, while the same shortcode
            // may appear with several month counts, for example 3 and 12.
            nonColumns.put("unique", "(shortcode, months)");
        }
    }

    /**
     * Has the same level fields as ProgramLevelTable but links to a program only through
     * program_shortcode, not program_id.
     */
    public static class StrengthTraining {
        public static String title = "strength_training";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            // The value carries a foreign-key clause, so the column text also states which table
            // and column it points to.
            columns.put("program_shortcode", "text references program(shortcode)");
            columns.put("level", "integer");
            columns.put("name", "text");
            columns.put("shortcode", "text");
            columns.put("label_week", "integer");
            columns.put("label_day", "integer");
            columns.put("label_intensity", "text");
            columns.put("description", "text");

        }
    }

    /**
     * Holds one row per month of a program, each with its own plan links for the common, veg and
     * non-veg variants.
     */
    public static class DietPlanTable {
        public static String title = "diet_plan";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            // Only this combined key is unique; program_shortcode and month on their own may
            // repeat across rows.
            columns.put("month_and_program_shortcode", "text unique");
            columns.put("program_shortcode", "text");
            columns.put("youtube_shortcode", "text");
            columns.put("month", "text");
            columns.put("segment", "text");
            // Boolean columns are stored by SQLite as numbers, so the default of 0 means false.
            columns.put("visible_status", "boolean default 0");
            columns.put("label", "text");
            columns.put("description", "text");
            columns.put("common_plan_url", "text");
            columns.put("veg_plan_url", "text");
            columns.put("non_veg_plan_url", "text");
            columns.put("image_thumbnail", "text");
        }
    }

    /**
     * Holds one row per joined challenge with the user's rank and running totals.
     */
    public static class ChallengeActivity {
        public static String title = "challenge_activity";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            // The unique clause allows at most one row per challenge id.
            columns.put("challenge_id", "integer unique");
            columns.put("challenge_name", "text");
            columns.put("challenge_type", "text");
            columns.put("user_join_timestamp", "text");
            columns.put("challenge_end_timestamp", "text");
            columns.put("user_rank", "integer");
            columns.put("duration", "integer");
            columns.put("distance", "float");
            columns.put("reps", "integer");
            columns.put("consistency", "integer");

            columns.put("step_count", "integer");
            columns.put("calorie", "float");
            columns.put("challenge_banner_url","text");
        }
    }

    /**
     * Holds notifications together with their optional app, coupon and city fields, plus a read
     * flag.
     */
    public static class LocalNotification {
        public static String title = "local_notification";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("activity_id", "integer");
            columns.put("activity_name", "text");
            columns.put("activity_tab", "text");
            columns.put("banner_url", "text");
            columns.put("title", "text");
            columns.put("text", "text");
            columns.put("version_update", "text");
            columns.put("tracking_id", "integer");
            columns.put("app_name", "text");
            columns.put("app_link", "text");
            columns.put("moderation", "text");
            columns.put("read_status", "boolean default 0");
            // datetime('now') has one-second resolution and the column is unique, so two rows
            // inserted within the same second without explicit timestamps would collide.
            columns.put("timestamp", "datetime unique default (datetime('now'))");
            columns.put("coupon_code", "text");
            columns.put("city", "text");
        }
    }

    /**
     * Each row pairs an audio file path with the conditions for playing it: a metric with its
     * value and condition, the previous and next type, and a priority.
     */
    public static class Audio {
        public static String title = "audio";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("level", "text");
            columns.put("type", "text");
            columns.put("metric", "text");
            columns.put("metric_value", "integer");
            columns.put("metric_condition", "text");
            columns.put("previous_type", "text");
            columns.put("next_type", "text");
            columns.put("previous_status", "text");
            columns.put("segment_index", "integer");
            columns.put("type_first_instance", "boolean");
            columns.put("activity_type", "text");
            columns.put("product_type", "text");
            columns.put("priority", "integer");
            columns.put("misc", "text");
            columns.put("path", "text");
        }
    }

    /**
     * Stores user data as key and value text pairs scoped by app shortcode, with no uniqueness
     * constraint on the key.
     */
    public static class User {
        public static String title = "user";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("key", "text");
            columns.put("value", "text");
            columns.put("app_shortcode", "text");
        }
    }

    /**
     * Holds the measured results of one segment within a user activity, with segment_order giving
     * its position in that activity.
     */
    public static class UserActivitySegment {
        public static String title = "user_activity_segment";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            // Links each segment to its parent row in user_activity through that table's _id.
            columns.put("user_activity_id", "integer references user_activity(_id)");
            columns.put("segment_type", "text references segment_type(shortcode)");
            columns.put("segment_category", "text");
            columns.put("segment_order", "integer");
            columns.put("duration", "integer");
            columns.put("distance", "float");
            columns.put("reps", "integer");
            columns.put("step_count", "integer");
            columns.put("calorie", "float");
            columns.put("gps", "text");
            columns.put("pace", "float");
            columns.put("speed", "float");
            columns.put("done_status", "boolean default 0");
            // Unique with second-level default timestamps, as in local_notification, so rows
            // inserted in quick succession need distinct timestamp values.
            columns.put("timestamp", "datetime unique default (datetime('now'))");
        }
    }

    /**
     * Holds one row per workout session, with flags for whether it is done, synced, eligible for
     * sync and marked as fraud.
     */
    public static class UserActivityTable {
        public static String title = "user_activity";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            // The app shortcode is read once, when this class is initialized, and baked into the
            // default text. For example, a shortcode of abc gives text default 'abc', and later
            // changes to the contract do not alter this map.
            columns.put("app_shortcode", "text default '"+MobiefitSDKContract.instance().appShortcode+"'");
            columns.put("program_shortcode", "text");
            columns.put("trainer_shortcode", "text");
            columns.put("language_shortcode", "text");
            columns.put("done_status", "boolean default 0");
            columns.put("level_shortcode", "text");
            columns.put("invehicle_percentage", "integer");
            columns.put("level", "integer");
            columns.put("gps", "text");
            columns.put("session_rating", "text");
            columns.put("session_notes", "text");
            columns.put("selfie_image_path", "text");
            columns.put("server_id", "integer");
            columns.put("synced", "boolean default 0");
            // Without unique, unlike the segment table, so several activities may share one start
            // second; end_timestamp has no default and stays null until set.
            columns.put("timestamp", "datetime default (datetime('now'))");
            columns.put("end_timestamp", "datetime");
            columns.put("wearable_name", "text");
            // Defaults to 1, so new rows count as eligible for sync unless they are marked
            // otherwise.
            columns.put("sync_eligible", "boolean default 1");
            columns.put("fraud_activity", "boolean default 0");
        }
    }

    /**
     * Maps a trainer, language and segment type to media references; all three columns point at
     * the shortcode columns of their tables.
     */
    public static class AssetsTable {
        public static String title = "assets";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("trainer_shortcode", "text references trainer(shortcode)");
            columns.put("language_shortcode", "text references language(shortcode)");
            columns.put("segment_type_shortcode", "text references segment_type(shortcode)");
            columns.put("type", "text");
            columns.put("video_shortcode", "text");
            columns.put("image_url", "text");
            columns.put("audio_url", "text");

        }
    }

    /**
     * Holds one row per planned segment of a program level, with its per-segment goals and
     * weightage.
     */
    public static class ProgramLevelSegment {
        public static String title = "program_level_segment";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();
        public static Map<String, String> nonColumns = new LinkedHashMap<String, String>();

        static {
            columns.put("program_level_id", "integer references program_level(_id)");
            columns.put("segment_type_shortcode", "text references segment_type(shortcode)");
            columns.put("segment_order", "integer");
            columns.put("label", "text");
            columns.put("optional", "boolean");
            columns.put("goal_duration", "integer");
            columns.put("goal_reps", "integer");
            columns.put("goal_distance", "integer");
            columns.put("goal_step_count", "integer");
            columns.put("goal_calories", "integer");
            columns.put("level_weightage_percent", "integer");
            columns.put("benchmark_descriptor", "text");

            // Allows each position to occur once per level, so two segments cannot share a
            // segment_order within the same program_level_id.
            nonColumns.put("unique", "(program_level_id, segment_order)");

        }
    }

    /**
     * Holds levels keyed both by program row id and by program shortcode, with a uniqueness rule
     * for each key.
     */
    public static class ProgramLevelTable {
        public static String title = "program_level";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();
        public static Map<String, String> nonColumns = new LinkedHashMap<String, String>();

        static {
            columns.put("program_id", "integer references program(_id)");
            columns.put("program_shortcode", "text references program(shortcode)");
            columns.put("level", "integer");
            columns.put("name", "text");
            columns.put("shortcode", "text");
            columns.put("label_week", "integer");
            columns.put("label_day", "integer");
            columns.put("label_intensity", "text");
            columns.put("description", "text");
            columns.put("banner_image_url", "text");
            columns.put("square_image_url", "text");
            columns.put("good_for", "text");
            columns.put("what_to_do", "text");
            columns.put("session_reminder_count", "integer");
            // The default fills in the insert time whenever no schedule date is given.
            columns.put("level_schedule_date", " datetime default (datetime('now'))");
            columns.put("level_goal_distance", "integer");
            columns.put("user_status", "text");

            // Map keys must differ, and a second "unique" key would replace the first entry.
            // Naming this constraint lets both rules coexist: one on program_id with level, one on
            // program_shortcode with level.
            nonColumns.put("constraint program_level_program_id unique", "(program_id, level)");
            nonColumns.put("unique", "(program_shortcode, level)");
        }
    }

    /**
     * A lookup table whose unique shortcode is the target of references from assets.
     */
    public static class LanguageTable {
        public static String title = "language";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("shortcode", "text unique");
            columns.put("name", "text");

        }
    }

    /**
     * Stores trainer profiles; the shortcode is unique because assets refers to it.
     */
    public static class TrainerTable {
        public static String title = "trainer";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("shortcode", "text unique");
            columns.put("name", "text");
            columns.put("description", "text");
            columns.put("qualification", "text");
            columns.put("speciality", "text");
            columns.put("video_shortcode", "text");
            columns.put("active", "boolean");
            columns.put("banner_image_url", "text");
            columns.put("portrait_image_url", "text");
            // Counts such as followers_count and total_runners are stored as text, not integers.
            columns.put("followers_count", "text");
            columns.put("short_description", "text");
            columns.put("long_description", "text");
            columns.put("age", "text");
            columns.put("trainer_thumbnail", "text");
            columns.put("trainer_banner", "text");
            columns.put("total_runners", "text");
            columns.put("logo_image_path", "text");

        }
    }

    /**
     * Holds one reminder time per program per weekday.
     */
    public static class ProgramScheduleTable {
        public static String title = "program_schedule";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();
        public static Map<String, String> nonColumns = new LinkedHashMap<String, String>();


        static {
            columns.put("program_id", "integer references program(_id)");
            columns.put("program_shortcode", "text references program(shortcode)");
            columns.put("week_day", "integer");
            columns.put("time", "integer");

            // As in program_level, the named key keeps this entry apart from the plain "unique"
            // one, so at most one row exists per program id and weekday, and also per shortcode
            // and weekday.
            nonColumns.put("constraint program_schedule_program_id unique", "(program_id, week_day)");
            nonColumns.put("unique", "(program_shortcode, week_day)");


        }
    }

    /**
     * The central program table; level, schedule and strength rows refer to its _id or its unique
     * shortcode.
     */
    public static class ProgramTable {
        public static String title = "program";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("shortcode", "text unique");
            columns.put("name", "text");
            columns.put("app_shortcode", "text");
            columns.put("paid", "boolean");
            columns.put("total_weeks", "integer");
            columns.put("days_per_week", "integer");
            columns.put("description", "text");
            columns.put("sessions_total", "integer");
            columns.put("banner_image_url", "text");
            columns.put("rest_days", "text");

            columns.put("weekly_mileage", "text");
            columns.put("long_runs", "text");
            columns.put("quality_workout", "text");

            columns.put("program_intensity", "text");
            columns.put("avg_session_duration", "text");

            columns.put("body_good_for", "text");
            columns.put("body_what_to_do", "text");

            columns.put("body_minutes_per_session", "text");
            columns.put("body_calories_per_session", "text");
            columns.put("active", "boolean default 0");
            columns.put("completed", "boolean default 0");
            // put on an existing key replaces the earlier value "boolean" with "boolean default
            // 0", and the key keeps its original position after app_shortcode, so the map still
            // holds one paid column.
            columns.put("paid", "boolean default 0");
            columns.put("valid_till", "datetime");
            columns.put("user_paid", "boolean default 0");
            columns.put("number_of_segments", "integer default 0");
            columns.put("nutrition_plan", "text");
            columns.put("program_visible_price", "text");
            columns.put("program_header", "text");
            columns.put("program_details_image_url", "text");
            columns.put("banner_image_url_v2", "text");
            columns.put("goal", "text");
            columns.put("nutrition_highlights", "text");
            columns.put("square_image_url", "text");

            columns.put("diet_plan_visibility", "boolean default 0");
            columns.put("trainer_name", "text");
            columns.put("program_select_image_url", "text");
            columns.put("program_pro_image_url", "text");
            columns.put("show", "boolean default 0");
            columns.put("your_diet", "text");
            columns.put("most_intense_workout", "text");
            columns.put("calender_description", "text");
            columns.put("diet_header", "text");
            columns.put("diet_description", "text");
            columns.put("weeks_total", "text");
            columns.put("week_session", "text");
            columns.put("program_type", "text");
            columns.put("diet_youtube_shortcode", "text");

            columns.put("program_details_background_url", "text");


        }
    }

    /**
     * Defines the segment kinds that segment, asset and level rows point to by shortcode.
     */
    public static class SegmentTypeTable {
        public static String title = "segment_type";
        public static Map<String, String> columns = new LinkedHashMap<String, String>();

        static {
            columns.put("shortcode", "text unique");
            columns.put("name", "text");
            columns.put("category", "text");
            // Stored as float, so it can hold fractional values.
            columns.put("time_rep", "float");
            columns.put("youtube_shortcode", "text");
        }
    }

}
