/*
 * Parses a channel entry from JSON: a required numeric id, display fields, follow state and an
 * optional Meta block of profile text and links. The constructor throws JSONException only when
 * "id" is absent or not an int, and every other key falls back to a default. Among the top-level
 * fields only mIsFollowing is non-final, so follow state can be toggled after parsing while the
 * rest stays fixed.
 */
package com.android.mobiefit.sdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Channel implements Serializable {
    public  final int mid;
    public  final String mName;
    public  final String mLogoURL;
    public  boolean mIsFollowing;
    public  final String mFollowerCount;
    public  final Boolean mMandatory;
    public final Meta mMeta;

    public Channel(JSONObject jsonDetail) throws JSONException {

        mid = jsonDetail.getInt("id");
        // Falls back to null, not "", so name and logo URL must be null-checked.
        mName = jsonDetail.optString("name", null);
        mLogoURL = jsonDetail.optString("logo_url", null);
        mIsFollowing = jsonDetail.optBoolean("following", false);
        // The follower count is kept as a string and defaults to "0".
        mFollowerCount = jsonDetail.optString("follow_count", "0");
        // optBoolean gives false when the key is absent, and that value is autoboxed into the
        // Boolean field.
        mMandatory = jsonDetail.optBoolean("mandatory");
        // A null mMeta means "meta" was absent or was not a JSON object.
        JSONObject metaobject = jsonDetail.optJSONObject("meta");
        if (metaobject != null) {
            mMeta = new Meta(metaobject);
        } else {
            mMeta = null;
        }
    }

    /**
     * Profile text and links; each field is "" when its key is absent, and the fields stay mutable
     * after parsing.
     */
    public static class Meta implements Serializable {
        public String mLocation;
        public String mFbLink;
        public String mInstagramLink;
        public String mShortDescription;
        public String mYoutubeShortCode;
        public String mHeight;
        public String mZodiac;
        public String mBirthday;
        public String mInspiration;
        public String mFavoriteWorkkout;
        public String mQuote;
        public String mBannerImageUrl;

        public Meta(JSONObject jsonObject) throws JSONException {
            mLocation = jsonObject.optString("location");
            mFbLink = jsonObject.optString("fb_link");
            mInstagramLink = jsonObject.optString("instagram_link");
            mShortDescription = jsonObject.optString("short_description");
            mYoutubeShortCode = jsonObject.optString("intro_youtube_shortcode");
            mHeight = jsonObject.optString("height_text");
            mZodiac = jsonObject.optString("zodiac_text");
            mBirthday = jsonObject.optString("birthday_text");
            mInspiration = jsonObject.optString("inspiration_text");
            mFavoriteWorkkout = jsonObject.optString("favorite_workout");
            mQuote = jsonObject.optString("quote");
            mBannerImageUrl = jsonObject.optString("banner_image");
        }
    }
}
