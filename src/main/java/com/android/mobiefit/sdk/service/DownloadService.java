package com.android.mobiefit.sdk.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.URLUtil;

import com.android.mobiefit.sdk.model.Download;
import com.android.mobiefit.sdk.utils.FileSystemUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file, one request at a time. Extras: "url" (scheme://host[:port]/), "path" (the path on
 * that host, without the leading "/") and "destDir" (a folder under FileSystemUtil.ASSET_FOLDER).
 * The file keeps the name URLUtil.guessFileName gives for the full URL. Progress goes out as the
 * local broadcast "message_progress" with the Parcelable extra "download" (a Download); the file
 * appears under its name only once it is complete.
 */
public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";
    private static final String ACTION_PROGRESS = "message_progress";

    public DownloadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url") + intent.getStringExtra("path");
        File folder = new File(FileSystemUtil.ASSET_FOLDER + intent.getStringExtra("destDir"));
        File target = new File(folder, URLUtil.guessFileName(url, null, null));
        try {
            download(url, folder, target);
        } catch (IOException e) {
            Log.e(TAG, "Download of " + url + " failed", e);
        }
    }

    private void download(String url, File folder, File target) throws IOException {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Cannot create " + folder);
        }
        File partial = new File(folder, target.getName() + ".part");
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(30000);
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            Download download = new Download();
            download.filePath = target.getAbsolutePath();
            download.totalFileSize = connection.getContentLength();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    download.currentFileSize += read;
                    if (download.totalFileSize > 0) {
                        int progress = (int) (download.currentFileSize * 100 / download.totalFileSize);
                        if (progress != download.progress) {
                            download.progress = progress;
                            send(download);
                        }
                    }
                }
            }
            if (!partial.renameTo(target)) {
                throw new IOException("Cannot move " + partial + " to " + target);
            }
            download.progress = 100;
            download.setDownloadComplete(true);
            send(download);
        } finally {
            connection.disconnect();
            partial.delete();
        }
    }

    private void send(Download download) {
        // A local broadcast hands on the object itself, and it arrives later on the main thread:
        // each one carries its own copy of the progress so far.
        Parcel parcel = Parcel.obtain();
        download.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Download copy = Download.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        Intent intent = new Intent(ACTION_PROGRESS);
        intent.putExtra("download", copy);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
