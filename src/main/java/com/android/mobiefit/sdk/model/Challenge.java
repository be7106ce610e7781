/*
 * Builds a challenge model from its JSON detail object, reading almost every key with a default so
 * that an absent key rarely stops construction. The constructor fills the scalar fields first and
 * cuts four timestamps down to their date part. It then hands each nested JSON object to the
 * constructor of SegmentType, Leaderboard, GroupLeaderbroard, Submission or Meta. A nested
 * constructor that reads a required key with getInt or getString throws JSONException, and that
 * exception escapes and aborts the whole Challenge. Every nested class implements Serializable, so
 * the full object graph can go through Java serialization together.
 */
package com.android.mobiefit.sdk.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Challenge implements Serializable {
    /**
     * Read from the "uid" key, not "id", and 0 when that key is absent.
     */
    public final int mId;
    public final String mName;
    public final String mDescription;
    public final String mDetailText;
    public final String mBannerImageUrl;

    public final String mBannerImageUrlV2;
    public final String mThumbnailImageUrl;
    public final String mRewards;
    public final boolean mClosed;
    public final String mType;
    public final String mMetric;
    public final int mFixedDuration;
    public final int mFixedMetric;
    public final int mMaxUsers;
    public final int mLeaderBoardCount;
    public final boolean mGroupEvent;
    public final String mShortDescription;
    public  final String mYoutubeShortCode;
    public  final String mShortCode;
    public  final int mProgramCompletionDays;
    public  final String mPopUpUrl;
    public  final String mSocialMediaText;
    public  final String mForegroundImageUrl;
    public  final String mDescriptionImageUrl;
    public  final String mAdditionalInfo;
    public  final String mMainShareText;
    public  final String mNotificationBanner;
    public  final String mModerationValue;
    public final float mDistance;
    public final float mDuration;
    public final int mReps;
    public  final String mSubmissionURL;
    public  final String mfaqURL;
    public final float mCalories;
    /**
     * Holds -1 when "group_id" is absent, so -1 marks "no group" rather than a real group id.
     */
    public final int mGroupId;
    public final int mTotalParticipants;
    public  final boolean mRegistered;
    public  final int mRank;
    public  final int mCorporateStatus;
    public  final String mCorporateStatusvalue;
    /**
     * Not final, unlike most fields, so it can be changed after parsing; it defaults to 2 when
     * "locked" is absent, not to 0.
     */
    public int mlocked;
    public  String mGender;
    public  final boolean mShowSocialOverlay;
    public  final String mChallengeShareURL;
    public  final boolean mSocailMadatory;
    public  final boolean mDepartmentLeaderBoard;
    public  final boolean mSectionHeaderValue;
    public  final boolean mCorporate;
    public  final String mSectionHeader;
    public  final int mSectionHeaderSize;
    public  final String mS3VideoLink;
    public  final String mThumbnailS3;

    public final String mCurrentDate;
    public final String mStartDate;
    public final String mVisibleDate;
    public final String mEndDate;
    /**
     * Null when "segment_types" is absent, while the two leaderboard lists below are always
     * created and can only be empty, so callers must null-check this one alone.
     */
    public final List<SegmentType> mSegmentTypes;
    public final List<Leaderboard> mLeaderBoardList;
    public final List<GroupLeaderbroard>mGroupLeaderBoardList;
    public final Submission mSubmission;
    /**
     * Not final because the constructor assigns it only when "meta" is present and non-null;
     * otherwise it keeps the default null.
     */
    public Meta mMeta;
    public final int mTotalMetric;

    /**
     * Throws JSONException when an array element is not an object, when "leaderboard" or
     * "group_leaderboard" holds something other than an array, or when a nested constructor misses
     * a required key.
     */
    public Challenge(JSONObject jsonDetail) throws JSONException {
        mId = jsonDetail.optInt("uid");
        mName = jsonDetail.optString("name");
        mDescription = jsonDetail.optString("description");
        mDetailText = jsonDetail.optString("details");
        mBannerImageUrl = jsonDetail.optString("banner_image_url");
        mBannerImageUrlV2 = jsonDetail.optString("banner_image_url_v2");
        mThumbnailImageUrl = jsonDetail.optString("thumbnail_image_url");
        mRewards = jsonDetail.optString("rewards");
        mClosed = jsonDetail.optBoolean("closed");
        mType = jsonDetail.optString("type");
        mMetric = jsonDetail.optString("metric");
        mFixedDuration = jsonDetail.optInt("fixed_duration", 0);
        mFixedMetric = jsonDetail.optInt("fixed_metric", 0);
        mMaxUsers = jsonDetail.optInt("max_users", 0);
        mLeaderBoardCount = jsonDetail.optInt("leaderboard_count", 0);
        mGroupEvent = jsonDetail.optBoolean("group_event");
        mShortDescription = jsonDetail.optString("short_description");
        mYoutubeShortCode = jsonDetail.optString("youtube_shortcode");
        mShortCode = jsonDetail.optString("shortcode");
        mProgramCompletionDays = jsonDetail.optInt("program_completion_days", 0);
        mPopUpUrl = jsonDetail.optString("popup_url");
        mSocialMediaText = jsonDetail.optString("social_media_text");
        mForegroundImageUrl = jsonDetail.optString("foreground_image_url");
        mDescriptionImageUrl = jsonDetail.optString("description_image_url");
        mAdditionalInfo = jsonDetail.optString("additional_info");
        mMainShareText = jsonDetail.optString("main_share_text");
        mNotificationBanner = jsonDetail.optString("notification_banner");
        // Taken from the "result_override" key; the field name does not match the key.
        mModerationValue=jsonDetail.optString("result_override");

        // optDouble returns a double, which is narrowed to float, so values keep only float
        // precision.
        mDistance = (float) jsonDetail.optDouble("distance", 0);
        mDuration = (float) jsonDetail.optDouble("duration", 0);
        // No fallback is given, so optInt yields 0 when "reps" is absent or not numeric.
        mReps = jsonDetail.optInt("reps");
        mSubmissionURL=jsonDetail.optString("submission_url_append");
        mfaqURL=jsonDetail.optString("faq_url");
        mCalories = (float) jsonDetail.optDouble("calories", 0);
        mGroupId = jsonDetail.optInt("group_id", -1);
        mTotalParticipants = jsonDetail.optInt("total_participants", 0);
        mRegistered = jsonDetail.optBoolean("registered");
        mRank = jsonDetail.optInt("rank");
        mCorporateStatus=jsonDetail.optInt("corporate_status", 0);
        mCorporateStatusvalue = jsonDetail.optString("corporate_status_value", "");
        mlocked = jsonDetail.optInt("locked",2);
        mGender = jsonDetail.optString("gender");
        mShowSocialOverlay = jsonDetail.optBoolean("show_social_share_overlay", false);
        mChallengeShareURL = jsonDetail.optString("challenge_url_append");
        mSocailMadatory=jsonDetail.optBoolean("social_mandatory", false);
        // Read here but trimmed only later, together with the other three timestamps.
        String current_date = jsonDetail.optString("current_date");
        mDepartmentLeaderBoard = jsonDetail.optBoolean("show_department_leaderboard");
        mSectionHeader = jsonDetail.optString("sectionheader", "");
        mSectionHeaderValue= jsonDetail.optBoolean("sectionheader_value", false);
        mSectionHeaderSize= jsonDetail.optInt("sectionheader_size", 0);
        mCorporate = jsonDetail.optBoolean("corporate");
        mS3VideoLink = jsonDetail.optString("s3_videolink");
        mThumbnailS3 = jsonDetail.optString("thumbnail_s3");
        mTotalMetric = jsonDetail.optInt("total_metric", 0);

        // Keep only the date part of the timestamps
        if (current_date != null) {
            // Keeps only the text before the first "T": "ABCTxyz" gives "ABC", a value with no "T"
            // is kept whole, and "" gives "" because splitting an empty string returns one empty
            // element.
            String currenDate[] = current_date.split("T");
            mCurrentDate = currenDate[0];
        } else {
            mCurrentDate = "";
        }
        String start_date = jsonDetail.optString("start_date");
        if (start_date != null) {
            String strtDate[] = start_date.split("T");
            mStartDate = strtDate[0];
        } else {
            mStartDate = "";
        }
        String visible_date = jsonDetail.optString("visible_date");
        if (visible_date != null) {
            String visbleDate[] = visible_date.split("T");
            mVisibleDate = visbleDate[0];
        } else {
            mVisibleDate = "";
        }
        String end_date = jsonDetail.optString("end_date");
        if (end_date != null) {
            String endDate[] = end_date.split("T");
            mEndDate = endDate[0];
        } else {
            mEndDate = "";
        }

        // optJSONArray returns null both for an absent key and for a value that is not an array,
        // and both lead to the null branch below.
        JSONArray typesJsonArray = jsonDetail.optJSONArray("segment_types");

        if (typesJsonArray != null) {
            mSegmentTypes = new ArrayList<>();
            for (int i = 0; i < typesJsonArray.length(); i++) {
                // getJSONObject throws when an element is not a JSON object, which aborts the
                // whole constructor.
                JSONObject typeJsonDetail = typesJsonArray.getJSONObject(i);
                mSegmentTypes.add(new SegmentType(typeJsonDetail));
            }
        } else {
            mSegmentTypes = null;
        }
        // Created before the has() check, so the list exists even when the JSON has no
        // leaderboard.
        mLeaderBoardList = new ArrayList<>();

        JSONArray leaderBoardJsonArray;
        // has() is also true for an explicit JSON null, and getJSONArray then throws instead of
        // leaving the list empty.
        if (jsonDetail.has("leaderboard")) {
            leaderBoardJsonArray = jsonDetail.getJSONArray("leaderboard");
            if (leaderBoardJsonArray != null) {
                for (int i = 0; i < leaderBoardJsonArray.length(); i++) {
                    JSONObject typeJsonDetail = leaderBoardJsonArray.getJSONObject(i);
                    mLeaderBoardList.add(new Leaderboard(typeJsonDetail));

                }
            }
        }
        // Follows the same pattern as the leaderboard above: the list is always non-null, and each
        // element must be an object with the keys that GroupLeaderbroard requires.
        mGroupLeaderBoardList = new ArrayList<>();
        JSONArray groupleaderBoardJsonArray;
        if (jsonDetail.has("group_leaderboard")) {
            groupleaderBoardJsonArray = jsonDetail.getJSONArray("group_leaderboard");
            if (groupleaderBoardJsonArray != null) {
                for (int i = 0; i < groupleaderBoardJsonArray.length(); i++) {
                    JSONObject groupTypeJsonDetail = groupleaderBoardJsonArray.getJSONObject(i);
                    mGroupLeaderBoardList.add(new GroupLeaderbroard(groupTypeJsonDetail));

                }
            }
        }

        // "latest_approved_submission" takes priority, and isNull is true both for an absent key
        // and for JSON null. If that key holds a non-object value, the result is null and
        // "submission" is not consulted.
        if (!jsonDetail.isNull("latest_approved_submission")) {
            JSONObject submissionJson = jsonDetail.optJSONObject("latest_approved_submission");
            if (submissionJson != null) {
                mSubmission = new Submission(submissionJson);
            } else {
                mSubmission = null;
            }
        } else if (!jsonDetail.isNull("submission")) {
            JSONObject submissionJson = jsonDetail.optJSONObject("submission");
            if (submissionJson != null) {
                mSubmission = new Submission(submissionJson);
            } else {
                mSubmission = null;
            }
        } else {
            mSubmission = null;
        }
        // The has() check plus isNull means that an absent key and an explicit null both leave
        // mMeta unassigned, at its default null.
        if(jsonDetail.has("meta") && !jsonDetail.isNull("meta")){
            JSONObject metaJson = jsonDetail.optJSONObject("meta");
            if(metaJson!=null){
                mMeta = new Meta(metaJson);
            }else{
                mMeta = null;
            }
        }

    }

    /**
     * Here the reps and sets values are kept as strings, unlike the integer mReps of Challenge;
     * "sets" falls back to "" explicitly.
     */
    public static class SegmentType implements Serializable {
        public final String mType;
        public final int mFixedTime;
        public final String mSet;
        public final String mReps;

        public SegmentType(JSONObject jsonDetail) throws JSONException {
            mType = jsonDetail.optString("types");
            mFixedTime = jsonDetail.optInt("fixed_time");
            mSet = jsonDetail.optString("sets","");
            mReps = jsonDetail.optString("reps");
        }
    }

    /**
     * One participant row. Missing numbers default to 0, except that missing group_id gives -1 and
     * a missing float gives NaN.
     */
    public static class Leaderboard implements Serializable {
        public final int mUserId;
        public final int mChallengeId;
        public final float mDistanceCovered;
        public final float mDuration;
        public final float mCalories;
        public final int mReps;
        public final int mGroupId;
        public final int mTotalsteps;
        public final String mFirstName;
        public final String mLastName;

        public final String mCity;
        public final String mState;
        public final String mCountry;
        public final String mImageUrl;
        public final int mRank;
        public final String mYouTubeShortCode;
        public final int mTotalSubmission;
        public   final Submission mSubmission;
        public    final ApprovedWorkout mApprovedWorkout ;
        public  final String mS3VideoLink;
        public   final String mThumbnailS3;


        public Leaderboard(JSONObject jsonDetail) throws JSONException {
            // "user_id" is required: getInt throws when it is absent or not numeric, which fails
            // the enclosing Challenge too.
            mUserId = jsonDetail.getInt("user_id");
            mChallengeId = jsonDetail.optInt("challenge_id");
            // optDouble without a fallback returns NaN when the key is absent, so distance and
            // duration can be NaN, while calories defaults to 0.
            mDistanceCovered = (float) jsonDetail.optDouble("distance");
            mDuration = (float) jsonDetail.optDouble("duration");
            mCalories = (float) jsonDetail.optDouble("calories", 0);
            mReps = jsonDetail.optInt("reps", 0);
            // Uses the same -1 "no group" default as Challenge.mGroupId.
            mGroupId = jsonDetail.optInt("group_id", -1);
            mTotalsteps = jsonDetail.optInt("total_steps");
            mFirstName = jsonDetail.optString("firstname");
            mLastName = jsonDetail.optString("lastname");
            mCity = jsonDetail.optString("city");
            mState = jsonDetail.optString("state");
            mCountry = jsonDetail.optString("country");
            mImageUrl = jsonDetail.optString("image");
            mRank = jsonDetail.optInt("rank");
            // Read from the plural "youtube_shortcodes" key, into a single string.
            mYouTubeShortCode = jsonDetail.optString("youtube_shortcodes");
            mTotalSubmission = jsonDetail.optInt("total_submissions", 0);
            mS3VideoLink = jsonDetail.optString("s3_videolink");
            mThumbnailS3 = jsonDetail.optString("thumbnail_s3");
            // An absent key, JSON null and a non-object value all end in a null mSubmission.
            if(!jsonDetail.isNull("submission")){
                JSONObject submissionJson = jsonDetail.optJSONObject("submission");
                if(submissionJson!=null){
                    mSubmission = new Submission(submissionJson);
                }else{
                    mSubmission =null;
                }
            }else{
                mSubmission =null;
            }
            // Resolved the same way as submission: the field is set only when the key holds a JSON
            // object.
            if(!jsonDetail.isNull("approved_workout")){
                JSONObject workoutJson = jsonDetail.optJSONObject("approved_workout");
                if(workoutJson!=null){
                    mApprovedWorkout = new ApprovedWorkout(workoutJson);
                }else{
                    mApprovedWorkout =null;
                }
            }else{
                mApprovedWorkout =null;
            }
        }
    }


  /**
   * The fields are not final, so the vote counts and the user's vote flags can be updated in place
   * after parsing.
   */
  public static class Submission implements Serializable {
        public int mSubmissionId;
        public int mUpvotes;
        public int mDownvotes;
        public boolean mIsUserUpvoted;
        public boolean mIsUserDownvoted;
        public Submission(JSONObject jsonDetail) throws JSONException {
            // "id" is required, and a missing id throws, failing whichever Challenge or
            // Leaderboard is being built.
            mSubmissionId = jsonDetail.getInt("id");
            mUpvotes = jsonDetail.optInt("upvotes", 0);
            mDownvotes = jsonDetail.optInt("downvotes", 0);
            mIsUserUpvoted = jsonDetail.optBoolean("user_upvote", false);
            mIsUserDownvoted = jsonDetail.optBoolean("user_downvote", false);
        }
    }
    /**
     * Holds only the video link and thumbnail; either is "" when its key is absent.
     */
    public static class ApprovedWorkout implements Serializable {
        public String mS3VideoLink;
        public   String mThumbnailS3;
        public ApprovedWorkout(JSONObject jsonDetail) throws JSONException {
            mS3VideoLink = jsonDetail.optString("s3_videolink");
            mThumbnailS3 = jsonDetail.optString("thumbnail_s3");
        }
    }
    /**
     * Text blocks that describe a challenge. Most default to a single space rather than "", so a
     * missing field still gives a non-empty string.
     */
    public static class Meta implements Serializable{
        public final String mBodyAbout;
        public final String mHowToParticipate;
        public final String mTutorialVideoLink;
        public final String mTermsAndCondition;
        public final String mTermsAndConditionLink;
        public final String mDisclaimer;
        public final String mDisclaimerLink;
        public final Reward mReward;
        public Meta(JSONObject jsonDetail) {
            mBodyAbout = jsonDetail.optString("body_about"," ");
            mHowToParticipate = jsonDetail.optString("body_how_to_participate", " ");
            mTutorialVideoLink = jsonDetail.optString("body_tutorial_video", " ");
            mTermsAndCondition = jsonDetail.optString("body_terms_conditions", " ");
            // This one falls back to "", unlike the neighbouring fields that fall back to a single
            // space.
            mTermsAndConditionLink = jsonDetail.optString("body_terms_conditions_link", "");
            mDisclaimer = jsonDetail.optString("disclaimer", " ");
            mDisclaimerLink = jsonDetail.optString("disclaimer_link", " ");
            // optJSONObject yields null for a non-object value, so mReward ends null unless
            // "rewards_v1" holds an object.
            if(jsonDetail.has("rewards_v1")){
                JSONObject rewardJson = jsonDetail.optJSONObject("rewards_v1");
                if(rewardJson!=null){
                    mReward = new Reward(rewardJson);
                }else{
                    mReward = null;
                }
            }else{
                mReward =null;
            }
        }
    }
    /**
     * Prize texts for the first three places plus a header and footer, each "" when its key is
     * absent.
     */
    public static class Reward implements Serializable{
        public final String prizeHeaderText;
        public final String mfirstPrize;
        public final String msecondPrize;
        public final String mthirdPrize;
        public final String mprizefooterText;
        public Reward(JSONObject jsonDetail) {
            prizeHeaderText = jsonDetail.optString("header_text", "");
            mfirstPrize = jsonDetail.optString("first", "");
            msecondPrize = jsonDetail.optString("second", "");
            mthirdPrize = jsonDetail.optString("third", "");
            mprizefooterText = jsonDetail.optString("footer_text", "");
        }
    }

    /**
     * One department row of the group leaderboard.
     */
    public static class  GroupLeaderbroard implements Serializable{
        public final int mUserId;
        public final int mRank;
        public final String mDepartment;
        public final int mtotal_user;
        public final float mAvg;
        public GroupLeaderbroard(JSONObject jsonDetail)throws JSONException{
            mUserId = jsonDetail.optInt("user_id");
            // "ranking", "department" and "total_users" are required, and getInt or getString
            // throws when any of them is missing, which aborts the parent Challenge.
            mRank = jsonDetail.getInt("ranking");
            mDepartment = jsonDetail.getString("department");
            mtotal_user = jsonDetail.getInt("total_users");
            // The average comes from the "round" key, and optDouble without a fallback makes it
            // NaN when that key is absent.
            mAvg = (float) jsonDetail.optDouble("round");
        }
    }
}
