/*
 * Parses one challenge video submission from org.json. Only id is required. Vote and view counts
 * stay strings defaulting to "0", and other text fields default to "". Segments become Segement
 * objects, and youtube_shortcode may also arrive as an array, read separately into mShortCode.
 */
package com.android.mobiefit.sdk.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSubmission {

    public final int mId;
    public final int mChallengeId;
    public final String mChallengeName;
    public final String mYouTubeShortCode;
    public final String mUpvoteCount;
    public final String mDownvoteCount;
    public final String mPageViewCount;
    public final Boolean mUserUpVote;
    public final String mStatus;
    public final String mComments;
    public final String mReps;
    public final String mRank;
    public final String mTotalDuration;
    public final Boolean mUserDownVote;
    public final List<Segement> mSegements;
    public String mShortCode;
    public String mThumbnail;


    public UserSubmission(JSONObject submission) throws JSONException {


        // The only required key: a missing or non-numeric id throws JSONException.
        mId = submission.getInt("id");
        mChallengeId = submission.optInt("challenge_uid", 0);
        mChallengeName = submission.optString("challenge_name", "");
        mYouTubeShortCode = submission.optString("youtube_shortcode", "");
        mStatus = submission.optString("status", "");
        mComments = submission.optString("comments", "");
        mReps = submission.optString("reps", "");
        mRank = submission.optString("rank", "");
        mTotalDuration = submission.optString("total_duration", "");
        // Counts are kept as text; a missing count reads as "0", not blank.
        mUpvoteCount = submission.optString("upvote_count", "0");
        mDownvoteCount = submission.optString("downvote_count", "0");
        mPageViewCount = submission.optString("page_view_count", "0");
        // optJSONArray gives null when segments is missing or not an array, which decides the
        // branch below.
        final JSONArray segements = submission.optJSONArray("segments");
        mUserUpVote = submission.optBoolean("user_upvote");
        mUserDownVote = submission.optBoolean("user_downvote");

        mThumbnail = submission.optString("thumbnail");

        // mSegements is null, not empty, when segments is absent; getJSONObject throws for any
        // entry that is not an object.
        if(segements != null) {
            mSegements = new ArrayList<>();
            for (int i = 0; i < segements.length(); i++) {
                final JSONObject segement = segements.getJSONObject(i);
                mSegements.add(new Segement(segement));
            }
        } else {
            mSegements = null;
        }

        // youtube_shortcode is read twice: as a string into mYouTubeShortCode and, if it is an
        // array, as its first element here. When it is an array, mYouTubeShortCode holds the
        // array's JSON text.
        final JSONArray short_code = submission.optJSONArray("youtube_shortcode");
        if(short_code != null) {

            // Every pass reads index 0, so mShortCode ends as the first element's text. An empty
            // array, or a non-array value, leaves it null.
            for (int i = 0; i < short_code.length(); i++) {
                mShortCode = short_code.optString(0);
            }
        }

    }

    public static class Segement {
        public final String mLocalPath;
        public final String mType;
        public final String mLink;

        /**
         * Every field falls back to "" when its key is missing.
         */
        public Segement(JSONObject segement) {

            mLocalPath = segement.optString("local_path", "");
            mType = segement.optString("type", "");
            mLink = segement.optString("link", "");
        }
    }
}
