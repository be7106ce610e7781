/*
 * Maps numeric status codes to named constants: negative ones are produced locally, and positive
 * ones come from the server's statusCode field.
 */
package com.android.mobiefit.sdk.network;

public enum MobieFitStatusCode {
    //Local status codes
    INVALID_SERVER_RESPONSE(-1),
    SERVER_NOT_REACHABLE(-2),
    GENERAL_AUTH_FAIL(-3),
    GENERAL_FAIL(-4),
    GENERAL_ERROR(-5),
    GENERAL_HTTP(-6),
    GENERAL_NO(-7),
    GENERAL_YES(-8),

    // General status codes.
    OK(200),

    /**
     * This shares 500 with SERVER_ERROR, and valueOf(500) returns this constant because it is
     * declared first.
     */
    DEVICE_ID_MANDATORY(500),

    //Rest api status codes
    ALREADY_EXISTS(403),
    WRONG_PASSWORD(401),
    ACTIVATION_PENDING(400),
    SERVER_ERROR(500),
    FORGOT_EMAIL_FAILED(503);


    private int mValue;

    private MobieFitStatusCode(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Exact matches win first, then ranges apply: 1350 gives GENERAL_AUTH_FAIL, 1450 gives
     * GENERAL_FAIL, and 1400, 0 or any other value gives GENERAL_ERROR.
     */
    public static MobieFitStatusCode valueOf(int value) {
        MobieFitStatusCode[] types = MobieFitStatusCode.values();
        for (MobieFitStatusCode type : types) {
            if (type.getValue() == value) return type;
        }
        if (value >= 1301 && value <= 1399) {
            return GENERAL_AUTH_FAIL;
        } else if (value >= 1401 && value <= 1599) {
            return GENERAL_FAIL;
        } else {
            return GENERAL_ERROR;
        }
    }
}
