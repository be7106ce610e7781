/*
 * Asks the backend whether a newer build of the host app exists, and routes the answer to a
 * listener registered on the SDK contract. invoke reads the app's version code from the package
 * manager and sends it as app_version. The request runs on the IO scheduler, and the response is
 * delivered on the contract's main-thread scheduler. There, handleUpdate fires exactly one of the
 * three IUpdateChecker callbacks. With no listener set, the response is only logged.
 */
package com.android.mobiefit.sdk.service;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class UpdateChecker {

    private static final String TAG = "UpdateChecker";

    public static void invoke() {
        Log.i(TAG,"Invoked");
        Log.i(TAG,MobiefitSDKContract.instance().ctx.getPackageName());
        Map<String, Object> body = new HashMap<>();
        try {
            Log.i(TAG,Integer.toString(MobiefitSDKContract.instance()
                    .ctx.getPackageManager()
                    .getPackageInfo(MobiefitSDKContract.instance()
                            .ctx.getPackageName(), 0)
                    .versionCode));
            // If the package lookup fails, app_version is left out and the request is still sent
            // with an empty body.
            body.put("app_version", MobiefitSDKContract.instance()
                    .ctx.getPackageManager()
                    .getPackageInfo(MobiefitSDKContract.instance()
                            .ctx.getPackageName(), 0)
                    .versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        Log.i(TAG,body.toString());

        // Request errors are only logged, and no listener callback fires for them.
        MobiefitService.instance()
                .checkVersionUpdate(body)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        response -> handleUpdate(response),
                        error -> Log.e(TAG, error.getMessage(), error)
                );
    }

    private static void handleUpdate(JsonElement response) {
        Log.i(TAG,"Success");
        Log.i(TAG,response.toString());

        JsonObject json = response.getAsJsonObject();

        boolean isUpdateAvailable = GSONUtility.getBooleanSafe(json, "update_available");
        boolean isUpdateMandatory = GSONUtility.getBooleanSafe(json, "mandatory");

        // mandatory is consulted only when update_available is true, so {update_available: false,
        // mandatory: true} still ends in onNoUpdate.
        if(isUpdateAvailable) {
            if(isUpdateMandatory) {
                Log.i(TAG,"Invoke mandatory");
                if (MobiefitSDKContract.instance().updateChecker != null) {
                    MobiefitSDKContract.instance().updateChecker.onMandatoryUpdate();
                }
            } else {
                Log.i(TAG,"Invoke soft");
                if (MobiefitSDKContract.instance().updateChecker != null) {
                    MobiefitSDKContract.instance().updateChecker.onSoftUpdate();
                }
            }
        } else {
            Log.i(TAG,"Invoke none");
            if (MobiefitSDKContract.instance().updateChecker != null) {
                MobiefitSDKContract.instance().updateChecker.onNoUpdate();
            }
        }
    }
}
