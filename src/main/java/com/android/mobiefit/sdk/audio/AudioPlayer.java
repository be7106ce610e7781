package com.android.mobiefit.sdk.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.internal.Audio;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.FileSystemUtil;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Plays the queued audio cues of a session one after another.
 *
 * Downloaded audio lives under FileSystemUtil.ASSET_FOLDER + "audio/{language}/{trainer}/", the
 * language and trainer being the stored language_shortcode and trainer_shortcode. A cue's path is
 * relative to that folder and names an ".mp3" file, a file that gets ".mp3" appended, or a folder
 * of clips of which one is picked at random. The audio of a program (a program shortcode,
 * "freerun" or "All") counts as downloaded when its folder {language}/{trainer}/{program}/ holds
 * at least one file.
 *
 * Playback runs on the main thread; cues may be appended from any thread.
 */
public class AudioPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "MbftAudioPlayer";

    private static AudioPlayer sInstance;

    /**
     * Told once the queue has played out (onRequestSuccess with "done").
     */
    public GenericCallback<String> callback;

    private final Queue<Audio> mQueue = new LinkedList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private boolean mPaused;

    public static synchronized AudioPlayer getInstance() {
        if (sInstance == null) {
            sInstance = new AudioPlayer();
        }
        return sInstance;
    }

    private AudioPlayer() {
    }

    /**
     * Whether the audio of a program is on the device for a language and trainer.
     */
    public static boolean isAudioPresent(String programCode, String lang, String trainer) {
        if (isEmpty(programCode) || isEmpty(lang) || isEmpty(trainer)) {
            return false;
        }
        return holdsFile(new File(getAudioFolder(lang, trainer), programCode));
    }

    private static String getAudioFolder(String lang, String trainer) {
        return FileSystemUtil.ASSET_FOLDER + "audio/" + lang + "/" + trainer;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static boolean holdsFile(File folder) {
        File[] children = folder.listFiles();
        if (children == null) {
            return false;
        }
        for (File child : children) {
            if (child.isFile() || holdsFile(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Queues a cue; it plays after those already queued.
     */
    public void append(Audio audio) {
        synchronized (mQueue) {
            mQueue.add(audio);
        }
        mMainHandler.post(this::playNextIfIdle);
    }

    /**
     * Drops the queued cues and the one playing; the callback is told that the queue is done.
     */
    public void flush() {
        synchronized (mQueue) {
            mQueue.clear();
        }
        mMainHandler.post(() -> {
            releasePlayer();
            notifyDone();
        });
    }

    public void pause() {
        mMainHandler.post(() -> {
            mPaused = true;
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        });
    }

    public void resume() {
        mMainHandler.post(() -> {
            mPaused = false;
            if (mPlayer != null) {
                mPlayer.start();
            } else {
                playNextIfIdle();
            }
        });
    }

    /**
     * Ends playback and forgets the queue and the callback.
     */
    public void stop() {
        synchronized (mQueue) {
            mQueue.clear();
        }
        callback = null;
        mMainHandler.post(() -> {
            mPaused = false;
            releasePlayer();
        });
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        releasePlayer();
        playNextIfIdle();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.w(TAG, "Playback error " + what + "/" + extra);
        releasePlayer();
        playNextIfIdle();
        return true;
    }

    /**
     * Starts the next playable cue unless one is playing or playback is paused; with nothing left,
     * tells the callback.
     */
    private void playNextIfIdle() {
        if (mPlayer != null || mPaused) {
            return;
        }
        while (true) {
            Audio audio;
            synchronized (mQueue) {
                audio = mQueue.poll();
            }
            if (audio == null) {
                notifyDone();
                return;
            }
            String file = resolve(audio);
            if (file == null) {
                Log.w(TAG, "No audio file for " + audio.path);
                continue;
            }
            MediaPlayer player = new MediaPlayer();
            try {
                player.setDataSource(file);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.prepare();
                player.start();
                mPlayer = player;
                return;
            } catch (Exception e) {
                Log.w(TAG, "Cannot play " + file, e);
                player.release();
            }
        }
    }

    /**
     * The file to play for a cue, or null when it is not on the device.
     */
    private String resolve(Audio audio) {
        if (audio.path == null) {
            return null;
        }
        String base = getAudioFolder(SharedPreferenceManager.singleton().getString("language_shortcode"),
                SharedPreferenceManager.singleton().getString("trainer_shortcode"));
        File target = new File(base + (audio.path.startsWith("/") ? "" : "/") + audio.path);
        if (target.isFile()) {
            return target.getAbsolutePath();
        }
        File mp3 = new File(target.getPath() + ".mp3");
        if (mp3.isFile()) {
            return mp3.getAbsolutePath();
        }
        if (holdsFile(target)) {
            return FileSystemUtil.getRandomFile(target.getAbsolutePath(), ".mp3");
        }
        return null;
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    private void notifyDone() {
        if (callback != null) {
            callback.onRequestSuccess("done");
        }
    }
}
