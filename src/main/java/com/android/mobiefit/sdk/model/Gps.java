/*
 * Holds a longitude and latitude as boxed Doubles, each 0.0 unless the two-argument constructor
 * replaces it, possibly with null.
 */
package com.android.mobiefit.sdk.model;

import java.io.Serializable;

public class Gps implements Serializable {

    public  Double longitude = 0.0;
    public Double latitude = 0.0;

    public Gps() {
        super();
    }

    public Gps(Double longitude, Double latitude) {
        this();
        this.longitude = longitude;
        this.latitude = latitude;
    }

}
