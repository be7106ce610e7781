/*
 * Sends lifestyle questionnaire data and reads user account details from the backend, returning
 * results through listener or callback objects. The questionnaire update first rewrites the JSON
 * body in place. It then sends the body with optional image bytes as a multipart request and maps
 * the reply onto a CommonParser. The other calls subscribe to service observables on the io
 * scheduler, deliver on the SDK's main-thread scheduler, and map a nested JSON object with Gson. A
 * single shared instance is created lazily under the class lock.
 */
package com.android.mobiefit.sdk.manager;

import android.content.Context;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.model.CommonParser;
import com.android.mobiefit.sdk.model.UserCorporateCheckModel;
import com.android.mobiefit.sdk.model.UserDetails;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.utils.BadDataUtility;
import com.android.mobiefit.sdk.utils.DataTypeParseUtil;
import com.google.gson.Gson;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LifeStyleManager {

    /**
     * Filled on the first call to singleton(); the synchronized accessor makes concurrent first
     * callers share one instance.
     */
    private static LifeStyleManager sSingleton = null;

    public static synchronized LifeStyleManager singleton() {
        if (null == sSingleton) {
            sSingleton = new LifeStyleManager();
        }
        return sSingleton;
    }

    /**
     * postData is changed in place before sending. If cleaning throws, the listener gets
     * GENERAL_ERROR with the generic message and no request is made.
     */
    public void updateQuestionaryData(final Context context,
                                      byte[] profileImage, JSONObject postData,
                                      final LifeStyleResponseListener listener) {
        try {

            cleanJSONBody(postData);

        } catch (Exception e) {
            listener.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, CallbackHelper.GENERIC_ERROR_MESSAGE);
            return;
        }

        // Posts the cleaned body and image bytes to the user/lifestyle/ path; the outcome arrives
        // later in requestCompleted.
        MobieFitRequestManager.getInstance().startMultipartRequest(
                context,
                1,
                "user/lifestyle/",
                postData,
                null,
                profileImage,
                false,
                null,
                new MobieFitRequestManager.ResponseHandler() {

                    @Override
                    public void requestCompleted(JSONObject response,
                                                 MobieFitStatusCode responseCode,
                                                 String message) {
                        Log.e("Response:", "_lifeStyleResponseListener: " + response);
                        // Any non-OK status is reported as GENERAL_ERROR with a null parser, and
                        // the message passed in is replaced by "Exception".
                        if (responseCode != MobieFitStatusCode.OK) {
                            listener.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, "Exception");
                        } else {
                            if (response != null && !response.equals("null")
                                    && !response.equals("")) {
                                try {
                                    // Gson maps the response text onto CommonParser. On success
                                    // the listener receives the real status value and message; a
                                    // mapping failure falls to the catch and is reported as
                                    // GENERAL_ERROR.
                                    CommonParser commonParser =
                                            new Gson().fromJson(response.toString(), CommonParser.class);
                                    listener.onRequestCompleted(responseCode.getValue(), commonParser, message);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    listener.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, CallbackHelper.GENERIC_ERROR_MESSAGE);
                                }

                            }
                        }

                    }

                });
    }

    // Normalises numeric, date and location fields before the body is sent.
    private void cleanJSONBody(JSONObject postData) throws JSONException {
        if (postData == null)
            return;
        // All six values are read as strings before any put, and optString gives an empty string
        // for an absent key.
        String height = postData.optString("height");
        String weight = postData.optString("weight");
        String dateOfBirth = postData.optString("birthDate");
        String city = postData.optString("city");
        String state = postData.optString("state");
        String country = postData.optString("country");

        if (height != null)
            postData.put("height", DataTypeParseUtil.toDouble(height));

        if (weight != null)
            postData.put("weight", DataTypeParseUtil.toDouble(weight));

        // birthDate is replaced by the UTC date string that DataTypeParseUtil builds from the
        // original text.
        if (dateOfBirth != null)
            postData.put("birthDate",
                    DataTypeParseUtil.toUTCDateString(dateOfBirth));

        // The three location fields are rewritten from the values read above, not from earlier
        // puts, so each BadDataUtility getter sees the original city, state and country.
        if (city != null){
            postData.put("country", BadDataUtility.getCountry(city, state, country));
            postData.put("state", BadDataUtility.getState(city, state, country));
            postData.put("city", BadDataUtility.getCity(city, state, country));
        }
    }


    /**
     * Runs the request on an io thread and calls back on the main-thread scheduler. The response's
     * "data" object is mapped to UserDetails; a null mapping sends an empty UserDetails, and
     * otherwise the result of clean() is sent. Errors go to CallbackHelper.handleError.
     */
    public void getUserDetails(final GenericCallback callback) {
        MobiefitService.instance().getUserDetails()
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(
                        userDetails -> {
                            UserDetails details = new Gson().fromJson(userDetails.getAsJsonObject().getAsJsonObject("data"),
                                    UserDetails.class);
                            callback.onRequestSuccess(details == null ? new UserDetails() :
                                    new Gson().fromJson(userDetails.getAsJsonObject().getAsJsonObject("data"),
                                            UserDetails.class).clean());
                        },
                        throwable -> CallbackHelper.handleError(throwable, callback)
                );
    }

    /**
     * The "result" object of the response is mapped to UserCorporateCheckModel and passed to the
     * callback without further checks; errors go to CallbackHelper.handleError.
     */
    public void checkForCorporateConnection(final GenericCallback callback) {
        MobiefitService.instance().checkForCorporateConnection()
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(resultObject -> {
                            UserCorporateCheckModel model =
                                    new Gson().fromJson(resultObject.getAsJsonObject()
                                                    .getAsJsonObject("result"),
                                            UserCorporateCheckModel.class);
                            callback.onRequestSuccess(model);
                        },
                        throwable -> CallbackHelper.handleError(throwable, callback));
    }

    /**
     * No result reaches the caller: success and failure are only logged. String.valueOf turns a
     * null error message into "null" text for the log call.
     */
    public void setSharedPreference(Map<String, Object> map) {
        MobiefitService.instance().setSharedPreference(map)
                .subscribeOn(Schedulers.io())
                .observeOn(MobiefitSDKContract.instance().mainThread)
                .subscribe(data -> {
                            Log.i("data", "Set SharedPreference Success");
                        },
                        error -> Log.i("err", String.valueOf(error.getMessage())));
    }

    /**
     * statusCode carries a MobieFitStatusCode value. The commonParser argument is non-null only
     * when the reply was mapped successfully.
     */
    public interface LifeStyleResponseListener {
        public void onRequestCompleted(int statusCode, CommonParser commonParser,
                                       String errorMessage);
    }

}
