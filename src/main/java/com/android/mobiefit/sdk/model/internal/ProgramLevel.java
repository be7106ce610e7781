/*
 * Models one scheduled day of a program: identity and labels, goal values, done flags and an
 * ordered list of ProgramSegment entries. An object comes from a ContentValues row with its owning
 * Program attached, from a Parcel, or from the no-argument constructor, which yields a rest day.
 * isLevelDone counts the required segments that are done and compares that count with a prorated
 * share. The share comes from a static percentage table keyed by the running app's shortcode from
 * MobiefitSDKContract. isDistanceBased and isStepCountBased scan the segments for a nonzero goal
 * of their kind.
 */
package com.android.mobiefit.sdk.model.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProgramLevel implements Parcelable {

    /**
     * Percent of required segments that must be done for the level to count as done, keyed by app
     * shortcode; getProratedGoal expects the current shortcode to be one of the keys filled in the
     * static block.
     */
    private static final Map<String, Integer> completionPercentage = new HashMap<>();

    /**
     * Back-reference to the owning program, set only by the two-argument ContentValues
     * constructor; it is not parceled, so it is null after unparceling.
     */
    public Program program;
    /**
     * An instance field that is parceled as the first value, so both parcel methods must keep it
     * in first place.
     */
    private String TAG = "ProgramLevel";
    public long id;
    // Day Number
    public int day;
    // Week Number
    public int week;
    public int level;
    public String name;
    public String userStatus;
    public String shortcode;
    public boolean optional;
    public boolean doneStatus;
    public Date completionDate;
    public String description;
    public String bannerImageURL;
    public String squareImageURL;
    public String levelScheduleDate;
    public String goodFor;
    public String whatToDo;
    public int levelGoalDistance;
    public int levelGoalDuration;
    public boolean restDay;
    public Date scheduleDate;
    public List<ProgramSegment> segments;
    public String intensity;

    public int sessionReminderCount;

    /**
     * A level built this way is a rest day, whereas the ContentValues constructor sets restDay to
     * false.
     */
    public ProgramLevel() {
        restDay = true;
    }

    /**
     * id must be assigned before levelGoalDuration, because ProgramDAO fetches that value by this
     * id instead of reading it from the map. segments starts as an empty list.
     */
    private ProgramLevel(ContentValues map) {
        this.id = ContentValuesUtility.getLongSafe(map,"_id");
        this.day = ContentValuesUtility.getIntegerSafe(map,"label_day");
        this.week = ContentValuesUtility.getIntegerSafe(map, "label_week");
        this.level = ContentValuesUtility.getIntegerSafe(map, "level");
        this.name = ContentValuesUtility.getStringSafe(map,"name");
        this.description = ContentValuesUtility.getStringSafe(map, "description");
        this.intensity = ContentValuesUtility.getStringSafe(map,"label_intensity");
        this.userStatus = ContentValuesUtility.getStringSafe(map,"user_status");
        this.shortcode = ContentValuesUtility.getStringSafe(map,"shortcode");
        this.optional = ContentValuesUtility.getBooleanSafe(map, "optional");
        this.doneStatus = ContentValuesUtility.getBooleanSafe(map, "done_status");
        this.completionDate = ContentValuesUtility.getDateSafe(map, "timestamp");
        this.bannerImageURL = ContentValuesUtility.getStringSafe(map, "banner_image_url");
        this.squareImageURL = ContentValuesUtility.getStringSafe(map, "square_image_url");
        this.levelScheduleDate = ContentValuesUtility.getStringSafe(map, "level_schedule_date");
        this.levelGoalDistance = ContentValuesUtility.getIntegerSafe(map, "level_goal_distance");
        this.levelGoalDuration = ProgramDAO.getLevelGoalDuration(this.id);
        this.goodFor = ContentValuesUtility.getStringSafe(map, "good_for");
        this.whatToDo = ContentValuesUtility.getStringSafe(map, "what_to_do");
        this.sessionReminderCount = ContentValuesUtility.getIntegerSafe(map, "session_reminder_count");
        this.segments = new ArrayList<>();
        this.restDay = false;
    }

    public ProgramLevel(ContentValues map, Program program) {
        this(map);
        this.program = program;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. program, completionDate,
     * scheduleDate and segments are not in the parcel, so they stay null here, and isLevelDone on
     * such an object sees no segments and returns true.
     */
    protected ProgramLevel(Parcel in) {
        TAG = in.readString();
        id = in.readLong();
        day = in.readInt();
        week = in.readInt();
        level = in.readInt();
        name = in.readString();
        userStatus = in.readString();
        shortcode = in.readString();
        intensity = in.readString();
        optional = in.readByte() != 0x00;
        description = in.readString();
        bannerImageURL = in.readString();
        squareImageURL = in.readString();
        levelScheduleDate = in.readString();
        levelGoalDistance = in.readInt();
        levelGoalDuration = in.readInt();
        goodFor = in.readString();
        whatToDo = in.readString();
        sessionReminderCount = in.readInt();
        doneStatus = in.readByte() != 0x00;
        restDay = in.readByte() != 0x00;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(TAG);
        dest.writeLong(id);
        dest.writeInt(day);
        dest.writeInt(week);
        dest.writeInt(level);
        dest.writeString(name);
        dest.writeString(userStatus);
        dest.writeString(shortcode);
        dest.writeString(intensity);
        dest.writeByte((byte) (optional ? 0x01 : 0x00));
        dest.writeString(description);
        dest.writeString(bannerImageURL);
        dest.writeString(squareImageURL);
        dest.writeString(levelScheduleDate);
        dest.writeInt(levelGoalDistance);
        dest.writeInt(levelGoalDuration);
        dest.writeString(goodFor);
        dest.writeString(whatToDo);
        dest.writeInt(sessionReminderCount);
        dest.writeByte((byte) (doneStatus ? 0x01 : 0x00));
        dest.writeByte((byte) (restDay ? 0x01 : 0x00));
    }

    public static final Creator<ProgramLevel> CREATOR = new Creator<ProgramLevel>() {
        @Override
        public ProgramLevel createFromParcel(Parcel in) {
            return new ProgramLevel(in);
        }

        @Override
        public ProgramLevel[] newArray(int size) {
            return new ProgramLevel[size];
        }
    };

    @Override
    public String toString() {
        return  "\n------------------" + "\n\t" +
                "id : " + id + "\n\t" +
                "day : " + day + "\n\t" +
                "week : " + week + "\n\t" +
                "level : " + level + "\n\t" +
                "name : " + name + "\n\t" +
                "userStatus : " + userStatus + "\n\t" +
                "shortcode : " + shortcode + "\n\t" +
                "program : " + ((program != null) ? program.toString() : null) + "\n\t" +
                "doneStatus : " + doneStatus + "\n\t" +
                "Completion Date : " + completionDate + "\n\t" +
                "RestDay : " + restDay + "\n\t" +
                "ScheduleDate : " + scheduleDate + "\n\t" +
                "description : " + description + "\n\t" +
                "banner_image_url : " + bannerImageURL + "\n\t" +
                "square_image_url : " + squareImageURL + "\n\t" +
                "level_schedule_date : " + levelScheduleDate + "\n\t" +
                "level_goal_distance : " + levelGoalDistance + "\n\t" +
                "level_goal_duration : " + levelGoalDuration + "\n\t" +
                "segments : " + ((segments != null) ? segments.toString() : null) + "\n\t" +
                "good_for : " + goodFor + "\n\t" +
                "what_to_do : " + whatToDo;
    }

    /**
     * Returns the segment at a zero-based position, or null when the list is null or the index
     * falls outside 0 to size-1, so callers check for null instead of catching an exception.
     */
    public ProgramSegment getSegment(int number) {
        if (segments == null) {
            return null;
        }

        if (number < 0) {
            return null;
        }

        if (number >= segments.size()) {
            return null;
        }

        return segments.get(number);
    }

    /**
     * True as soon as one segment has a nonzero goalDistance; a null or empty list gives false,
     * and each step is logged at info level under TAG.
     */
    public boolean isDistanceBased() {
        if (segments != null) {
            Log.i(TAG,"1");
            for (ProgramSegment segment : segments) {
                Log.i(TAG, "2 :: " + segment);
                if (segment.hasDistanceGoal()) {
                    Log.i(TAG, "Has Distance Goal !");
                    return true;
                }
            }
        }
        Log.i(TAG,"Doesn't have Distance Goal !");
        return false;
    }

    /**
     * Same scan as isDistanceBased but for goalStepCount, without logging.
     */
    public boolean isStepCountBased() {
        if (segments != null) {
            for (ProgramSegment segment : segments) {
                if (segment.hasStepCountGoal()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Stricter than isLevelDone: every non-optional segment must be done, with no prorating. An
     * empty list gives true, and segments must not be null here.
     */
    public boolean isLevelDoneDeprecated() {
        for (ProgramSegment segment : segments) {
            if (!segment.optional && !segment.doneStatus) {
                return false;
            }
        }

        return true;
    }

    /**
     * Counts non-optional segments as required and the done ones among them as completed, then
     * compares completed with the prorated goal. With desibody's 70 and 3 required, the goal is
     * ceil(2.1) = 3, so all three are needed; with firstrun's 50 and 5 required, ceil(2.5) = 3.
     */
    public boolean isLevelDone() {
        double completed = 0;
        double required = 0;
        // A null segment list is treated as empty, giving zero required segments.
        for (ProgramSegment segment : (segments != null) ? segments : new ArrayList<ProgramSegment>()) {
            if(!segment.optional) {
                required++;
                if (segment.doneStatus) {
                    completed++;
                }
            }
        }

        double goal = getProratedGoal(required);

        // With zero required segments the goal is ceil(0) = 0, so this check already returns true
        // when all segments are optional or none exist.
        if (completed >= goal) {
            return true;
        }

        if (required == 0) {
            // All are optional
            return true;
        }

        if (required <= 0) {
            return true;
        }

        return false;
    }

    /**
     * totalGoal is a double, so the division by 100 keeps its fraction before rounding up; one
     * required segment needs one done under every share in the table.
     */
    private double getProratedGoal(double totalGoal) {
        Integer percent = completionPercentage.get(MobiefitSDKContract.instance().appShortcode);
        double proRated = Math.ceil(totalGoal * percent / 100);
        return proRated;
    }

    static {
        // Shares in percent per app shortcode; ProgramSegment keeps its own separate copy of these
        // values.
        completionPercentage.put("firstrun", 50);
        completionPercentage.put("desibody", 70);
        completionPercentage.put("walk2walk", 100);
    };
}
