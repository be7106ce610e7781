/*
 * Static helpers for pop-ups, for linking fitness data sources through the VitaConnect SDK, and
 * for parsing UTC dates. The connect flow starts in showConnectPopup, which asks the user to
 * confirm and asks the server to disconnect any source already flagged connected in the list. It
 * then calls connectToSource, which on success sends the SDK's connect token, together with the
 * saved access token, to ConnectDeviceManager. Connection flags live on the MobiefitRun
 * application instance, and a first-run preference means the connected pop-up appears only once.
 * showNoNetworkDialog posts its work to the main looper, so it can be called from any thread.
 */
package com.prirevio.prototyze.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.manager.ConnectDeviceManager;
import com.prirevio.prototyze.model.ConnectDeviceModel;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.ui.utils.NoNetworkDialog;

import io.dravafen.sdk.VitaConnect;
import io.dravafen.sdk.VitaConnectListener;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    static ConnectDeviceModel connectedDeviceModel=new ConnectDeviceModel();

    /**
     * method to show information pop up
     *
     * @param iToolTipsImg imgage
     * @param iContext activity
     */
    public static void showInfoPopUp(View iToolTipsImg, Activity iContext) {
        PopupWindow popUp = new PopupWindow(iContext);

        LayoutInflater inflater = iContext.getLayoutInflater();

        View view = inflater.inflate(R.layout.popup_info, null);
        popUp.setContentView(view);
        popUp.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popUp.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
            popUp.setOutsideTouchable(true);
        }
        popUp.setFocusable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it on older
        // platform levels.
        popUp.setBackgroundDrawable(new BitmapDrawable());

        // The pop-up is anchored just below the tapped view.
        popUp.showAsDropDown(iToolTipsImg);

    }

    /**
     * Builds a VitaConnect client with the sandbox or live app id, depending on
     * AppUtilities.isDevelopment; both point at the app's server URL. It then starts the SDK
     * connect flow for sourceName. Results arrive on the listener, and position, mCallBack and
     * mListData are only forwarded to sendConnectTokenToServer.
     */
    public static void connectToSource(final Activity mContext, String sourceName, final int position,String orgUserId,final ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener mCallBack,final ArrayList<ConnectDeviceModel> mListData) {

        VitaConnect gFit;
        // Only the development client sets a custom tab color.
        if(AppUtilities.isDevelopment()){
            gFit = new VitaConnect.Builder(mContext,orgUserId,"YOUR_SANDBOX_VITACONNECT_APP_ID")
                    .apiUrl(MobiefitRun.getServerUrlWithoutSlash())
                    .customtabcolor("#0db4b4").build();
        }else{
            gFit = new VitaConnect.Builder(mContext,orgUserId,"YOUR_VITACONNECT_APP_ID")
                    .apiUrl(MobiefitRun.getServerUrlWithoutSlash())
                    .build();
        }
        // The open token the devices screen fetched is kept in the SDK, which sends it with uploads.
        gFit.setOpenToken(MobiefitRun.open_token);

        gFit.connect(sourceName, new VitaConnectListener() {
            @Override
            public void onSuccess(String source, String connectToken) {
                try {
                    // Both flags are set to true first; step tracking is turned back off below for
                    // some sources.
                    MobiefitRun.getInstance().setIsFitnessbandConnected(true);
                    MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(true);
                    Log.d("Utils", "Source " + source);
                    Log.d("Utils", "ConnectToken received");
                    sendConnectTokenToServer(source, connectToken, position, mContext, mCallBack, mListData);
                    // For strava, withings and misfit the band flag stays true but step tracking
                    // is cleared.
                    if (source.equals("strava") || source.equals("withings")|| source.equals("misfit")){
                        MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(false);
                    }
                    // The flag defaults to true, so the first successful connection shows the
                    // pop-up and then stores false; later connections skip it.
                    if (MobiefitRun.getInstance().sharedPreferencesForFirstTime.getBoolean("vetacloudpopup", true)) {
                        // googlefitsdk is shown under the localized phone-fitness label, the same
                        // as changeName does.
                        if (source.equalsIgnoreCase("googlefitsdk")){
                            source = mContext.getResources().getString(R.string.source_phone_fitness);
                        }
                        Utils.showConnectedPopUp(mContext, String.format(mContext.getResources().getString(R.string.device_connected_title), source), String.format(mContext.getResources().getString(R.string.device_connected_desc), source));
                        SharedPreferences.Editor editor = MobiefitRun.getInstance().sharedPreferencesForFirstTime.edit();
                        editor.putBoolean("vetacloudpopup", false);
                        editor.commit();
                    }
                } catch (Exception e) {
                    // Any exception in this block, from the server hand-off or from the pop-up,
                    // ends in this toast; flags already set stay set.
                    Toast.makeText(mContext, "Try again later", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            // Shows the SDK's error message to the user; no connection flags are changed.
            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.i("Utils", "connection failure");
                Log.i("Utils", "errorCode " + errorCode);
                Log.i("Utils", "errorCode " + errorMessage);
                Toast.makeText(mContext, "Error Message :" + errorMessage, Toast.LENGTH_LONG).show();
            }

        });
    }

    /**
     * Builds the request body from the source, the token, a fixed product name and the saved
     * access token, then passes it to ConnectDeviceManager. A JSONException is only logged, and
     * the object is still sent with whatever keys were added.
     */
    private static void sendConnectTokenToServer(String source, String connectToken, int position, final Activity mContext, ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener mCallBack, ArrayList<ConnectDeviceModel> mListData) {
        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("source", source);
            paramObject.put("connect_token", connectToken);
            paramObject.put("x-product-name", "firstrun");
            paramObject.put("x-access-token", SharedPreferenceManager.singleton().getString("access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConnectDeviceManager.singleton().connectDeviceToMobiefit(paramObject, mContext);
    }


    /**
     * The confirm text depends on whether mListData already has a connected source: with none it
     * shows the connect prompt, otherwise the switch prompt naming both sources. On confirm, an
     * existing source is disconnected first, and if Google Fit reports connected its flags are
     * cleared and it is unsubscribed; then the new source is connected.
     */
    public static void showConnectPopup(final Activity mContext, final String mName, final int position, final String mOrgUserId , final ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener mCallBack, final ArrayList<ConnectDeviceModel> mListData) {

        final String dataSource;
        final HashMap<String, String> connectedDevice = getConnectedDevice(mListData);
        final String targetDevice;

        targetDevice = Utils.changeName(mName, mContext);
        if (connectedDevice == null){
            dataSource = String.format(mContext.getResources().getString(R.string.device_connect_confirm), targetDevice);
        } else {
            dataSource = String.format(mContext.getResources().getString(R.string.device_switch_confirm), targetDevice ,  changeName(connectedDevice.get("name"), mContext));
        }

        View promptView = LayoutInflater.from(mContext).inflate(R.layout.dialog_confirm, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptView);

        final TextView negativeBtn = (TextView) promptView.findViewById(R.id.negative_click);
        negativeBtn.setVisibility(View.VISIBLE);
        final TextView positiveBtn = (TextView) promptView.findViewById(R.id.positive_click);
        final TextView titleDialog = (TextView) promptView.findViewById(R.id.title_dialog);
        final TextView descDialog = (TextView) promptView.findViewById(R.id.desc_dialog);

        titleDialog.setText((mContext.getResources().getString(R.string.device_connect_title)));
        descDialog.setText((dataSource));

        // The dialog is shown before the listeners are attached; clicks can only happen after this
        // method returns, so both listeners are in place by then.
        final AlertDialog mydialog = alertDialogBuilder.create();
        mydialog.show();
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mydialog.dismiss();

                if(connectedDevice != null){
                    ProfilePresenter.singleton().isGoogleFitConnected(mContext, new ProfilePresenter.IsGoogleFitConnectionListener() {
                        @Override
                        public void onResponse(boolean isGoogleFitConnected) {
                            if (isGoogleFitConnected){
                                MobiefitRun.getInstance().setIsFitnessbandConnected(false);
                                MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(false);
                                ProfilePresenter.singleton().unSubscribe(mContext);
                            }
                        }
                    });
                    // Uses the list index stored by getConnectedDevice to tell the manager which
                    // row changed.
                    disConnectToSource(mContext, connectedDevice.get("name"), AppUtilities.getIntValue(connectedDevice.get("position")), mListData,mCallBack,false);
                }

                // This runs whether or not a device was disconnected, and it does not wait for the
                // disconnect request or the Google Fit check to finish.
                connectToSource(mContext, mName, position, mOrgUserId,mCallBack,mListData);

            }
        });

        negativeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mydialog.dismiss();

            }
        });

    }

    /**
     * Shows a one-button alert with the given title and text; the button only dismisses it.
     */
    public static void showConnectedPopUp(final Context mContext, String titleDialog, String descDialog) {

        View promptView = LayoutInflater.from(mContext).inflate(R.layout.dialog_alert, null);

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(promptView);

        final TextView positiveBtn = (TextView) promptView.findViewById(R.id.positive_click);
        final TextView titleTextView = (TextView) promptView.findViewById(R.id.title_dialog);
        final TextView descTextView = (TextView) promptView.findViewById(R.id.desc_dialog);

        titleTextView.setText((titleDialog));
        descTextView.setText((descDialog));

        final AlertDialog mydialog = alertDialogBuilder.create();
        mydialog.show();
        positiveBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });
    }

    /**
     * Returns the localized phone-fitness label for googlefitsdk; otherwise it upper-cases only
     * the first character, so abc becomes Abc. An empty string throws, because substring(0, 1)
     * needs at least one character.
     */
    public static String changeName(String source, Activity mContext) {
        String dataSource;
        if (source.equals("googlefitsdk")){
            dataSource = mContext.getResources().getString(R.string.source_phone_fitness);
        } else {

            String firstLetter = source.substring(0, 1).toUpperCase();
            String restLetters = source.substring(1);
            dataSource = firstLetter + restLetters;
        }
        return dataSource;
    }

    /**
     * Builds the same body as the connect path but without a token, then passes it, with the row
     * position, the list, the callback and isRefreshLogin, to ConnectDeviceManager.
     */
    public static void disConnectToSource(Activity activity, String sourceName, int position, ArrayList<ConnectDeviceModel> mListData, ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener mCallBack, boolean isRefreshLogin) {

        JSONObject paramObject = new JSONObject();
        try {
            paramObject.put("source", sourceName);
            paramObject.put("x-product-name", "firstrun");
            paramObject.put("x-access-token", SharedPreferenceManager.singleton().getString("access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConnectDeviceManager.singleton().disConnectDeviceFromMobiefit(paramObject, activity, position, mListData, mCallBack, isRefreshLogin);
    }

    /**
     * Returns the name and list index (as a string) of the first entry flagged connected. If
     * several are flagged, only the first is reported. It returns null for a null or empty list,
     * or when none is connected.
     */
    public static HashMap<String, String> getConnectedDevice(ArrayList<ConnectDeviceModel> mListData) {
        if (mListData == null){
            return null;
        }

        for (int j = 0; j < mListData.size(); j++) {
            if (mListData.get(j).mConnectedStatus) {
                HashMap<String, String> connectedDeviceInfo = new HashMap<>();
                connectedDeviceInfo.put("name",mListData.get(j).mName);
                connectedDeviceInfo.put("position",String.valueOf(j));

                return connectedDeviceInfo;
            }
        }
        return null;
    }

    /**
     * Both patterns are parsed as UTC. A null format selects the default pattern, where 'Z' is a
     * quoted literal, so UTC applies. On failure it retries with an offset pattern where Z reads a
     * value such as +0530, which overrides that zone. Returns null if both patterns fail.
     */
    public static Date getCurrentTimeZoneDateFromUTC(String inputFormatString, String date) {
        String inputFormat = inputFormatString;
        if (inputFormat == null){
            inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
        }
        // Locale.US keeps the parsing of digits and text fields the same whatever the device
        // locale is.
        DateFormat inputDateFormat = new SimpleDateFormat(inputFormat, Locale.US);
        TimeZone tz = TimeZone.getTimeZone("UTC");
        inputDateFormat.setTimeZone(tz);
        try {
            return inputDateFormat.parse(date);
        } catch (ParseException e) {
            // fall back to the offset-based format
            final SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
            formatter1.setTimeZone(tz);
            try {
                return formatter1.parse(date);
            } catch (ParseException e1) {
                return null;
            }
        }
    }

    /**
     * Returns at once for a null or finishing activity. The dialog is built and shown later on the
     * main thread, by which time the activity may have finished; any exception there is caught and
     * only logged.
     */
    public static void showNoNetworkDialog(final Activity activity, final NetworkDialogClickListener listener, final String title, final String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Handler mainHandler = new Handler(activity.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog alertDialog = new NoNetworkDialog.DialogBuilder(activity, listener, title, message).create();
                    alertDialog.show();
                    // The window size is applied after show, once the dialog window exists; width
                    // comes from a dimension resource and height wraps the content.
                    int width = (int) activity.getResources().getDimension(R.dimen.no_network_dialog_width);
                    alertDialog.getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        mainHandler.post(myRunnable);

    }
}
