/*
 * Holds an image path or, when built from a boolean, only a showCamera flag and no path.
 */
package com.prirevio.prototyze.ui.imagepicker.entities;

public class Photo {

    public String path;
    public boolean showCamera = false;

    public Photo(String path) {
        this.path = path;
        this.showCamera = false;
    }

    public Photo(boolean showCamera) {
        this.showCamera = showCamera;
    }


}
