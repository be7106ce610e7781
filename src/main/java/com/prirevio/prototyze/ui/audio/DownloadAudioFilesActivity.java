/*
 * Works out which audio set, language and trainer to fetch. If the clips are already there it
 * returns at once; otherwise it downloads the set's archive into the trainer folder, unpacks it on
 * a worker thread and checks again. mDownloadNumber ties each callback to the attempt that started
 * it. Every start, stop and cancel increments it, and the completion, progress and unpack
 * callbacks drop out when their captured number is stale. The result is set to CANCELED at the
 * start of onCreate and changes to OK only in done, so every exit before that reports a cancel.
 */
package com.prirevio.prototyze.ui.audio;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.FileSystemUtil;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityDownloadAudioFilesBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads the coach's audio of a program for the stored language and trainer. Extras: "audio"
 * (an audio set such as "freerun") or "program" (a program shortcode; without either, the active
 * program), and "isFromHome" (a session starts right after). Started for result (requests 221 and
 * 222 from the home screens, 1 from AudioInstructionActivity); RESULT_OK once the audio is on the
 * device, RESULT_CANCELED otherwise.
 *
 * The audio of a set comes as one archive from the server's files, at
 * files/audio/{language}/{trainer}/{set}.zip, fetched through MobieFitRequestManager's file
 * download. Its entries are paths under the folder of that language and trainer
 * (FileSystemUtil.ASSET_FOLDER + "audio/{language}/{trainer}/"), the set's own clips under
 * "{set}/", which is where AudioPlayer.isAudioPresent and the cue paths look.
 */
public class DownloadAudioFilesActivity extends MobieFitSdkBaseActivity implements View.OnClickListener {

    private static final String TAG = "DownloadAudioFiles";

