/*
 * Parcelable title, description and image resource id for one carousel slide, so a slide can
 * travel in a fragment's argument bundle.
 */
package com.prirevio.prototyze.ui.loginCarousel;

import android.os.Parcel;
import android.os.Parcelable;

public class CarouselContentModel implements Parcelable {
    private int imageResourceId;
    private String titletext;
    private String titleDesc;


    public CarouselContentModel(String titletext, String titleDesc) {
        this.imageResourceId = imageResourceId;
        this.titletext = titletext;
        this.titleDesc = titleDesc;
    }

    /**
     * Reads fields in the same order writeToParcel writes them: the int first, then title, then
     * description; changing one order without the other corrupts the data.
     */
    protected CarouselContentModel(Parcel in) {
        imageResourceId = in.readInt();
        titletext = in.readString();
        titleDesc = in.readString();
    }

    /**
     * Required by the Parcelable contract; Bundle.getParcelable uses it to rebuild instances.
     */
    public static final Creator<CarouselContentModel> CREATOR = new Creator<CarouselContentModel>() {
        @Override
        public CarouselContentModel createFromParcel(Parcel in) {
            return new CarouselContentModel(in);
        }

        @Override
        public CarouselContentModel[] newArray(int size) {
            return new CarouselContentModel[size];
        }
    };

    public int getImageResourceId() {
        return imageResourceId;
    }

    public String getTitletext() {
        return titletext;
    }

    public String getTitleDesc() {
        return titleDesc;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(imageResourceId);
        dest.writeString(titletext);
        dest.writeString(titleDesc);
    }

}
