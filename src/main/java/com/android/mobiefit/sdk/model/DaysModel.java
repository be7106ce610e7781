/*
 * Carries one day of a schedule (name, level, date text and Date, duration, done flag and
 * shortcode) and makes it Parcelable for passing through Android Parcels. writeToParcel and the
 * Parcel constructor must handle fields in the same order: long id, two strings, two ints, a byte
 * for the flag, the date string, then the serialized Date.
 */
package com.android.mobiefit.sdk.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class DaysModel implements Parcelable {

    public String mDayName;
    public long id;
    public int mLevel;
    public String mDate;
    public int mDuration;
    public boolean mDoneStatus;
    public String mDayShortCode;
    public Date date;


    /**
     * Leaves id at its default 0; the next constructor sets it when an id is known.
     */
    public DaysModel(String dayName, int level, String date, int duration, boolean doneStatus, Date dayDate, String dayShortCode) {
        mDayName = dayName;
        mDayShortCode = dayShortCode;
        mDate = date;
        mLevel = level;
        mDuration = duration;
        mDoneStatus = doneStatus;
        this.date = dayDate;
    }

    public DaysModel(long id, String dayName, int level, String date, int duration, boolean doneStatus, Date dayDate, String dayShortCode) {
        this.id = id;
        mDayName = dayName;
        mDayShortCode = dayShortCode;
        mDate = date;
        mLevel = level;
        mDuration = duration;
        mDoneStatus = doneStatus;
        this.date = dayDate;
    }

    protected DaysModel(Parcel in) {
        id = in.readLong();
        mDayName = in.readString();
        mDayShortCode = in.readString();
        mLevel = in.readInt();
        mDuration = in.readInt();
        // The flag travels as a byte: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero byte reads back as true.
        mDoneStatus = in.readByte() != 0;
        mDate = in.readString();
        // readSerializable returns Object, so this cast restores the Date that writeSerializable
        // stored.
        date = (Date) in.readSerializable();
    }

    public static final Creator<DaysModel> CREATOR = new Creator<DaysModel>() {
        @Override
        public DaysModel createFromParcel(Parcel in) {
            return new DaysModel(in);
        }

        @Override
        public DaysModel[] newArray(int size) {
            return new DaysModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mDayName);
        dest.writeString(mDayShortCode);
        dest.writeInt(mLevel);
        dest.writeInt(mDuration);
        dest.writeByte((byte) (mDoneStatus ? 1 : 0));
        dest.writeString(mDate);
        dest.writeSerializable(date);
    }
}
