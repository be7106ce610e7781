// Stand-in for the video player API's thumbnail view (the player API is not served, and the
// pictures come from a web service): an ImageView on a dark background; initialize() reports
// success on the main thread unless the developer key is empty, and the loader's setVideo()
// records the video id as the view's description.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    private String mVideoId;

    public YouTubeThumbnailView(Context context) {
        this(context, null);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.DKGRAY);
    }

    public void initialize(final String developerKey, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (developerKey == null || developerKey.trim().isEmpty()) {
                    listener.onInitializationFailure(YouTubeThumbnailView.this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(YouTubeThumbnailView.this, new Loader());
                }
            }
        });
    }

    /**
     * The video whose thumbnail was asked for last, null when none.
     */
    public String getVideoId() {
        return mVideoId;
    }

    private class Loader implements YouTubeThumbnailLoader {
        private OnThumbnailLoadedListener mListener;

        @Override
        public void setVideo(String videoId) {
            mVideoId = videoId;
            setContentDescription("Video " + videoId);
            if (mListener != null) {
                mListener.onThumbnailLoaded(YouTubeThumbnailView.this, videoId);
            }
        }

        @Override
        public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
            mListener = listener;
        }

        @Override
        public void release() {
            mListener = null;
        }
    }
}
