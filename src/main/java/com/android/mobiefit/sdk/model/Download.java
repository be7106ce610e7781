package com.android.mobiefit.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Progress of a DownloadService download, sent in its "message_progress" broadcasts.
 */
public class Download implements Parcelable {

    /** Percent done, 0 to 100. */
    public int progress;
    /** Bytes written so far. */
    public long currentFileSize;
    /** Size of the file in bytes; -1 while the server has not told it. */
    public long totalFileSize;
    /** Absolute path of the file being written. */
    public String filePath;
    private boolean mComplete;

    public Download() {
    }

    protected Download(Parcel in) {
        progress = in.readInt();
        currentFileSize = in.readLong();
        totalFileSize = in.readLong();
        filePath = in.readString();
        mComplete = in.readByte() != 0;
    }

    public boolean isDownloadComplete() {
        return mComplete;
    }

    public void setDownloadComplete(boolean complete) {
        mComplete = complete;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(progress);
        dest.writeLong(currentFileSize);
        dest.writeLong(totalFileSize);
        dest.writeString(filePath);
        dest.writeByte((byte) (mComplete ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Download> CREATOR = new Creator<Download>() {
        @Override
        public Download createFromParcel(Parcel in) {
            return new Download(in);
        }

        @Override
        public Download[] newArray(int size) {
            return new Download[size];
        }
    };
}