    private ActivityDownloadAudioFilesBinding binding;
    /**
     * Taken from the audio extra, then the program extra, then the stored program; it names both
     * the archive and the clip subfolder.
     */
    private String mAudioSet;
    private String mLanguage;
    private String mTrainer;
    /**
     * Numbers the downloads; the answer of a stopped one no longer matches.
     */
    private int mDownloadNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_download_audio_files);
        // Set first so that back, Cancel, a missing choice or a failed attempt all report
        // RESULT_CANCELED to the caller.
        setResult(RESULT_CANCELED);

        mAudioSet = getIntent().getStringExtra("audio");
        if (TextUtils.isEmpty(mAudioSet)) {
            mAudioSet = getIntent().getStringExtra("program");
        }
        if (TextUtils.isEmpty(mAudioSet)) {
            mAudioSet = SharedPreferenceManager.singleton().getString("program");
        }
        // Language and trainer are read only from preferences, so the caller must store them
        // before starting this screen.
        mLanguage = SharedPreferenceManager.singleton().getString("language_shortcode");
        mTrainer = SharedPreferenceManager.singleton().getString("trainer_shortcode");

        binding.textHeader.setText(getString(getIntent().getBooleanExtra("isFromHome", false)
                ? R.string.download_audio_header_home : R.string.download_audio_header));
        binding.textTitle.setText(getString(R.string.download_audio_title));
        binding.buttonContDownload.setText(getString(R.string.download_audio_continue));
        binding.buttonStopDownload.setText(getString(R.string.download_audio_stop));
        binding.buttonCancel.setText(getString(R.string.download_audio_cancel));
        binding.buttonContDownload.setOnClickListener(this);
        binding.buttonStopDownload.setOnClickListener(this);
        binding.buttonCancel.setOnClickListener(this);

        // A missing choice would put empty segments into the URL and the folder path, so the
        // screen closes with a toast and RESULT_CANCELED instead.
        if (TextUtils.isEmpty(mAudioSet) || TextUtils.isEmpty(mLanguage) || TextUtils.isEmpty(mTrainer)) {
            Toast.makeText(this, getString(R.string.download_audio_missing_choice), Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Audio that is already present counts as success without any network call.
        if (AudioPlayer.isAudioPresent(mAudioSet, mLanguage, mTrainer)) {
            done();
            return;
        }
        startDownload();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_cont_download:
                // Continue starts a new attempt with a new number, so any late answer from an
                // earlier stopped attempt is ignored.
                startDownload();
                break;
            case R.id.button_stop_download:
                // The transfer is not cancelled here. Incrementing the number makes its progress
                // and completion be ignored, and Continue is shown again.
                mDownloadNumber++;
                showStopped();
                break;
            case R.id.button_cancel:
                // Incremented so that a late answer cannot call done or failed while the activity
                // is finishing.
                mDownloadNumber++;
                finish();
                break;
            default:
                break;
        }
    }

    private void startDownload() {
        // Captured by the callbacks below. Example: the first start gives 1, Stop makes it 2 and
        // Continue makes 3, so a late completion of attempt 1 compares 1 with 3 and is dropped.
        final int number = ++mDownloadNumber;
        showProgress(0);
        binding.buttonContDownload.setVisibility(View.GONE);
        binding.buttonStopDownload.setVisibility(View.VISIBLE);

        final File folder = getTrainerFolder();
        // isDirectory is tested first because mkdirs also returns false for a folder that already
        // exists.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            failed(null);
            return;
        }
        // The archive is written into the same folder it is unpacked into, and unpack deletes it
        // afterwards.
        final File archive = new File(folder, mAudioSet + ".zip");
        // Example: language hindi_firstrun, trainer {trainer} and set freerun give the server URL
        // followed by files/audio/hindi_firstrun/{trainer}/freerun.zip.
        String url = MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mServerUrl
                + "files/audio/" + mLanguage + "/" + mTrainer + "/" + mAudioSet + ".zip";

        MobieFitRequestManager.getInstance().downloadFileWithProgressUpdate(url, archive.getAbsolutePath(),
                new MobieFitRequestManager.FileResponseHandler() {
                    @Override
                    public void onRequestCompleted(String filePath, final MobieFitStatusCode statusCode, final String message) {
                        // Posted: the SDK closes the file only after this call returns
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Checked inside the posted run, because Stop, Cancel or a new
                                // attempt can happen between the end of the download and this run.
                                if (number != mDownloadNumber || isFinishing()) {
                                    return;
                                }
                                if (statusCode == MobieFitStatusCode.OK) {
                                    unpack(number, archive, folder);
                                } else {
                                    failed(message);
                                }
                            }
                        });
                    }
                },
                new MobieFitRequestManager.FileProgressUpdateHandler() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        // Progress from stale attempts is ignored, so an old download cannot move
                        // the bar of a newer one.
                        if (number == mDownloadNumber) {
                            showProgress(progress);
                        }
                    }
                });
    }

    /**
     * Unzips the archive into the trainer's folder on a worker thread, then checks the audio.
     */
    private void unpack(final int number, final File archive, final File folder) {
        // Unzipping runs off the main thread; the outcome is posted back with runOnUiThread
        // because it changes views and the activity result.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean unpacked = unzip(archive, folder);
                // The archive is deleted whether or not unzipping worked, so a retry downloads it
                // afresh.
                archive.delete();
                // A clean unzip is not enough: isAudioPresent must also find the clips, so an
                // archive with the wrong contents still counts as a failure.
                final boolean present = unpacked && AudioPlayer.isAudioPresent(mAudioSet, mLanguage, mTrainer);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The same stale check as after the download, since the worker may finish
                        // after Stop or Cancel.
                        if (number != mDownloadNumber || isFinishing()) {
                            return;
                        }
                        if (present) {
                            done();
                        } else {
                            failed(null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Returns false only on an I/O error; skipped entries do not count as a failure.
     */
    private static boolean unzip(File archive, File folder) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(archive))) {
            // The trailing separator makes the prefix test exact. For the folder /a/en, an entry
            // resolving to /a/en2/x does not start with /a/en/ and is skipped.
            String root = folder.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // getNextEntry positions the stream at the start of this entry's data, which copy
                // reads through to the end of the entry.
                File target = new File(folder, entry.getName());
                // Entries may not point outside the folder
                if (!target.getCanonicalPath().startsWith(root)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    // Parent folders are created for each file entry because an archive need not
                    // list its directories before their files.
                    target.getParentFile().mkdirs();
                    copy(zip, target);
                }
            }
            return true;
        } catch (IOException e) {
            Log.e(TAG, "Cannot unpack " + archive, e);
            return false;
        }
    }

    private static void copy(InputStream in, File target) throws IOException {
        // The zip stream returns -1 at the end of the current entry, not of the archive. The try
        // closes only the output, so the zip stream stays open for the next entry.
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    /**
     * Used for the reset to 0 and for each progress update; the bar shows both the fill and the
     * percent text.
     */
    private void showProgress(int percent) {
        binding.progressBar.setProgress(percent);
        binding.progressBar.setText(percent + "%");
    }

    private File getTrainerFolder() {
        // The folder that archive entries are relative to; example: ASSET_FOLDER followed by
        // audio/hindi_firstrun/{trainer}.
        return new File(FileSystemUtil.ASSET_FOLDER + "audio/" + mLanguage + "/" + mTrainer);
    }

    private void done() {
        // The train tab offers the audio row only while audio is missing from now on
        SharedPreferenceManager.singleton().save("is_audio_files_updated", true);
        // The only place RESULT_OK is set; it is reached either from the check in onCreate or
        // after a verified unpack.
        setResult(RESULT_OK);
        finish();
    }

    private void failed(String message) {
        // Shows the server's message when there is one, otherwise a generic text; Continue is then
        // offered for a retry.
        Toast.makeText(this, TextUtils.isEmpty(message) ? getString(R.string.download_audio_failed) : message,
                Toast.LENGTH_LONG).show();
        showStopped();
    }

    private void showStopped() {
        binding.buttonStopDownload.setVisibility(View.GONE);
        binding.buttonContDownload.setVisibility(View.VISIBLE);
    }
}
