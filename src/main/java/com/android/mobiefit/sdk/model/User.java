/*
 * Builds a user from one JSON reply with org.json, where each nested static class fills itself
 * from its own part of the object. The User constructor first passes the whole object to
 * UserDetail, which mostly reads the nested "user" object. Next it reads the optional
 * user_app_data for preferences and purchase state, then the two required arrays profiles and
 * user_program_data, and last the optional trainer object. Keys read with get* are required and
 * throw JSONException, which aborts the whole build. Keys read with opt* fall back to blanks, zero
 * or false.
 */
package com.android.mobiefit.sdk.model;

import android.util.Log;

import com.android.mobiefit.sdk.utils.BadDataUtility;
import com.android.mobiefit.sdk.utils.JSONUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * ALWAYS BE VERY CAREFULL WHILE PARSING AS THIS WILL BREAK THINGS IF PARSING FAILES
 */
public class User {

    public UserDetail mUserDetail;
    public List<Profile> mProfileList;
    public SharedPreference mUserSharedPreference;
    public UserTrainer mUserTrainer;
    public Setting mSetting;
    public UserApp userApp;

    public List<UserPrograms> mUserProgramsList;

    /**
     * Throws if "user" is missing, if any key UserDetail reads with get* is missing, or if
     * profiles or user_program_data is absent or not an array. No partly built User is returned in
     * those cases.
     */
    public User(JSONObject userData) throws JSONException {


        mUserDetail = new UserDetail(userData);

        // Both checks are needed, because a JSON null under the key would make getJSONObject
        // throw.
        if (userData.has("user_app_data") && !userData.isNull("user_app_data")) {

            JSONObject userAppData = userData.getJSONObject("user_app_data");

            // shared_preference may arrive as a boolean instead of an object; that case, like
            // null, leaves mUserSharedPreference null rather than throwing.
            if (userAppData.has("shared_preference") && !userAppData.isNull("shared_preference")
                    && !(userAppData.get("shared_preference") instanceof Boolean)
                    ) {

                mUserSharedPreference = new SharedPreference(userAppData.getJSONObject("shared_preference"));
            }
            // userApp is built whenever user_app_data is present, even when shared_preference was
            // skipped.
            userApp = new UserApp(userAppData);
        }

        // optJSONObject returns null for entries that are not objects, and Profile turns such an
        // entry into an all-default element instead of failing.
        final JSONArray profileList = userData.getJSONArray("profiles");
        mProfileList = new ArrayList<Profile>();
        for (int i = 0; i < profileList.length(); i++) {
            mProfileList.add(new Profile(profileList.optJSONObject(i)));
        }


        // Required like profiles: a missing or non-array value throws JSONException.
        final JSONArray progarmList = userData.getJSONArray("user_program_data");
        mUserProgramsList = new ArrayList<UserPrograms>();
        for (int i = 0; i < progarmList.length(); i++) {
            mUserProgramsList.add(new UserPrograms(progarmList.optJSONObject(i)));
        }

        // optJSONObject gives null when the key is missing or not an object, which leaves
        // mUserTrainer null.
        JSONObject trainer = userData.optJSONObject("user_trainer_data");
        if (trainer != null) {
            mUserTrainer = new UserTrainer(trainer);
        }
    }

    /**
     * The field defaults hold only until the constructor runs. Most fields are then set with get*,
     * so a missing key throws rather than keeping the default.
     */
    public static class UserDetail {

        public String mUserId = "";
        public String mAppShortCode = "";
        public String mFirstName = "";
        public String mLastName = "";
        public String mCity = "";
        public String mState = "";
        public String mCountry = "";
        public String mMobileNumber = "";
        public String mMobileNumberVerified = "";
        public String mAddress = "";
        public String mImageUrl = "";
        public Boolean mEmailReceive = false;
        public Boolean mGcmReceive = false;
        public String mPassword = "";
        public String mGender = "";
        public String mBirthdate = "";
        public Boolean mManual = false;
        public String mGoal = "";
        public String mCreatedAt = "";
        public String mUpdatedAt = "";
        public String email = "";
        public Boolean mPrimary = false;
        public Boolean mEmailVerified = false;
        public String mFacebookEmail;
        public String mGoogleEmail;
        public String mHeight = "0";
        public String mWeight = "0";
        public String mLanguage;

