/*
 * Header names the SDK sends with requests; the multipart upload here sends the product-name and
 * access-token headers.
 */
package com.android.mobiefit.sdk.network;

/**
 * Consists of supported parameter value.
 *
 */
public class MobieFitRequestParam {

    public static final String PARAM_OS_HEADER = "X-OS-name";
    public static final String PARAM_OS_VERSION_HEADER = "X-OS-Version";
    public static final String PARAM_APP_BUILD_NUMBER_HEADER = "X-App-AppBuildNr";
    public static final String PARAM_APP_NAME = "x-product-name";
    public static final String PARAM_AUTH_TOKEN_HEADER = "x-access-token";

}
