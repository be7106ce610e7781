/*
 * Holds a status code and message pair; toString renders code 404 with message "x" as "404 :: x".
 */
package com.android.mobiefit.sdk.model;

import java.io.Serializable;

@SuppressWarnings("unused")
public class CommonParser implements Serializable {
    public int statusCode;
    public String statusMessage;

    @Override
    public String toString() {
        return statusCode + " :: " + statusMessage;
    }
}
