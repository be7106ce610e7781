/*
 * Models one exercise segment of a level: its goals (duration, reps, distance, steps and
 * calories), the user's recorded results and done flags, and a video shortcode object parsed from
 * JSON with Gson. isGoalAchieved takes a UserSegment's live figures and returns a Signal, choosing
 * between full goals and prorated goals. The prorated share comes from a static table keyed by the
 * running app's shortcode. A duration goal acts as a time limit, and any one of the other goals,
 * called horizontal, can satisfy a check. The parcel carries every instance field except
 * youtubeShortCode.
 */
package com.android.mobiefit.sdk.model.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class ProgramSegment implements Parcelable {
    public int order;
    public String shortcode;
    public String category;
    public String label;
    public String name;
    public boolean optional;
    public int goalDuration;
    public int goalReps;
    public int goalDistance;
    public int goalStepCount;
    public int goalCalories;
    public int levelWeightagePercent;
    public float timeRep;
    public String benchmarkDescriptor;

    /**
     * Completion share in percent per app shortcode, filled in the static block; getProratedGoal
     * expects the current shortcode to be one of its keys.
     */
    private static final Map<String, Integer> completionPercentage = new HashMap<>();

    public boolean attemptedStatus;
    public boolean doneStatus;

    public float userDistance;
    public int userDuration;
    public int userRepCount;
    public float userCalorieCount;
    public float userStepCount;

    /**
     * Parsed from the JSON in the youtube_shortcode column; it is not parceled, so it is null on
     * objects rebuilt from a Parcel.
     */
    public YoutubeShortCodes youtubeShortCode;
    /**
     * Not read from ContentValues; it is set through addBreakDuration and carried through the
     * parcel.
     */
    public int breakDuration;

    /**
     * Reads fields in exactly the order writeToParcel writes them, so a new field has to be added
     * at the same position in both.
     */
    protected ProgramSegment(Parcel in) {
        order = in.readInt();
        shortcode = in.readString();
        category = in.readString();
        label = in.readString();
        name = in.readString();
        optional = in.readByte() != 0;
        goalDuration = in.readInt();
        goalReps = in.readInt();
        goalDistance = in.readInt();
        goalStepCount = in.readInt();
        goalCalories = in.readInt();
        levelWeightagePercent = in.readInt();
        timeRep = in.readFloat();
        benchmarkDescriptor = in.readString();
        attemptedStatus = in.readByte() != 0;
        doneStatus = in.readByte() != 0;
        userDistance = in.readFloat();
        userDuration = in.readInt();
        userRepCount = in.readInt();
        userCalorieCount = in.readFloat();
        userStepCount = in.readFloat();
        breakDuration = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeString(shortcode);
        dest.writeString(category);
        dest.writeString(label);
        dest.writeString(name);
        dest.writeByte((byte) (optional ? 1 : 0));
        dest.writeInt(goalDuration);
        dest.writeInt(goalReps);
        dest.writeInt(goalDistance);
        dest.writeInt(goalStepCount);
        dest.writeInt(goalCalories);
        dest.writeInt(levelWeightagePercent);
        dest.writeFloat(timeRep);
        dest.writeString(benchmarkDescriptor);
        dest.writeByte((byte) (attemptedStatus ? 1 : 0));
        dest.writeByte((byte) (doneStatus ? 1 : 0));
        dest.writeFloat(userDistance);
        dest.writeInt(userDuration);
        dest.writeInt(userRepCount);
        dest.writeFloat(userCalorieCount);
        dest.writeFloat(userStepCount);
        dest.writeInt(breakDuration);
    }

    public static final Creator<ProgramSegment> CREATOR = new Creator<ProgramSegment>() {
        @Override
        public ProgramSegment createFromParcel(Parcel in) {
            return new ProgramSegment(in);
        }

        @Override
        public ProgramSegment[] newArray(int size) {
            return new ProgramSegment[size];
        }
    };

    public enum Goal {DISTANCE, DURATION, CALORIE, REP, STEP_COUNT}

    /**
     * Returned by isGoalAchieved: END_ values come back once the time limit or a full goal is
     * reached, and CONTINUE_ values come back before that.
     */
    public enum Signal {CONTINUE_INCOMPLETE, CONTINUE_COMPLETE, END_INCOMPLETE, END_COMPLETE}

    public ProgramSegment() {
    }

    /**
     * Copies each column through ContentValuesUtility, leaving breakDuration at 0 because it is
     * not in the row. Gson returns null for a null JSON string, which leaves youtubeShortCode
     * null.
     */
    public ProgramSegment(ContentValues map){
        this.shortcode = ContentValuesUtility.getStringSafe(map, "segment_type_shortcode");
        this.optional = ContentValuesUtility.getBooleanSafe(map, "optional");
        this.goalDuration = ContentValuesUtility.getIntegerSafe(map, "goal_duration");
        this.goalReps = ContentValuesUtility.getIntegerSafe(map, "goal_reps");
        this.goalDistance = ContentValuesUtility.getIntegerSafe(map, "goal_distance");
        this.goalStepCount = ContentValuesUtility.getIntegerSafe(map, "goal_step_count");
        this.goalCalories = ContentValuesUtility.getIntegerSafe(map, "goal_calories");
        this.levelWeightagePercent = ContentValuesUtility.getIntegerSafe(map, "level_weightage_percent");
        this.name = ContentValuesUtility.getStringSafe(map, "name");
        this.category = ContentValuesUtility.getStringSafe(map, "category");
        this.label = ContentValuesUtility.getStringSafe(map, "label");
        this.order = ContentValuesUtility.getIntegerSafe(map, "segment_order");
        this.timeRep = ContentValuesUtility.getFloatSafe(map, "time_rep");
        this.benchmarkDescriptor = ContentValuesUtility.getStringSafe(map, "benchmark_descriptor");
        this.attemptedStatus = ContentValuesUtility.getBooleanSafe(map, "user_segment_status");
        this.doneStatus = ContentValuesUtility.getBooleanSafe(map, "user_segment_done_status");
        this.userDuration = ContentValuesUtility.getIntegerSafe(map, "user_duration");
        this.userRepCount = ContentValuesUtility.getIntegerSafe(map, "user_reps");
        this.userDistance = ContentValuesUtility.getFloatSafe(map, "user_distance");
        this.userCalorieCount = ContentValuesUtility.getFloatSafe(map, "user_calorie");
        this.userStepCount = ContentValuesUtility.getFloatSafe(map, "user_step_count");
        Gson gson = new Gson();
        this.youtubeShortCode = gson.fromJson(ContentValuesUtility.getStringSafe(map, "youtube_shortcode"), YoutubeShortCodes.class);
    }

    /**
     * Replaces the stored break length rather than adding to it.
     */
    public void addBreakDuration(int breakDuration) {
        this.breakDuration = breakDuration;
    }

    /**
     * Replaces goalCalories, and any nonzero value makes hasCalorieGoal true.
     */
    public void addCalorieGoal(int calorieGoal){
        this.goalCalories = calorieGoal;
    }

    @Override
    public String toString() {
        return "\n-----------------" + "\n\t" +
                "Number : " + order + "\n\t" +
                "Shortcode : " + shortcode + "\n\t" +
                "Category : " + category + "\n\t" +
                "Label : " + label + "\n\t" +
                "Name : " + name + "\n\t" +
                "Optional : " + optional + "\n\t" +
                "Goal Duration : " + goalDuration + "\n\t" +
                "Goal Reps : " + goalReps + "\n\t" +
                "Goal Distance : " + goalDistance + "\n\t" +
                "Goal Step : " + goalStepCount + "\n\t" +
                "Goal Calorie : " + goalCalories + "\n\t" +
                "Percent : " + levelWeightagePercent + "\n\t" +
                "UserDistance : " + userDistance + "\n\t" +
                "UserDuration : " + userDuration + "\n\t" +
                "userRepCount : " + userRepCount + "\n\t" +
                "userCalorieCount : " + userCalorieCount + "\n\t" +
                "userStepCount : " + userStepCount + "\n\t" +
                "attemptedStatus : " + attemptedStatus + "\n\t" +
                "Done Status : " + doneStatus + "\n\t";

    }

    /**
     * Each has*Goal test treats 0 as no goal of that kind, so any nonzero value, even a negative
     * one, counts as a goal.
     */
    public boolean hasDurationGoal() {
        return goalDuration != 0;
    }

    public boolean hasDistanceGoal() {
        return goalDistance != 0;
    }

    public boolean hasRepGoal() {
        return goalReps != 0;
    }

    public boolean hasStepCountGoal() {
        return goalStepCount != 0;
    }

    public boolean hasCalorieGoal() {
        return goalCalories != 0;
    }

    /**
     * With a duration goal and no other goal, duration alone decides: under firstrun's 50 with
     * goalDuration 600, a duration of 300 gives CONTINUE_COMPLETE and 600 gives END_COMPLETE.
     * Without a duration goal, a full horizontal goal ends the segment complete and a prorated one
     * continues it complete. userSegment must not be null.
     */
    public Signal isGoalAchieved(UserSegment userSegment) {
        if (hasDurationGoal()) {

            // Duration plus other goals: once the time limit is hit, the prorated goals decide
            // between complete and incomplete. Before that, only a full goal ends the segment, and
            // a met prorated goal still gives CONTINUE_INCOMPLETE. With goalDuration 600 and
            // goalDistance 1000 at 50 percent, duration 600 with distance 400 gives
            // END_INCOMPLETE, and with distance 500 END_COMPLETE.
            if (hasHorizontalGoals()) {//Has Duration Goal
                if(isTimeLimitReached(userSegment)){//Time Limit Reached
                    if(isProratedGoalReached(userSegment)){
                        return Signal.END_COMPLETE;
                    }else{
                        return Signal.END_INCOMPLETE;
                    }
                }else{//Time Limit Not Reached
                    if(isGoalReached(userSegment)){
                        return Signal.END_COMPLETE;
                    }else{
                        return Signal.CONTINUE_INCOMPLETE;
                    }
                }
            } else {
                if (isTimeLimitReached(userSegment)) {//Time Limit Reached
                    return Signal.END_COMPLETE;
                } else {//Time limit Not Reached
                    if (isProRatedTimeLimitReached(userSegment)) {//Prorated Time Limit Reached
                        return Signal.CONTINUE_COMPLETE;
                    } else {//Prorated Time limit Not Reached
                        return Signal.CONTINUE_INCOMPLETE;
                    }
                }
            }
        } else {
            // Under desibody's 70 with goalReps 10, the prorated goal is ceil(7.0) = 7, so 7 reps
            // give CONTINUE_COMPLETE and 10 give END_COMPLETE; a segment with no goals at all gets
            // CONTINUE_INCOMPLETE.
            if(isGoalReached(userSegment)){
                return Signal.END_COMPLETE;
            }else if(isProratedGoalReached(userSegment)){
                return Signal.CONTINUE_COMPLETE;
            }else{
                return Signal.CONTINUE_INCOMPLETE;
            }
        }
    }

    /**
     * Any goal other than duration counts as horizontal.
     */
    private boolean hasHorizontalGoals() {
        return hasDistanceGoal() || hasStepCountGoal() || hasCalorieGoal() || hasRepGoal();
    }

    /**
     * Reached when the recorded duration is at least the goal, so equality already ends a timed
     * segment.
     */
    private boolean isTimeLimitReached(UserSegment userSegment) {
        return goalDuration <= userSegment.duration;
    }

    /**
     * Goals are ORed, checked in the order reps, distance, calories, steps, and the first kind
     * whose full target is met returns true; kinds with a zero goal are skipped.
     */
    private boolean isGoalReached(UserSegment userSegment) {
        if (hasRepGoal()) {
            if (goalReps <= userSegment.repCount) {
                return true;
            }
        }

        if (hasDistanceGoal()) {
            if (goalDistance <= userSegment.distance) {
                return true;
            }
        }

        if (hasCalorieGoal()) {
            if (goalCalories <= userSegment.calorieCount) {
                return true;
            }
        }

        if (hasStepCountGoal()) {
            if (goalStepCount <= userSegment.stepCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the recorded duration with the rounded-up share of goalDuration; for example, 600
     * at 70 percent gives 420.
     */
    private boolean isProRatedTimeLimitReached(UserSegment userSegment) {
        double goal = getProratedGoal(goalDuration);
        if (goal <= userSegment.duration) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The same ORed check as isGoalReached but against each goal's prorated value, so meeting any
     * single prorated target is enough.
     */
    private boolean isProratedGoalReached(UserSegment userSegment) {
        if (hasRepGoal()) {
            double goal = getProratedGoal(goalReps);
            if (goal <= userSegment.repCount) {
                return true;
            }
        }

        if (hasDistanceGoal()) {
            double goal = getProratedGoal(goalDistance);
            if (goal <= userSegment.distance) {
                return true;
            }
        }

        if (hasCalorieGoal()) {
            double goal = getProratedGoal(goalCalories);
            if (goal <= userSegment.calorieCount) {
                return true;
            }
        }

        if (hasStepCountGoal()) {
            double goal = getProratedGoal(goalStepCount);
            if (goal <= userSegment.stepCount) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dividing by 100.0 keeps the fraction before rounding up: for goalReps 5 at 50 percent, 250 /
     * 100.0 = 2.5 becomes 3, while integer division would give 2.
     */
    private double getProratedGoal(int totalGoal) {
        Integer percent = completionPercentage.get(MobiefitSDKContract.instance().appShortcode);
        double proRated = Math.ceil(totalGoal * percent / 100.0);
        return proRated;
    }

    static {
        // Same shares as the table in ProgramLevel but held in a separate map, so editing one
        // leaves the other unchanged.
        completionPercentage.put("firstrun", 50);
        completionPercentage.put("desibody", 70);
        completionPercentage.put("walk2walk", 100);
    }
}
