// Stand-in for the device that recorded fitness data; the stand-in history records none.
package com.google.android.gms.fitness.data;

public final class Device {

    private final String mManufacturer;
    private final String mModel;
    private final String mUid;
    private final String mVersion;

    public Device(String manufacturer, String model, String uid, String version) {
        mManufacturer = manufacturer;
        mModel = model;
        mUid = uid;
        mVersion = version;
    }

    public String getManufacturer() {
        return mManufacturer;
    }

    public String getModel() {
        return mModel;
    }

    public String getUid() {
        return mUid;
    }

    public String getVersion() {
        return mVersion;
    }
}
