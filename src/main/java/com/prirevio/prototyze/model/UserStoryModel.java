/*
 * Carries a user's name, story heading, story text and an int picture value, and can travel
 * through Parcelable: writeToParcel flattens the fields and CREATOR rebuilds them through the
 * Parcel constructor.
 */
package com.prirevio.prototyze.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model class with the user information.
 */
public class UserStoryModel implements Parcelable {

    public String userName;

    public String storyHeader;

    public String storyDesc;

    public int userPic;


    public UserStoryModel(String userName, String storyHeader, String storyDesc, int userPic) {
        this.userName = userName;
        this.storyHeader = storyHeader;
        this.storyDesc = storyDesc;
        this.userPic = userPic;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them (three strings, then the int);
     * changing one order without the other would shift values into the wrong fields.
     */
    protected UserStoryModel(Parcel in) {
        userName = in.readString();
        storyHeader = in.readString();
        storyDesc = in.readString();
        userPic = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(storyHeader);
        dest.writeString(storyDesc);
        dest.writeInt(userPic);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserStoryModel> CREATOR = new Creator<UserStoryModel>() {
        @Override
        public UserStoryModel createFromParcel(Parcel in) {
            return new UserStoryModel(in);
        }

        @Override
        public UserStoryModel[] newArray(int size) {
            return new UserStoryModel[size];
        }
    };
}
