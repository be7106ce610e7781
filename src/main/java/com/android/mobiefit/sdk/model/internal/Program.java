/*
 * Holds a training program's metadata and its list of levels, built from either a ContentValues
 * row or a Parcel. writeToParcel and the Parcel constructor must write and read the same fields in
 * the same order, and CREATOR connects them for Android's Parcelable machinery. The level list is
 * nested in the parcel through ProgramLevel's own format.
 */
package com.android.mobiefit.sdk.model.internal;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.android.mobiefit.sdk.utils.ContentValuesUtility;

import java.util.ArrayList;
import java.util.List;

public class Program implements Parcelable {
    public List<ProgramLevel> programLevels;
    public String name;
    public long id;
    public String shortcode;
    public Integer sessionsTotal;//initialized in constructor
    public String minutesPerSession;
    public String caloriesPerSession;

    public String bannerImageUrl;
    public String bannerImageUrlV2;
    public String programIntensity;

    public boolean paid;



    /**
     * Each key ("_id", "sessions_total" and so on) must match a column name in the supplied map.
     * The whole map is also printed to standard output, and programLevels starts empty.
     */
    public Program(ContentValues map) {
        System.out.println("Program Map :: " + map.toString());
        this.name = ContentValuesUtility.getStringSafe(map,"name");
        this.id = ContentValuesUtility.getLongSafe(map,"_id");
        this.shortcode = ContentValuesUtility.getStringSafe(map,"shortcode");
        this.sessionsTotal = ContentValuesUtility.getIntegerSafe(map,"sessions_total");
        this.minutesPerSession = ContentValuesUtility.getStringSafe(map,"body_minutes_per_session");
        this.caloriesPerSession = ContentValuesUtility.getStringSafe(map,"body_calories_per_session");
        this.programLevels = new ArrayList<>();

        this.bannerImageUrl = ContentValuesUtility.getStringSafe(map,"banner_image_url");
        this.bannerImageUrlV2 = ContentValuesUtility.getStringSafe(map,"banner_image_url_v2");
        this.programIntensity = ContentValuesUtility.getStringSafe(map,"program_intensity");
        this.paid = ContentValuesUtility.getBooleanSafe(map, "paid");
    }

    protected Program(Parcel in) {
        programLevels = in.createTypedArrayList(ProgramLevel.CREATOR);
        name = in.readString();
        id = in.readLong();
        shortcode = in.readString();
        // A leading byte records whether sessionsTotal was null: 0 means null and no int follows,
        // and any other value means an int follows, as writeToParcel writes it.
        if (in.readByte() == 0) {
            sessionsTotal = null;
        } else {
            sessionsTotal = in.readInt();
        }
        minutesPerSession = in.readString();
        caloriesPerSession = in.readString();

        bannerImageUrl = in.readString();
        bannerImageUrlV2 = in.readString();
        programIntensity = in.readString();

        // Any nonzero byte reads back as true, and writeToParcel writes only 0x00 or 0x01.
        paid = in.readByte() != 0x00;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each level is written by its own writeToParcel, and the Parcel constructor rebuilds the
        // list with ProgramLevel.CREATOR from this same position.
        dest.writeTypedList(programLevels);
        dest.writeString(name);
        dest.writeLong(id);
        dest.writeString(shortcode);
        if (sessionsTotal == null) {
            dest.writeByte((byte) 0x00);
        } else {
            dest.writeByte((byte) 0x01);
            dest.writeInt(sessionsTotal);
        }
        dest.writeString(minutesPerSession);
        dest.writeString(caloriesPerSession);

        dest.writeString(bannerImageUrl);
        dest.writeString(bannerImageUrlV2);
        dest.writeString(programIntensity);

        dest.writeByte((byte) (paid ? 0x01 : 0x00));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Program> CREATOR = new Parcelable.Creator<Program>() {
        @Override
        public Program createFromParcel(Parcel in) {
            return new Program(in);
        }

        @Override
        public Program[] newArray(int size) {
            return new Program[size];
        }
    };

    /**
     * Prints only name, id and shortcode, not the levels, so ProgramLevel.toString can include its
     * program without looping back into the levels.
     */
    @Override
    public String toString() {
        return "Program : " + "\n\t" + "name : " + name + "\n\t" +
                "id : " + id + "\n\t" +
                "shortcode : " + shortcode + "\n\t";
    }
}
