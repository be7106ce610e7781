// Stand-in for the video player API's player view (the player API is not served, and it plays
// through a video app on the device): a plain view that names the loaded video. initialize()
// reports success on the main thread unless the developer key is empty. The player keeps the
// video id, play state and position, so tests can read them.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView mLabel;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final StandInPlayer mPlayer = new StandInPlayer();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.WHITE);
        mLabel.setGravity(Gravity.CENTER);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        initialize(this, developerKey, listener);
    }

    void initialize(final YouTubePlayer.Provider provider, final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a null or blank key fails; no service or key check is made as in the
                // library, so other results never arise, and wasRestored is always false.
                if (developerKey == null || developerKey.trim().isEmpty()) {
                    listener.onInitializationFailure(provider, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
                } else {
                    listener.onInitializationSuccess(provider, mPlayer, false);
                }
            }
        });
    }

    /**
     * The player this view hands out.
     */
    public YouTubePlayer getPlayer() {
        return mPlayer;
    }

    /**
     * The video loaded or cued last, null when none.
     */
    public String getVideoId() {
        return mPlayer.mVideoId;
    }

    private class StandInPlayer implements YouTubePlayer {
        private String mVideoId;
        private boolean mPlaying;
        private boolean mFullscreen;
        private int mPositionMillis;
        private long mPlayingSince;
        private OnFullscreenListener mFullscreenListener;

        private void show(String videoId) {
            mVideoId = videoId;
            mLabel.setText("Video " + videoId);
        }

        @Override
        public void loadVideo(String videoId) {
            loadVideo(videoId, 0);
        }

        @Override
        public void loadVideo(String videoId, int timeMillis) {
            show(videoId);
            mPositionMillis = timeMillis;
            play();
        }

        @Override
        public void cueVideo(String videoId) {
            show(videoId);
            mPositionMillis = 0;
            mPlaying = false;
        }

        @Override
        public void play() {
            if (!mPlaying) {
                mPlaying = true;
                mPlayingSince = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void pause() {
            mPositionMillis = getCurrentTimeMillis();
            mPlaying = false;
        }

        @Override
        public boolean isPlaying() {
            return mPlaying;
        }

        @Override
        public int getCurrentTimeMillis() {
            // Position is uptime elapsed since play or seek, with no real playback behind it, so
            // it grows past any video length; playing from 0 for 5000 ms gives 5000.
            return mPlaying ? mPositionMillis + (int) (SystemClock.uptimeMillis() - mPlayingSince) : mPositionMillis;
        }

        @Override
        public void seekToMillis(int milliSeconds) {
            mPositionMillis = milliSeconds;
            mPlayingSince = SystemClock.uptimeMillis();
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (mFullscreen != fullscreen) {
                mFullscreen = fullscreen;
                if (mFullscreenListener != null) {
                    mFullscreenListener.onFullscreen(fullscreen);
                }
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            mFullscreenListener = listener;
        }

        @Override
        public void release() {
            // Release only pauses and the player stays usable, while the library's player throws
            // IllegalStateException on calls after release.
            pause();
        }
    }
}
