package com.prirevio.prototyze.content.utillities;

import android.content.Context;

/**
 * Network state for the content screens; the SDK's NetworkUtils answers.
 */
public class NetworkUtils {

    public static boolean isConnectedToNetwork(Context context) {
        return com.android.mobiefit.sdk.network.NetworkUtils.isConnectedToNetwork(context);
    }
}
