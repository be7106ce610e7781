package com.android.mobiefit.sdk;

/**
 * The app's build settings and version, as handed to the SDK by MobieFitSdkApplication.
 */
public class AppDelegate {

    private final AppBuildConfig mAppBuildConfig;
    private final String mAppVersion;

    public AppDelegate(AppBuildConfig appBuildConfig, String appVersion) {
        mAppBuildConfig = appBuildConfig;
        mAppVersion = appVersion;
    }

    public AppBuildConfig getAppBuildConfig() {
        return mAppBuildConfig;
    }

    public String getAppVersion() {
        return mAppVersion;
    }
}
