/*
 * Builds, once when the class loads, the single Retrofit-backed implementation of
 * MobiefitServiceDescriptor that callers obtain through instance(). The static block sets up one
 * OkHttp client with 30-second connect, read and write timeouts and the response interceptor, then
 * attaches Gson parsing and RxJava2 Single adapters to it.
 */
package com.android.mobiefit.sdk.network.retrofit;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MobiefitService {

    /**
     * Read from the application singleton only once, when the class loads, so a later change to
     * the configured server URL is not picked up.
     */
    public static final String API_BASE_URL = com.android.mobiefit.sdk.MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mServerUrl;


    private static OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
    private static MobiefitServiceDescriptor builder;

    static {

        httpClient.connectTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.readTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.writeTimeout(30000, TimeUnit.MILLISECONDS);
        httpClient.addInterceptor(new MobiefitResponseInterceptor());

        System.out.println(API_BASE_URL);
        System.out.println(MobiefitSDKContract.instance().appShortcode);

        Retrofit retrofit =
                new Retrofit.Builder()
                        .baseUrl(API_BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .client(httpClient.build())
                        .build();

        builder = retrofit.create(MobiefitServiceDescriptor.class);
    }

    /**
     * Returns the same proxy on every call, because it is assigned only in the static block.
     */
    public static MobiefitServiceDescriptor instance() {
        return builder;
    }
}
