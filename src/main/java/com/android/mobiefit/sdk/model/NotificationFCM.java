/*
 * Models a push notification that Gson fills from JSON, and that can be rebuilt from a local
 * database row or written to the local_notification table. The ContentValues constructor reads
 * each column through the ContentValuesUtility getters. It reads activity_id directly, and parses
 * moderation, which is stored as one JSON string, back with Gson. save() is the write path. It
 * runs only when the database flag is true, resets the read state, stamps the current UTC time and
 * keeps the generated row id in id.
 */
package com.android.mobiefit.sdk.model;

import android.content.ContentValues;

import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Calendar;

public class NotificationFCM implements Serializable {

    @SerializedName("_id")
    @Expose
    public Long id;

    @SerializedName("activity_name")
    @Expose
    public String activityName;

    @SerializedName("activity_tab")
    @Expose
    public String activityTab;

    @SerializedName("banner_url")
    @Expose
    public String bannerUrl;

    @SerializedName("title")
    @Expose
    public String title;

    @SerializedName("text")
    @Expose
    public String text;

    /**
     * Controls persistence: save() writes a row only when this is exactly true, and a null or
     * false value leaves the notification unstored.
     */
    @SerializedName("database")
    @Expose
    public Boolean database;

    /**
     * Read from read_status when rebuilt from a row, but save() ignores it and always stores
     * false, so a newly saved notification starts unread.
     */
    @SerializedName("read_status")
    @Expose
    public Boolean isRead;


    @SerializedName("moderation")
    @Expose
    public Moderation moderation;


    @SerializedName("version_update")
    @Expose
    public Boolean versionUpdate;

    @SerializedName("tracking_id")
    @Expose
    public Integer trackingId;

    @SerializedName("app_name")
    @Expose
    public String appIdentifier;

    @SerializedName("app_link")
    @Expose
    public String appLink;

    @SerializedName("timestamp")
    @Expose
    public String timeStamp;

    /**
     * The JSON key is coupon, while the database column is coupon_code; both the constructor and
     * save() use coupon_code.
     */
    @SerializedName("coupon")
    @Expose
    public String couponCode;

    @SerializedName("city")
    @Expose
    public String city;


    @SerializedName("activity_id")
    @Expose
    public Integer activityId;

    /**
     * Rebuilds a notification from one local_notification row; column names follow the JSON keys
     * except coupon_code.
     */
    public NotificationFCM(ContentValues contentValues) {

        this.id = ContentValuesUtility.getLongSafe(contentValues, "_id");
        this.activityName = ContentValuesUtility.getStringSafe(contentValues, "activity_name");
        this.activityTab = ContentValuesUtility.getStringSafe(contentValues, "activity_tab");
        this.bannerUrl = ContentValuesUtility.getStringSafe(contentValues, "banner_url");
        this.title = ContentValuesUtility.getStringSafe(contentValues, "title");
        this.text = ContentValuesUtility.getStringSafe(contentValues, "text");
        this.database = ContentValuesUtility.getBooleanSafe(contentValues, "database");
        this.isRead = ContentValuesUtility.getBooleanSafe(contentValues, "read_status");
        // Gson returns null for a null JSON string, so a row without moderation gives a null
        // moderation; the stored text "null" also parses back to null.
        this.moderation = new Gson().fromJson(contentValues.getAsString("moderation"), Moderation.class);

        this.versionUpdate = ContentValuesUtility.getBooleanSafe(contentValues, "version_update");
        this.trackingId = ContentValuesUtility.getIntegerSafe(contentValues, "tracking_id");
        this.appIdentifier = ContentValuesUtility.getStringSafe(contentValues, "app_name");
        this.appLink = ContentValuesUtility.getStringSafe(contentValues, "app_link");
        this.timeStamp = ContentValuesUtility.getStringSafe(contentValues, "timestamp");

        this.couponCode = ContentValuesUtility.getStringSafe(contentValues, "coupon_code");
        this.city = ContentValuesUtility.getStringSafe(contentValues, "city");



        // Read with ContentValues.getAsInteger, which gives null when the key is absent or its
        // value cannot be converted to an integer.
        this.activityId = contentValues.getAsInteger("activity_id");
    }


    public void save( ){

        // The null check must come first, because comparing a null Boolean with true unboxes it
        // and throws a NullPointerException.
        if(this.database!=null && this.database==true){
            ContentValues values   = new ContentValues();
            values.put("activity_id",this.activityId);
            values.put("activity_name",this.activityName);
            values.put("activity_tab",this.activityTab);
            values.put("banner_url",this.bannerUrl);
            values.put("title",this.title);
            values.put("text",this.text);
            values.put("read_status",false);
            values.put("version_update",this.versionUpdate);
            values.put("tracking_id",this.trackingId);
            values.put("app_name",this.appIdentifier);
            values.put("app_link",this.appLink);
            values.put("coupon_code",this.couponCode);
            values.put("city",this.city);


            // The stored timestamp is the moment of saving, formatted as a UTC string; the
            // timeStamp field itself is not written.
            Calendar calendar   =   Calendar.getInstance();
            values.put("timestamp", DateTimeUtility.getUTCString(calendar.getTime()));

            // The whole Moderation object goes into one JSON string; Gson writes a null moderation
            // as the text "null", which the constructor reads back as null.
            values.put("moderation",new Gson().toJson(moderation).toString());
            // insert returns the new row id, or -1 when the row could not be inserted, so id holds
            // -1 after a failed save; no _id is put, so the database assigns it.
            id =  MobiefitDBWrapper.instance.getWritableDB().insert("local_notification", null, values);
        }
    }




    /**
     * Nested JSON object carried with the notification; it is stored as a unit in the single
     * moderation column rather than in columns of its own.
     */
    public class Moderation implements Serializable{
        @SerializedName("local_video_path")
        @Expose
        public String localVideoPath;
        @SerializedName("completed")
        @Expose
        public Boolean completed;
        @SerializedName("user_rank")
        @Expose
        public String userRank;
        @SerializedName("comment")
        @Expose
        public String comment;
        @SerializedName("share_text")
        @Expose
        public String shareText;
        @SerializedName("s3_videolink")
        @Expose
        public String mS3VideoLink;
        @SerializedName("reps")
        @Expose
        public Integer reps;
        @SerializedName("accepted")
        @Expose
        public Boolean accepted;
        @SerializedName("youtube_shortcode")
        @Expose
        public String youtubeShortcode;
        @SerializedName("video_rank")
        @Expose
        public String videoRank;
        @SerializedName("challenge_type")
        @Expose
        public String challengeType;
        @SerializedName("social_mandatory")
        @Expose
        public Boolean socialMandatory;
        @SerializedName("duration")
        @Expose
        public String duration;
        @SerializedName("thumbnail_s3")
        @Expose
        public String mThumbnailS3;

    }







}