        public UserDetail(JSONObject userData) throws JSONException {

            JSONObject userDetail = userData.getJSONObject("user");

            mAppShortCode = userDetail.getString("app_shortcode");
            mFirstName = userDetail.getString("firstname");
            mLastName = userDetail.getString("lastname");

            //most of the data are inplicit and we can return blank if they are not present
            email = userDetail.optString("email");

            // Like the reads above, mobile and mobile_verified are required; getString turns a
            // number or boolean into its text.
            mMobileNumber = userDetail.getString("mobile");
            mMobileNumberVerified = userDetail.getString("mobile_verified");

            mAddress = userDetail.getString("address");
            mImageUrl = userDetail.getString("image");

            // getBoolean accepts a JSON boolean or the strings "true" and "false", ignoring case,
            // and throws for anything else.
            mEmailReceive = userDetail.getBoolean("email_receive");
            mGcmReceive = userDetail.getBoolean("gcm_receive");

            // After gender, birthDate is cut at the first "T", so "1990-05-04T00:00:00Z" becomes
            // "1990-05-04", and a value with no "T" stays whole.
            mGender = userDetail.getString("gender");

            //keep only the date part
            mBirthdate = userDetail.getString("birthDate").split("T")[0];

            mManual = userDetail.getBoolean("manual");

            mGoal = userDetail.getString("goal");
            mCreatedAt = userDetail.getString("created_at");
            mUpdatedAt = userDetail.getString("updated_at");

            mUserId = userDetail.getString("user_id");

            // using opt so that no crash happens if key is not found
            mFacebookEmail = userData.optString("facebook_email");
            // Unlike the other fields, both social emails are read from the outer object, not the
            // nested "user" one.
            mGoogleEmail = userData.optString("google_email");
            // The explicit "" fallback makes a missing language read as blank.
            mLanguage = userDetail.optString("language", "");
            // optBoolean gives false when primary or email_verified is missing or not a boolean.
            mPrimary = userDetail.optBoolean("primary");
            mEmailVerified = userDetail.optBoolean("email_verified");

            // All three raw values go to each BadDataUtility call, and the locals are passed
            // rather than the fields, so the order of the three assignments does not affect the
            // results.
            String city = userDetail.getString("city");
            String state = userDetail.getString("state");
            String country = userDetail.getString("country");
            //hack to fix bad data issue in backend
            mCity = BadDataUtility.getCity(city, state, country);
            mState = BadDataUtility.getState(city, state, country);
            mCountry = BadDataUtility.getCountry(city, state, country);


            // Whatever getDoubleFromString returns is stored as its toString text; for a Double of
            // 170 that is "170.0".
            mHeight = JSONUtility.getDoubleFromString(userDetail, "height").toString();
            mWeight = JSONUtility.getDoubleFromString(userDetail, "weight").toString();

        }
    }

    /**
     * All three keys are optional, and optString yields "" for a missing key, so none of these
     * fields is null after construction.
     */
    public static class SharedPreference {
        public String mProgramShortCode;
        public String mTrainerShortCode;
        public String mLanguageShortCode;

        public SharedPreference(JSONObject sharedPreference) throws JSONException {

            mProgramShortCode = sharedPreference.optString("program");
            mTrainerShortCode = sharedPreference.optString("trainer_shortcode");
            mLanguageShortCode = sharedPreference.optString("language_shortcode");


        }

    }

    /**
     * Every key is required, so a missing or non-boolean state, or a missing rest_day, throws
     * JSONException.
     */
    public static class Setting {

        public boolean mIsVibrate;
        public boolean mIsProgramNotify;
        public boolean mIsPodcastNotify;
        public boolean mBackgroundDownload;
        public boolean mDownloadOnWifi;
        public String mRestDay;

        public Setting(JSONObject setting) throws JSONException {

            mIsVibrate = setting.getBoolean("vibrate_state");
            mIsProgramNotify = setting.getBoolean("program_notify_state");
            mIsPodcastNotify = setting.getBoolean("podcast_notify_state");
            mBackgroundDownload = setting.getBoolean("background_downloads_state");
            mDownloadOnWifi = setting.getBoolean("download_wifi_state");
            mRestDay = setting.getString("rest_day");
        }

    }

    public static class Profile {

        public int mId;
        public int mUserId;
        public String mEmail;
        public String mProvider;

        public Profile(JSONObject profile) throws JSONException {


            // Reached for non-object array entries: mId and mUserId stay 0 and both strings stay
            // null.
            if (profile == null) {
                return;
            }

            mId = profile.getInt("id");
            mUserId = profile.getInt("user_id");
            mEmail = profile.optString("email");
            mProvider = profile.optString("provider");
        }
    }

    public static class UserTrainer {

        public final int mTrainerId;
        public final int mUserId;
        public final int mProgramId;
        public final int mId;
        public final int mLanguageId;

        public UserTrainer(JSONObject userTrainer) throws JSONException {

            // trainer_id falls back to -1, unlike the other optional ids, which fall back to 0; id
            // alone is required.
            mTrainerId = userTrainer.optInt("trainer_id", -1);
            mUserId = userTrainer.optInt("user_id");
            mProgramId = userTrainer.optInt("program_id");
            mId = userTrainer.getInt("id");
            mLanguageId = userTrainer.optInt("language_id");

        }
    }

    public static class UserPrograms {
        public String mProgramShortCode;
        public int reminderTime;
        /**
         * Initialised at declaration so the list is empty, not null, when preferred_days is
         * missing.
         */
        public List<Integer> activeDays = new ArrayList<>();

        public UserPrograms(JSONObject userProgram) throws JSONException {
            this.mProgramShortCode = userProgram.optString("shortcode");

            JSONArray activeDaysArray = userProgram.optJSONArray("preferred_days");
            if (activeDaysArray != null) {
                // getInt accepts numbers or numeric strings and throws for anything else, which
                // aborts the whole User build.
                for (int i = 0; i < activeDaysArray.length(); i++) {
                    activeDays.add(activeDaysArray.getInt(i));
                    Log.i("User Model",mProgramShortCode + " $ " + Integer.toString(activeDaysArray.getInt(i)));
                }
            }

            // A missing reminder_time reads as 0.
            this.reminderTime = userProgram.optInt("reminder_time", 0);

            Log.i("User Model",mProgramShortCode + " : " + activeDays.toString() + " : " + reminderTime);
        }
    }

    public static class UserApp {

        public boolean isPaid;
        public String validTill;
        public String purchasedFrom;

        public UserApp(JSONObject userAppData) throws JSONException {

            isPaid = JSONUtility.getBoolean(userAppData, "paid");
            // valid_till and purchase_from both default to blank strings when the key is absent.
            validTill = userAppData.optString("valid_till", "");
            purchasedFrom = userAppData.optString("purchase_from", "");
        }
    }
}
