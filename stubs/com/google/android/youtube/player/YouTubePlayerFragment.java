// Stand-in for the video player API's player fragment (the player API is not served, and it plays
// through a video app on the device): a platform Fragment holding the stand-in YouTubePlayerView.
// initialize() may come before the fragment is attached; the result is reported once its view
// exists.
package com.google.android.youtube.player;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private YouTubePlayerView mPlayerView;
    private String mPendingKey;
    private YouTubePlayer.OnInitializedListener mPendingListener;

    public static YouTubePlayerFragment newInstance() {
        return new YouTubePlayerFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mPlayerView = new YouTubePlayerView(inflater.getContext());
        if (mPendingListener != null) {
            mPlayerView.initialize(this, mPendingKey, mPendingListener);
            mPendingListener = null;
        }
        return mPlayerView;
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (mPlayerView != null) {
            mPlayerView.initialize(this, developerKey, listener);
        } else {
            mPendingKey = developerKey;
            mPendingListener = listener;
        }
    }

    /**
     * The view showing the player, null before the fragment's view exists.
     */
    public YouTubePlayerView getPlayerView() {
        return mPlayerView;
    }
}
