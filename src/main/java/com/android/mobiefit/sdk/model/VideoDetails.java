package com.android.mobiefit.sdk.model;

/**
 * One video of an UploadVideoReqModel, serialised by Gson. No caller sets or reads any of its
 * values yet, so it declares none.
 */
public class VideoDetails {
}
