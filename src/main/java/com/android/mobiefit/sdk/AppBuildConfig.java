package com.android.mobiefit.sdk;

/**
 * Holds the values the SDK reads as getAppBuildConfig().mBuildConfig.
 */
public class AppBuildConfig {

    public final BuildConfigValues mBuildConfig;

    public AppBuildConfig(BuildConfigValues buildConfig) {
        mBuildConfig = buildConfig;
    }
}
