/*
 * Fetches city lists and running-group lists and sends department updates through the service
 * singleton. Each method builds an RxJava chain in which the request runs on the io scheduler. The
 * JSON response is unwrapped from its "data" member and converted with Gson where needed. The
 * result or error is then delivered on MobiefitSDKContract's mainThread scheduler to the caller's
 * GenericCallback.
 */
package com.android.mobiefit.sdk.manager;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.AirtelCityList;
import com.android.mobiefit.sdk.model.AirtelDepartments;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

public class AirtelChallengeManager {

    private static AirtelChallengeManager instance = null;
    /**
     * private constructor
     */
    private AirtelChallengeManager() {

    }

    /**
     * AirtelChallengeManager instance
     *
     * @return the shared AirtelChallengeManager
     */
    public static AirtelChallengeManager getInstance() {
        // Created on first call; the instance holds no state, so all methods can be called on the
        // shared one.
        if (instance == null) {
            instance = new AirtelChallengeManager();
        }
        return instance;
    }

    public void getCityList(Map<String, Object> map, final GenericCallback callback) {

        MobiefitService.instance().getAirtelCityList(map).
                map(userInfo -> {
                    Gson gson = new Gson();
                    // If "data" is not a JSON object, the cast inside getAsJsonObject throws
                    // within map, and RxJava routes that error to CallbackHelper.handleError
                    // instead of the success callback.
                    return gson.fromJson(userInfo.getAsJsonObject().getAsJsonObject("data"),
                            AirtelCityList.class);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(airtelCityList -> {
                            callback.onRequestSuccess(airtelCityList);
                        },
                        throwable -> CallbackHelper.handleError(throwable, callback));
    }


    public void getRunningGroups(Map<String, Object> map, final GenericCallback callback) {

        MobiefitService.instance().getAirtelRunningGroups(map).
                map(userInfo -> {
                    // A TypeToken captures the generic List<AirtelDepartments> type, which a plain
                    // class literal cannot express, so Gson builds a list of AirtelDepartments
                    // rather than raw maps.
                    final Type CHALLENGE_GROUP_LIST_TYPE = new TypeToken<List<AirtelDepartments>>() {
                    }.getType();
                    Gson gson = new Gson();
                    return (List<AirtelDepartments>) gson.fromJson(userInfo.getAsJsonObject().getAsJsonArray("data"), CHALLENGE_GROUP_LIST_TYPE);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(runningGroupsList -> {
                            callback.onRequestSuccess(runningGroupsList);
                        },
                        throwable -> CallbackHelper.handleError(throwable, callback));
    }



    public void updateDepartment(Map<String, Object> map, final GenericCallback callback) {

        // No mapping step here: the raw response object goes to onRequestSuccess unchanged.
        MobiefitService.instance().updateDepartment(map)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(response -> {
                            callback.onRequestSuccess(response);
                        },
                        throwable -> CallbackHelper.handleError(throwable, callback));
    }


}
