/*
 * Plays the video named by the "video_id" extra in a YouTubePlayerFragment placed in
 * youtube_player_container. onCreate adds the fragment and starts its initialization with this
 * activity as listener. Success keeps the player and loads the video unless the player was
 * restored. Failure shows a toast and closes the activity. onDestroy releases the stored player if
 * there is one.
 */
package com.prirevio.prototyze.utils;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.prirevio.prototyze.R;

/**
 * Plays one video full screen. The caller passes the video's short code in the "video_id" extra.
 */
public class YoutubePlayerActivity extends AppCompatActivity implements YouTubePlayer.OnInitializedListener {

    private static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    private YouTubePlayer mYouTubePlayer;
    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_player);
        // Read before initialize is called, so the value is in place when onInitializationSuccess
        // runs.
        mVideoId = getIntent().getStringExtra("video_id");

        // The player fragment is a platform fragment, so it goes through getFragmentManager.
        YouTubePlayerFragment playerFragment = YouTubePlayerFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.youtube_player_container, playerFragment);
        transaction.commit();
        // The callbacks below receive the result; until success, mYouTubePlayer stays null.
        playerFragment.initialize(YOUTUBE_API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // Kept in a field so that onDestroy can release it.
        mYouTubePlayer = youTubePlayer;
        // A restored player keeps its video and position.
        if (!wasRestored) {
            mYouTubePlayer.loadVideo(mVideoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // The result's text fills player_error_format.
        Toast.makeText(this, String.format(getString(R.string.player_error_format), youTubeInitializationResult.toString()),
                Toast.LENGTH_LONG).show();
        // There is no player to show, so the activity closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mYouTubePlayer != null) {
            // Null when initialization never succeeded; the player is released before the
            // activity's own teardown.
            mYouTubePlayer.release();
        }
        super.onDestroy();
    }
}
