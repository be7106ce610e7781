/*
 * Picasso-based loaders that fetch a remote image into an ImageView, sized to fit the view, with a
 * placeholder while loading and a fallback on error. One variant crops the image to a circle. Two
 * others build the image address from a YouTube video id instead of taking a URL.
 */
package com.prirevio.prototyze.content.utillities;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class ImageUtil {

    public static void setCircularImage(Context context, String url, ImageView imageView, int drawableId, int errorImgId) {
        Picasso.with(context).load(url).fit().transform(new CircleImageTransformer())
                .placeholder(ContextCompat.getDrawable(context, drawableId))
                .error(errorImgId)
                .into(imageView);
    }
    public static void setImage(Context context, String url, ImageView imageView,int drawableId, int errorImgId) {
        Picasso.with(context).load(url).fit()
                .placeholder(ContextCompat.getDrawable(context, drawableId))
                .error(errorImgId)
                .into(imageView);
    }


    /**
     * videoUrl is inserted as is into the img.youtube.com path, so it must be the bare video id
     * and not a full watch link. The placeholder drawable also serves as the error image.
     */
    public static void setYouTubeThumbnail(Context context, String videoUrl, ImageView imageView, int placeHolder) {

        String youtubeUrl = "https://img.youtube.com/vi/" + videoUrl + "/hqdefault.jpg";
        Picasso.with(context).load(youtubeUrl).fit()
                .placeholder(ContextCompat.getDrawable(context, placeHolder))
                .error(placeHolder)
                .into(imageView);

    }

    public static void setYouTubeThumbnailRoundedCorners(Context context, String videoUrl, ImageView imageView, int placeHolder) {
        Log.v("video", "shortcode" + videoUrl);
        String youtubeUrl = "https://img.youtube.com/vi/" + videoUrl + "/hqdefault.jpg";
        Log.v("video", "youtubeUrl" + youtubeUrl);
        // The verbose logs above record the id and the built address before the load starts.
        Picasso.with(context).load(youtubeUrl).fit().transform(new RoundedCornersTransformation(0, 0))
                .placeholder(ContextCompat.getDrawable(context, placeHolder))
                .error(placeHolder)
                .into(imageView);
    }
}
