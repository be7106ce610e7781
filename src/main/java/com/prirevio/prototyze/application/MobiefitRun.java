package com.prirevio.prototyze.application;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.LruCache;

import com.android.mobiefit.sdk.AppBuildConfig;
import com.android.mobiefit.sdk.AppDelegate;
import com.android.mobiefit.sdk.BuildConfigValues;
import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.fcm.FCMHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The app's Application: it hands the SDK what it reads (context, app short code, main thread,
 * push helper, server address and product name) and keeps the little process-wide state the
 * screens share (current activity, last location, connected devices).
 */
public class MobiefitRun extends MobieFitSdkApplication {

    private static final String TAG = "MobiefitRun";

    /**
     * The app's short code, also sent to the backend as the product name.
     */
    public static final String APP_SHORTCODE = "firstrun";

    /**
     * System property that overrides the server address of res/values/config.xml.
     */
    public static final String SERVER_URL_PROPERTY = "server.url";

    /**
     * Meters a map marker is moved by so it does not hide the runner's own dot.
     */
    private static final int MAP_MARKER_OFFSET_IN_METERS = 10;

    public static MobiefitRun mInstance;

    /**
     * Choices of the questionary, kept until it uploads them.
     */
    public static String selectedGender;
    public static String user_dob;

    /**
     * Token of the wearables service, fetched by ConnectDeviceManager.getOpenToken.
     */
    public static String open_token;

    /**
     * One-time flags ("shown once" popups), in the preference file "first_time".
     */
    public SharedPreferences sharedPreferencesForFirstTime;

    private AppDelegate mAppDelegate;
    private Activity mCurrentActivity;
    private Location mLastLocation;
    private boolean mIsFitnessbandConnected;
    private boolean mIsStepTrackingDeviceConnected;
    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private GoogleApiClient mGoogleApiClient;

    public static MobiefitRun getInstance() {
        return mInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        sharedPreferencesForFirstTime = getSharedPreferences("first_time", Context.MODE_PRIVATE);

        BuildConfigValues values = new BuildConfigValues();
        values.mServerUrl = getServerUrl(this);
        values.mAppName = APP_SHORTCODE;
        values.mAwsAccessKey = "";
        values.mAwsSecretKey = "";
        mAppDelegate = new AppDelegate(new AppBuildConfig(values), readAppVersion());

        MobiefitSDKContract contract = MobiefitSDKContract.instance();
        contract.ctx = getApplicationContext();
        contract.appShortcode = APP_SHORTCODE;
        contract.mainThread = AndroidSchedulers.mainThread();
        contract.ifcmHelper = FCMHelper.instance;
    }

    @Override
    public AppDelegate getAppDelegate() {
        return mAppDelegate;
    }

    /**
     * The backend's base address, ending with "/": the system property server.url when set,
     * otherwise the string resource server_url.
     */
    public static String getServerUrl(Context context) {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (url == null || url.trim().isEmpty()) {
            url = context.getString(R.string.server_url);
        }
        url = url.trim();
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The same address without the trailing "/", the form the wearables API takes.
     */
    public static String getServerUrlWithoutSlash() {
        String url = getServerUrl(mInstance);
        return url.substring(0, url.length() - 1);
    }

    /**
     * The manifest's versionName, e.g. "1.0", as the device record reports it.
     */
    private String readAppVersion() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName != null ? info.versionName : String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "no package info", e);
            return "";
        }
    }

    public Activity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        mCurrentActivity = activity;
    }

    public Location getLastLocation() {
        return mLastLocation;
    }

    public void setLastLocation(Location location) {
        mLastLocation = location;
    }

    public boolean getIsFitnessbandConnected() {
        return mIsFitnessbandConnected;
    }

    public void setIsFitnessbandConnected(boolean connected) {
        mIsFitnessbandConnected = connected;
    }

    public boolean getIsStepTrackingDeviceConnected() {
        return mIsStepTrackingDeviceConnected;
    }

    public void setIsStepTrackingDeviceConnected(boolean connected) {
        mIsStepTrackingDeviceConnected = connected;
    }

    public int getMapMarkerOffsetInMeters() {
        return MAP_MARKER_OFFSET_IN_METERS;
    }

    /**
     * Volley image loader with a small in-memory cache (about 20 bitmaps), made on first use.
     */
    public synchronized ImageLoader getImageLoader() {
        if (mImageLoader == null) {
            if (mRequestQueue == null) {
                mRequestQueue = Volley.newRequestQueue(getApplicationContext());
            }
            mImageLoader = new ImageLoader(mRequestQueue, new ImageLoader.ImageCache() {
                private final LruCache<String, Bitmap> mCache = new LruCache<>(20);

                @Override
                public Bitmap getBitmap(String url) {
                    return mCache.get(url);
                }

                @Override
                public void putBitmap(String url, Bitmap bitmap) {
                    mCache.put(url, bitmap);
                }
            });
        }
        return mImageLoader;
    }

    /**
     * Connects the location API client once; later calls reuse the connected client.
     */
    public synchronized void connectGoogleApiClient() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(@Nullable Bundle bundle) {
                            Log.d(TAG, "location client connected");
                        }

                        @Override
                        public void onConnectionSuspended(int cause) {
                            Log.d(TAG, "location client suspended: " + cause);
                        }
                    })
                    .build();
        }
        if (!mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }
}
