// Stand-in for the music-player module's player (com.dmplayer is not available): nothing is ever
// playing, so the app's "pause the music" calls find no song.
package com.dmplayer.manager;

import com.dmplayer.models.SongDetail;

public class MediaController {

    private static MediaController sInstance;

    private SongDetail mPlayingSong;
    private boolean mPaused = true;

    public static synchronized MediaController getInstance() {
        if (sInstance == null) {
            sInstance = new MediaController();
        }
        return sInstance;
    }

    /**
     * The song playing or paused, null when none was started.
     */
    public SongDetail getPlayingSongDetail() {
        return mPlayingSong;
    }

    public boolean pauseAudio(SongDetail song) {
        mPaused = true;
        return true;
    }

    public boolean isAudioPaused() {
        return mPaused;
    }
}
