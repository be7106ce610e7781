// Stand-in for the video player API's thumbnail loader (the player API is not served): it names
// the video on its YouTubeThumbnailView instead of fetching a picture.
package com.google.android.youtube.player;

public interface YouTubeThumbnailLoader {

    interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    enum ErrorReason {
        NETWORK_ERROR,
        INTERNAL_ERROR,
        UNKNOWN
    }

    void setVideo(String videoId);

    void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener);

    void release();
}
