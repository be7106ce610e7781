/*
 * A shared manager for the wearable device calls: connect, disconnect, refresh, the daily summary
 * fetch and the open token request, each sent through MobieFitRequestManager with results returned
 * through the three listener interfaces. Connect and refresh both end by calling getDevicesData,
 * so a successful change or refresh is followed by a fresh device list. The one piece of shared
 * state is callback1, which connect and disconnect invoke on success, so callBackForDravaFenStatus
 * must be called before either. Connect, disconnect, refresh and getDevicesData hide the
 * AppUtilities progress dialog as the first step of their response handlers, whatever the status.
 */
package com.prirevio.prototyze.manager;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.network.MobieFitCacheMaxAge;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.model.ConnectDeviceModel;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.utils.AppUtilities;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnectDeviceManager {

    /**
     * Created lazily by singleton() and kept for the life of the process.
     */
    private static ConnectDeviceManager sSingleton;
    /**
     * Stays null until callBackForDravaFenStatus is called, yet the success paths of connect and
     * disconnect call it without a check.
     */
    private ConnectedAndDisconnectedCallBack callback1;

    /**
     * Synchronized so that two threads racing on the first call still receive the same instance.
     */
    public static synchronized ConnectDeviceManager singleton() {
        if (sSingleton == null) {
            sSingleton = new ConnectDeviceManager();
        }

        return sSingleton;
    }

    /**
     * Replaces any earlier listener, so only the most recent registrant hears connect and
     * disconnect status changes.
     */
    public void callBackForDravaFenStatus(ConnectedAndDisconnectedCallBack callback) {
        this.callback1 = callback;
    }


    //Connect device to mobiefit
    public void connectDeviceToMobiefit(JSONObject obj, final Activity mContext) {
        // The dialog shown here is closed in the response handler whether the call succeeds or
        // fails.
        AppUtilities.showProgressDialog(mContext);
        String URL_ADD_DRAVAFEN_DEVICE = "challenge/wearables/dravafen/connect";
        MobieFitRequestManager.getInstance().startJSONRequest(1,
                URL_ADD_DRAVAFEN_DEVICE, obj, false, MobieFitCacheMaxAge.DAY,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response,
                                                 MobieFitStatusCode statusCode, String message) {
                        AppUtilities.hideProgressDialog();
                        if (statusCode == MobieFitStatusCode.OK) {
                            // The Activity is cast to DevicesDetailsResponseListener here and to
                            // ProfilePresenter.IsGoogleFitConnectionListener below, so it must
                            // implement both or a ClassCastException is thrown on success.
                            DevicesDetailsResponseListener listener = (DevicesDetailsResponseListener) mContext;
                            // The status listener fires before the device list is fetched again,
                            // so at that moment it cannot yet see the new list.
                            ConnectDeviceManager.this.callback1.dravaFenStatusCallback();
                            // Passing true opens a second progress dialog for the follow-up fetch,
                            // because the first one has just been hidden.
                            getDevicesData(mContext, listener,true);

                            ProfilePresenter.singleton().isGoogleFitConnected(mContext,(ProfilePresenter.IsGoogleFitConnectionListener) mContext);

                        } else {

                            // Error message
                            Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_fetch_device_details), Toast.LENGTH_LONG).show();
                        }
                    }
                });
    }

    //Disconnect device from mobiefit
    public void disConnectDeviceFromMobiefit(JSONObject obj, final Activity mContext, final int position, final ArrayList<ConnectDeviceModel> mListData, final DeviceConnectAadDisConnectResponseListener mCallBack,final boolean needRefresh) {

        // position must be a valid index into mListData. When needRefresh is false, success only
        // hides the dialog: the list, the app-wide flags and both callbacks are left untouched.
        AppUtilities.showProgressDialog(mContext);
        String URL_DISCONNECT_DRAVAFEN_DEVICE = "challenge/wearables/dravafen/disconnect";
        MobieFitRequestManager.getInstance().startJSONRequest(1,
                URL_DISCONNECT_DRAVAFEN_DEVICE, obj, false, MobieFitCacheMaxAge.DAY,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response,
                                                 MobieFitStatusCode statusCode, String message) {
                        AppUtilities.hideProgressDialog();
                        if (statusCode == MobieFitStatusCode.OK) {
                            if (!needRefresh){
                                return;
                            }
                            // Changes the caller's own list in place and returns that same list
                            // below, so an out-of-range position throws IndexOutOfBoundsException
                            // here.
                            mListData.get(position).setConnectedStatus(false);
                            // Clears both app-wide connection flags held by MobiefitRun, so other
                            // screens reading them see the device as gone.
                            MobiefitRun.getInstance().setIsFitnessbandConnected(false);
                            MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(false);
                            ConnectDeviceManager.this.callback1.dravaFenStatusCallback();
                            mCallBack.onRequestCompleted(mListData);
                        } else {
                            // Error message
                            if (null != message && !message.equals("")) {
                                // Unlike connect, a failed disconnect shows the server's message,
                                // and only when it is non-empty.
                                Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
    }

    //Fetch device details
    public void getDevicesData(final Activity mContext, final DevicesDetailsResponseListener mCallBack,boolean showProgress) {

        // Unlike the other calls, this one accepts a null Activity; null skips the dialog and the
        // toast. showProgress false lets a caller avoid stacking a second dialog.
        if (mContext != null && showProgress){
            AppUtilities.showProgressDialog(mContext);
        }

        // The header values travel in the JSON argument of startJSONRequest; the token here comes
        // from LocalPreferences, while refreshData reads it from SharedPreferenceManager.
        JSONObject headerObj = new JSONObject();
        try {
            headerObj.put("x-product-name", "firstrun");
            headerObj.put("x-access-token", LocalPreferences
                    .getValue("access_token"));
        } catch (JSONException e) {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were added.
            e.printStackTrace();
        }

        String GET_DEVICES_DETAILS = "challenge/wearables/dravafen/dailySummary";
        MobieFitRequestManager.getInstance().startJSONRequest(0,
                GET_DEVICES_DETAILS, headerObj, false, MobieFitCacheMaxAge.DAY,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject successResponse,
                                                 MobieFitStatusCode statusCode, String message) {
                        // Hidden even when showProgress was false, which closes any dialog still
                        // open from the caller.
                        AppUtilities.hideProgressDialog();
                        Log.i("ConnectDeviceManager", "get devices");
                        if (statusCode == MobieFitStatusCode.OK) {
                            try {
                                // Expects a "data" array and turns each element into a
                                // ConnectDeviceModel in server order. An empty array gives an
                                // empty list with the real OK status, while a missing "data" or a
                                // non-object element jumps to the catch below.
                                JSONArray devicesArray = successResponse.getJSONArray("data");
                                ArrayList<ConnectDeviceModel> mListData = new ArrayList<>();
                                for (int i = 0; i < devicesArray.length(); i++) {
                                    JSONObject obj = devicesArray.getJSONObject(i);
                                    ConnectDeviceModel modelObject = new ConnectDeviceModel(obj);
                                    mListData.add(modelObject);
                                }
                                // The listener is optional; with null, the parsed list is simply
                                // dropped.
                                if (mCallBack != null) {
                                    mCallBack.onRequestCompleted(statusCode.getValue(), mListData,
                                            message);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (mCallBack != null) {
                                    // A parse failure reports GENERAL_ERROR with a null list and
                                    // the message "Exception", so listeners must check for null
                                    // before using the list.
                                    mCallBack.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR
                                                    .getValue(),
                                            null, "Exception");
                                }
                            }


                        } else {
                            if (mContext != null) {
                                if (null != message && !message.equals("")) {
                                    Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
                                }
                            }

                            // Every non-OK status is reported as GENERAL_ERROR rather than the
                            // real code, so the listener cannot tell failure kinds apart.
                            if (mCallBack != null) {
                                mCallBack.onRequestCompleted(MobieFitStatusCode.GENERAL_ERROR
                                        .getValue(), null, "Exception");
                            }
                        }
                    }
                });
    }

    //Refresh device data
    public void refreshData(final Activity mContext, final DevicesDetailsResponseListener mCallBack) {
        // mContext is not null-checked here, and both toasts below use it.
        AppUtilities.showProgressDialog(mContext);
        JSONObject headerObj = new JSONObject();
        try {
            headerObj.put("x-product-name", "firstrun");
            headerObj.put("x-access-token", SharedPreferenceManager.singleton().getString("access_token"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String GET_DEVICES_REFRESH = "challenge/wearables/dravafen/refresh";
        MobieFitRequestManager.getInstance().startJSONRequest(0, GET_DEVICES_REFRESH, headerObj, false, MobieFitCacheMaxAge.DAY, new MobieFitRequestManager.ResponseHandler() {
            @Override
            public void requestCompleted(JSONObject successResponse, MobieFitStatusCode statusCode, String message) {
                AppUtilities.hideProgressDialog();
                if (statusCode == MobieFitStatusCode.OK) {
                    Log.v("ConnectDeviceManager", "STATUS" + message);
                    // The "no new data found" message is matched ignoring case and only adds a
                    // notice; the device list is fetched again either way.
                    if ("no new data found".equalsIgnoreCase(message)) {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.already_updated_msg), Toast.LENGTH_SHORT).show();
                    }
                    // Each successful refresh ends in a full getDevicesData call, which opens its
                    // own dialog.
                    getDevicesData(mContext, mCallBack,true);

                } else {
                    Log.v("ConnectDeviceManager", "ERROR RESPONSE" + message);
                    // Error message
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.unable_fetch_device_details), Toast.LENGTH_LONG).show();
                }
            }
        });
    }


    public interface DevicesDetailsResponseListener {
        /**
         * statusCode is a MobieFitStatusCode value; mListData is null on every failure path and a
         * new list on success.
         */
        public void onRequestCompleted(int statusCode, ArrayList<ConnectDeviceModel> mListData, String StatusMessage);
    }

    public interface DeviceConnectAadDisConnectResponseListener {
        /**
         * Receives the caller's own list after one entry has been marked disconnected.
         */
        public void onRequestCompleted(ArrayList<ConnectDeviceModel> mListData);
    }

    public interface ConnectedAndDisconnectedCallBack {
        /**
         * Carries no data; implementers must re-read any connection state they need.
         */
        public void dravaFenStatusCallback();
    }

    //Dravafen open token
    public void getOpenToken(final Activity activity, final DevicesDetailsResponseListener listener) {

        JSONObject headerObj = new JSONObject();
        try {
            headerObj.put("x-product-name", "firstrun");
            headerObj.put("x-access-token", Session.singleton().getAccessToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Mobiefit API request
        String GET_OPEN_TOKEN = "challenge/wearables/dravafen/opentoken";
        MobieFitRequestManager.getInstance().startJSONRequest(1, GET_OPEN_TOKEN, null, false, MobieFitCacheMaxAge.DAY, new MobieFitRequestManager.ResponseHandler() {
            @Override
            public void requestCompleted(JSONObject successResponse, MobieFitStatusCode statusCode, String message) {
                if (statusCode == MobieFitStatusCode.OK) {
                    // The token is stored only when the message equals "open token fetched",
                    // ignoring case; any other OK message leaves the stored token unchanged.
                    if (message.equalsIgnoreCase("open token fetched")){
                        try {
                            // Stored in a static field on MobiefitRun, visible app-wide; if
                            // "open_token" is missing, the previous value is kept.
                            MobiefitRun.open_token =  successResponse.getString("open_token");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Log.v("ConnectDeviceManager", "OPEN_TOKEN fetched");
                    }

                } else {
                    // Error message
                    Log.v("ConnectDeviceManager", "ERROR MESSAGE" + message + " ERROR CODE" + statusCode);
                }
            }
        });
    }

}
