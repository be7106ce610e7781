/*
 * Holds a blog post parsed from a server JSON object, with nested Content and SlideshowContent
 * items for body blocks and slideshow slides. One constructor parses the JSON. The other builds a
 * container that only carries a list of posts, with placeholder fields. Most fields are final; the
 * like count, like, follow and mandatory flags and the category shortcode stay writable.
 */
package com.android.mobiefit.sdk.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The nested item classes are Serializable too, so a parsed post and its content lists can be
 * serialized together.
 */
public class BlogPost implements Serializable {
    public static final String POST_TYPE_BLOG = "blog";
    public static final String POST_TYPE_SLIDESHOW = "slideshow";
    public static final String POST_TYPE_VIDEO = "video";

    public static final String BANNER_TYPE_TEXT = "text";
    public static final String BANNER_TYPE_VIDEO = "video";

    public static final String CONTENT_TYPE_TEXT = "text";
    public static final String CONTENT_TYPE_IMAGE = "image";
    public static final String CONTENT_TYPE_VIDEO = "video";
    public static final String CONTENT_TYPE_QUOTE = "quote";

    public final int mId;
    public final String mBannerType;
    public final String mBannerImage;
    public final String mBannerVideoShortcode;
    public final String mPostType;
    public final String mPostTitle;
    public final String mPostDescription;
    public final int mPageViewsCount;
    public final String mDate;
    public final String mPostURL;
    public final int mChannelId;
    public final String mChannelName;
    public final String mChannelLogoURL;
    public int mLikeCount;
    public boolean mIsUserLike;
    public boolean mIsUserFollowing;
    public boolean mIsMandatory;
    public String mBlogCategoryShortCode;

    public final List<Content> mContentList;
    public final List<SlideshowContent> mSlideShowContentList;

    /**
     * Set only by the list constructor; null on posts parsed from JSON.
     */
    public final List<BlogPost> mblogPosts;

    /**
     * Container constructor: id is -1, the other fields are null, zero or false, and both content
     * lists are null, not empty. mIsMandatory keeps its default of false.
     */
    public BlogPost(List<BlogPost> blogPosts) throws JSONException {
        mId = -1;
        mBannerType = null;
        mBannerImage = null;
        mBannerVideoShortcode = null;
        mPostType = null;
        mPostTitle = null;
        mPostDescription = null;
        mPageViewsCount = 0;
        mDate = null;
        mPostURL = null;
        mChannelId = 0;
        mChannelName = null;
        mChannelLogoURL = null;
        mLikeCount = 0;
        mIsUserLike = false;
        mIsUserFollowing = false;
        mBlogCategoryShortCode = null;

        mContentList = null;
        mSlideShowContentList = null;

        mblogPosts = blogPosts;
    }

    /**
     * Only id is required, and a missing id throws JSONException. The other fields fall back to
     * null, 0 or false, except blog_category_shortcode: optString without a fallback gives an
     * empty string.
     */
    public BlogPost(JSONObject jsonObject) throws JSONException {
        mId = jsonObject.getInt("id");
        mBannerType = jsonObject.optString("banner_type", null);
        mBannerImage = jsonObject.optString("banner_image", null);
        mBannerVideoShortcode = jsonObject.optString("banner_video", null);
        mPostType = jsonObject.optString("post_type", null);
        mPostTitle = jsonObject.optString("post_title_run", null);
        mPostDescription = jsonObject.optString("post_description", null);
        mPageViewsCount = jsonObject.optInt("page_view_count", 0);
        mPostURL = jsonObject.optString("post_url", null);
        mChannelId = jsonObject.optInt("channel_id");
        mChannelName = jsonObject.optString("channel_name", null);
        mChannelLogoURL = jsonObject.optString("channel_logo_url", null);
        mLikeCount = jsonObject.optInt("like_count");
        mIsUserLike = jsonObject.optBoolean("user_like", false);
        mIsUserFollowing = jsonObject.optBoolean("user_channel_follow", false);
        mBlogCategoryShortCode = jsonObject.optString("blog_category_shortcode");
        mIsMandatory = jsonObject.optBoolean("channel_mandatory", false);
        mblogPosts = null;

        // The part after the T is dropped. The date part is read as yyyy-MM-dd and rewritten as dd
        // MMM, yyyy, using the default locale's month abbreviation. A missing date reaches here as
        // an empty string, fails to parse and leaves mDate empty.
        String originalDate = jsonObject.optString("date");
        if (originalDate != null) {
            String[] array = originalDate.split("T");
            String date = array[0];
            Date dob = null;
            try {
                dob = new SimpleDateFormat("yyyy-MM-dd").parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // An unparseable date is shown as empty
            mDate = dob != null ? new SimpleDateFormat("dd MMM, yyyy").format(dob) : "";
        } else {
            mDate = "";
        }

        // Both lists are always created, and stay empty when the key is missing. Each array
        // element must be a JSON object, or getJSONObject throws and construction fails.
        mContentList = new ArrayList<>();
        JSONArray jsonArray = jsonObject.optJSONArray("content");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                mContentList.add(new Content(object));
            }
        }

        mSlideShowContentList = new ArrayList<>();
        JSONArray jsonArraySlide = jsonObject.optJSONArray("content_slideshow");
        if (jsonArraySlide != null) {
            for (int i = 0; i < jsonArraySlide.length(); i++) {
                JSONObject object = jsonArraySlide.getJSONObject(i);
                mSlideShowContentList.add(new SlideshowContent(object));
            }
        }
    }

    /**
     * One body block; content_type is required, and each other field is null when its key is
     * absent.
     */
    public static class Content implements Serializable {
        public final String mContentType;

        public final String mContentImage;
        public final String mContentText;
        public final String mContentVideo;
        public final String mContentQuote;
        public final String mContentQuoteDesciption;

        public Content(JSONObject contentObject) throws JSONException {
            mContentType = contentObject.getString("content_type");

            mContentImage = contentObject.optString("content_image", null);
            mContentText = contentObject.optString("content_text", null);
            mContentVideo = contentObject.optString("content_video", null);

            mContentQuote = contentObject.optString("content_quote", null);
            mContentQuoteDesciption = contentObject.optString("content_quote_description", null);
        }
    }

    /**
     * One slideshow slide; content_type is required, and each other field is null when its key is
     * absent.
     */
    public static class SlideshowContent implements Serializable {
        public final String mSlideshowContentType;

        public final String mSlideshowContentImage;
        public final String mSlideshowContentText;
        public final String mSlideshowContentTitle;
        public final String mSlideshowContentVideo;


        public SlideshowContent(JSONObject contentObject) throws JSONException {
            mSlideshowContentType = contentObject.getString("content_type");

            mSlideshowContentImage = contentObject.optString("content_image", null);
            mSlideshowContentText = contentObject.optString("content_text", null);
            mSlideshowContentTitle = contentObject.optString("content_title", null);
            mSlideshowContentVideo = contentObject.optString("content_video", null);
        }
    }
}
