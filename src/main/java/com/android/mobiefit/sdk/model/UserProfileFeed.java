/*
 * Copies one stored activity-card row from ContentValues into plain public fields, one key per
 * field. The constructor reads each field through the ContentValuesUtility getter matching its
 * type. ContentValues keys are case-sensitive, so mixed-case keys such as is_Join_challenge and
 * isFraud must match the writer's spelling exactly.
 */
package com.android.mobiefit.sdk.model;

import android.content.ContentValues;

import com.android.mobiefit.sdk.utils.ContentValuesUtility;

/**
 *   USER PROFILE ACTIVITY CARDS
 *
 */
public class UserProfileFeed  {

    public int mDay;
    public int mWeek;
    public String mProgramShortCode;
    public String mLevelShortCode;
    public int mLevel;
    public String mTimeStamp;
    public String mWearableName;
    public int mDuration;
    public double mDistance;
    public double mCalories;
    public String mGps;
    public boolean mIsChallengeJoin;
    public int mRank;
    public String mChallengeName;
    public int mReps;
    public boolean mIsFraudActivity;
    public String mChallengeBannerUrl;

    /**
     * Key names do not always match field names: calories is read from "calorie" and the fraud
     * flag from "isFraud".
     */
    public UserProfileFeed(ContentValues contentValues) {
        mDay = ContentValuesUtility.getIntegerSafe(contentValues, "day");
        mWeek = ContentValuesUtility.getIntegerSafe(contentValues, "week");
        mProgramShortCode = ContentValuesUtility.getStringSafe(contentValues, "program_shortcode");
        mLevelShortCode = ContentValuesUtility.getStringSafe(contentValues, "level_shortcode");
        mLevel = ContentValuesUtility.getIntegerSafe(contentValues, "level");
        mTimeStamp = ContentValuesUtility.getStringSafe(contentValues, "timestamp");
        mWearableName = ContentValuesUtility.getStringSafe(contentValues, "wearable_name");
        mDuration = ContentValuesUtility.getIntegerSafe(contentValues, "duration");
        mDistance = ContentValuesUtility.getDoubleSafe(contentValues, "distance");
        // Distance and calories are the only fractional values and are read as double; duration,
        // reps and rank are ints.
        mCalories = ContentValuesUtility.getDoubleSafe(contentValues, "calorie");
        mGps = ContentValuesUtility.getStringSafe(contentValues, "gps");
        // The two booleans, challenge join and fraud flag, go through getBooleanSafe, while every
        // other field uses the string, int or double getter.
        mIsChallengeJoin = ContentValuesUtility.getBooleanSafe(contentValues, "is_Join_challenge");
        mRank = ContentValuesUtility.getIntegerSafe(contentValues, "rank");
        mChallengeName = ContentValuesUtility.getStringSafe(contentValues, "challenge_name");
        mReps = ContentValuesUtility.getIntegerSafe(contentValues, "reps");
        mIsFraudActivity = ContentValuesUtility.getBooleanSafe(contentValues, "isFraud");
        mChallengeBannerUrl = ContentValuesUtility.getStringSafe(contentValues,"challenge_banner_url");

    }
}
