package com.android.mobiefit.sdk;

/**
 * Per-build settings of the app.
 */
public class BuildConfigValues {

    /** Base URL of the backend, ending with "/"; both the Volley and the Retrofit layer use it. */
    public String mServerUrl;
    /** Product name, sent as header x-product-name. */
    public String mAppName;
    /** Keys for the uploads of AmazonS3Manager. */
    public String mAwsAccessKey;
    public String mAwsSecretKey;
}
