/*
 * Sends a department lookup for a user's email through the shared MobieFitRequestManager and
 * passes a successful JSON response, unparsed, to the given sendDepartmentList callback. On any
 * other status it only shows the server's message as a toast, using the Activity given to the
 * constructor as the Context.
 */
package com.prirevio.prototyze.manager;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.mobiefit.sdk.network.MobieFitCacheMaxAge;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.prirevio.prototyze.ui.auth.sendDepartmentList;

import org.json.JSONObject;

public class AuthNetworkManager {

    private String URL_DEPARTMENT_FETCHING = "user/corporate/getdepartments_v2";
    private String TAG = "AuthManager";
    private Context context;

    /**
     * The Activity is kept as the Context for error toasts and stays referenced for as long as
     * this manager does.
     */
    public AuthNetworkManager(Activity strtype){
        context = strtype;
    }
    public void getDepartmentForUserMail(JSONObject object, final sendDepartmentList departmentList) {
        // Mobiefit API request (POST)

        MobieFitRequestManager.getInstance().startJSONRequest(1, URL_DEPARTMENT_FETCHING, object, false, MobieFitCacheMaxAge.DAY, new MobieFitRequestManager.ResponseHandler() {
            @Override
            public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String message) {
                // Only an OK status reaches departmentList, so a failed lookup gives the caller no
                // callback at all.
                if (statusCode == MobieFitStatusCode.OK) {
                    Log.v(TAG , "STATUS" + message);
                    Log.v(TAG , "RESPONSE" + response.toString());
                    departmentList.getDepartmentList(response);
                } else {
                    // Error message
                    if (null != message && !message.equals("")) {
                        // A null or empty message skips the toast, so such failures are silent to
                        // the user.
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }
}
