/*
 * Holds one connected device's display data, filled from a JSON object or left empty by the
 * no-argument constructor; setConnectedStatus then changes the status in place.
 */
package com.prirevio.prototyze.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnectDeviceModel {

    public String mThumbnailUrl;
    public String mName;
    public boolean mConnectedStatus;
    public String mLatestDate;
    public String mDistance;
    public String mActiveTime;
    public String mactiveCalories;

    /**
     * Missing keys fall back to defaults: status becomes false, and date, distance, active time
     * and calories become the string "0". The thumbnail field copies the name.
     */
    public ConnectDeviceModel(JSONObject responseObject) throws JSONException {
        this.mName = responseObject.optString("source") == null ? "" : responseObject.optString("source");
        this.mConnectedStatus = responseObject.optBoolean("status");
        this.mLatestDate = responseObject.optString("latest_date", "0");
        this.mDistance = responseObject.optString("distance", "0");
        this.mActiveTime = responseObject.optString("active_time", "0");
        this.mactiveCalories = responseObject.optString("active_calories", "0");
        this.mThumbnailUrl = mName;
    }

    public ConnectDeviceModel() {

    }

    public void setConnectedStatus(boolean connectedStatus) {
        mConnectedStatus = connectedStatus;
    }

}
