/*
 * Registers the device for push messages by posting the given token together with details read
 * from the device and app. setFCMToken fills a map from the private helpers below, sends it
 * through MobiefitService on the io scheduler and reports back on the SDK's main-thread scheduler.
 * Success passes an empty string to the callback, whatever the server returns, and errors go
 * through CallbackHelper.handleError. The helpers read Build constants and the context held by
 * MobiefitSDKContract.
 */
package com.android.mobiefit.sdk.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class DeviceManager {

    public static void setFCMToken(final String token, final GenericCallback callback) {
        Map<String, Object> body = new HashMap<>();
        body.put("reg_id", token);
        body.put("device_id", getDeviceId());
        body.put("device_os", "android");
        body.put("device_os_details", getOSDetails());
        body.put("device_type", getDeviceName());
        body.put("app_version", getCurrentVersion());
        body.put("sdk", getSDKApiLevel());
        MobiefitService.instance().setDeviceDetails(body)
            .subscribeOn(Schedulers.io())
            .observeOn(MobiefitSDKContract.instance().mainThread)
            .subscribe(o -> callback.onRequestSuccess(""),
                e -> CallbackHelper.handleError(e, callback));
    }

    /**
     * Reads Settings.Secure.ANDROID_ID through the SDK context's content resolver; unlike
     * getCurrentVersion, it does not check that context for null.
     */
    private static String getDeviceId() {
        return Settings.Secure.getString(
            MobiefitSDKContract.instance().ctx.getContentResolver(),
            Settings.Secure.ANDROID_ID);
    }

    /**
     * The release string is followed by the name and value of each VERSION_CODES constant equal to
     * the running SDK_INT, found by reflection.
     */
    private static String getOSDetails() {
        StringBuilder builder = new StringBuilder();
        builder.append("Android Version ").append(Build.VERSION.RELEASE);

        Field[] fields = Build.VERSION_CODES.class.getFields();
        for (Field field : fields) {
            String fieldName = field.getName();
            int fieldValue = -1;

            try {
                // VERSION_CODES fields are static, so the object argument is ignored; a field that
                // cannot be read as an int stays at -1 and is never matched.
                fieldValue = field.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }

            if (fieldValue == Build.VERSION.SDK_INT) {
                builder.append("Android Name ").append(fieldName).
                    append(" ANDROID API Level ").append(fieldValue);
            }
        }
        return builder.toString();
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The check is case-sensitive and stops the manufacturer from appearing twice: a model "X
        // 1" from manufacturer "X" gives "X 1", while model "Y" gives "X Y".
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Returns the host app's versionName, or an empty string when there is no context or the
     * package lookup throws.
     */
    private static String getCurrentVersion() {
        Context ctx = MobiefitSDKContract.instance().ctx;
        if (ctx != null) {
            try {
                PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
                return pInfo.versionName;

            } catch (PackageManager.NameNotFoundException e) {
                // ignore
            } catch (Exception e) {
                // ignore
            }
        }
        return "";
    }

    private static String getSDKApiLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }


}
