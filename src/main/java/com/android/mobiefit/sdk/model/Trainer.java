/*
 * Models a trainer profile that Gson maps from server JSON, that can be rebuilt from a local row,
 * and that is written to the trainer table. The constructor fills the top-level fields and three
 * Meta fields from one flat row. save() builds its values through ProgramDAOHelper and inserts
 * them. If the insert fails, it drops the active key and updates the row matching the shortcode.
 */
package com.android.mobiefit.sdk.model;

import android.content.ContentValues;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.dao.helpers.ProgramDAOHelper;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.utils.ContentValuesUtility;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Trainer implements Serializable{


    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("shortcode")
    public String shortcode;
    @Expose
    @SerializedName("app_shortcode")
    public String appShortcode;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("description")
    public String description;
    @Expose
    @SerializedName("qualification")
    public String qualification;
    @Expose
    @SerializedName("speciality")
    public String speciality;
    @Expose
    @SerializedName("banner_image_url")
    public String bannerImageURL;
    @Expose
    @SerializedName("video_shortcode")
    public String videoShortcode;
    @Expose
    @SerializedName("active")
    public Boolean active;
    @Expose
    @SerializedName("followers_count")
    public String followersCount;

    /**
     * Created at declaration so the constructor can assign meta fields straight away without a
     * null check.
     */
    @SerializedName("meta")
    @Expose
    public Meta meta = new Meta();

    public Trainer(ContentValues contentValues){
        this.id = ContentValuesUtility.getLongSafe(contentValues, "_id");
        this.shortcode= ContentValuesUtility.getStringSafe(contentValues, "shortcode");
        this.name = ContentValuesUtility.getStringSafe(contentValues, "name");
        // The key is not a fixed column name but the current appShortcode value of the SDK
        // contract, so this is filled only when the row has a column named by that value.
        this.appShortcode = ContentValuesUtility.getStringSafe(contentValues, MobiefitSDKContract.instance().appShortcode);
        this.description = ContentValuesUtility.getStringSafe(contentValues, "description");
        this.qualification = ContentValuesUtility.getStringSafe(contentValues, "qualification");
        this.speciality = ContentValuesUtility.getStringSafe(contentValues, "speciality");
        this.bannerImageURL = ContentValuesUtility.getStringSafe(contentValues, "banner_image_url");
        this.videoShortcode = ContentValuesUtility.getStringSafe(contentValues, "video_shortcode");
        this.active = ContentValuesUtility.getBooleanSafe(contentValues,"active");
        // Only shortDescription, longDescription and portraitImageURL are read back; the other
        // Meta fields stay null on a Trainer built from a row.
        this.meta.shortDescription = ContentValuesUtility.getStringSafe(contentValues,"short_description");
        this.meta.longDescription = ContentValuesUtility.getStringSafe(contentValues,"long_description");
        this.meta.portraitImageURL = ContentValuesUtility.getStringSafe(contentValues,"portrait_image_url");
        this.followersCount = ContentValuesUtility.getStringSafe(contentValues,"followers_count");
    }


    public void save(){
        ContentValues   contentValues   =   ProgramDAOHelper.getTrainerContentValues(this);

        long i = MobiefitDBWrapper.instance.getWritableDB().insert("trainer", null, contentValues);

        // Any failed insert falls through to an update by shortcode, and removing the active key
        // first leaves the stored active value unchanged.
        if (i <= -1) {
            contentValues = ProgramDAOHelper.removeActivieKeyFromContentValues(contentValues);
            MobiefitDBWrapper.instance.getWritableDB().update(
                    "trainer",     //table
                    contentValues,    //content values
                    "shortcode=?",
                    new String[]{this.shortcode} //values for the argument placeholders. The index has to match the placeholders
            );
        }
    }



    public static class Meta implements Serializable{
        @Expose
        @SerializedName("short_description")
        public String shortDescription;
        @Expose
        @SerializedName("long_description")
        public String longDescription;
        @Expose
        @SerializedName("description")
        public String description;
        @Expose
        @SerializedName("age")
        public String age;
        @Expose
        @SerializedName("portrait_image_url")
        public String portraitImageURL;
        @Expose
        @SerializedName("trainer_banner")
        public String trainerBanner;
        @Expose
        @SerializedName("trainer_thumbnail")
        public String trainerThumbnail;
        @Expose
        @SerializedName("trainer_video")
        public String trainerVideo;

        @Expose
        @SerializedName("total_runners")
        public String totalRunners;



    }
}
