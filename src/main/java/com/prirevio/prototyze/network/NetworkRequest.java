/*
 * Sends JSON requests through Volley and hands the reply text back to an OnTaskCompleted listener,
 * tagged with a caller-chosen request code. networkCall reads the request description from a JSON
 * object, may show a progress dialog, picks the request type and queues it on one process-wide
 * queue. Volley then calls onResponse or onErrorResponse, and both hide the dialog first. The
 * request code and listener sit in instance fields that these callbacks read when the reply
 * arrives, so each instance should carry one outstanding call at a time.
 */
package com.prirevio.prototyze.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.StrictMode;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.prirevio.prototyze.utils.CommonUtilities;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequest implements Response.ErrorListener, Response.Listener {

    SharedPreferences.Editor prefsEditor;
    private Context mContext = null;
    private int method, requestCode;
    private String url;
    private OnTaskCompleted mTaskCompleted;
    private JSONObject requestObject;
    private boolean progDialogToBeShown;
    private String accessToken;
    private String productName;
    private SharedPreferences mydata;
    private String ISDBFILLED = "ISDBFILLED";
    private String EMPTY_STRING = "";
    private static RequestQueue sQueue;

    /**
     * Synchronized so two first calls cannot build two queues; the application context keeps the
     * queue from holding the activity that first asked for it.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sQueue == null) {
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sQueue;
    }

    public NetworkRequest(Context context) {
        mContext = context;
        // Lifts the StrictMode thread policy for the thread that builds this object, so disk or
        // network work there is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mydata = mContext.getSharedPreferences("mydata", Context.MODE_PRIVATE);
        prefsEditor = mydata.edit();
    }

    public void networkCall(JSONObject jsonObject, OnTaskCompleted listener) {
        try {
            // method, url, requestCode and progDialogToBeShown are required: if any is missing,
            // the getter throws and the catch below only prints it, so no dialog, request or
            // callback follows. The other keys default to null.
            this.method = jsonObject.getInt("method");
            this.url = jsonObject.getString("url");
            this.requestCode = jsonObject.getInt("requestCode");
            this.progDialogToBeShown = jsonObject.getBoolean("progDialogToBeShown");
            this.requestObject = jsonObject.has("requestObject") ? jsonObject.getJSONObject("requestObject") : null;
            this.accessToken = jsonObject.has("accessToken") ? jsonObject.getString("accessToken") : null;
            this.productName = jsonObject.has("x-product-name") ? jsonObject.getString("x-product-name") : null;

            mTaskCompleted = listener;

            // One request queue is shared by all calls.
            RequestQueue queue = getQueue(mContext);
            if (progDialogToBeShown) {
                CommonUtilities.showProgressDialog(mContext);
            }
            // Array replies bypass onResponse, so this listener reports them and closes the dialog
            // itself.
            Response.Listener<JSONArray> arrayResponse = new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    mTaskCompleted.onTaskCompleted(response.toString(), requestCode);
                    CommonUtilities.hideProgressDialog();
                }
            };
            // Each attempt may take 30 seconds before timing out; retry count and backoff
            // multiplier keep Volley's defaults.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
            // A non-empty token selects the custom request, which also gets the product name when
            // one is given. Without a token, request code 3 alone means a JSON array fetch with
            // Volley's default GET, and every other code means a plain object request.
            if (accessToken != null && !accessToken.equalsIgnoreCase("")) {
                JsonObjectRequest req;
                if (productName != null && !productName.equalsIgnoreCase("")) {
                    req = new CustomJSONObjectRequest(accessToken, productName, method, url, requestObject, this, this);
                } else {
                    req = new CustomJSONObjectRequest(accessToken, method, url, requestObject, this, this);
                }
                req.setRetryPolicy(retryPolicy);
                queue.add(req);
            } else if (requestCode == 3) {
                JsonArrayRequest req = new JsonArrayRequest(url, arrayResponse, this);
                req.setRetryPolicy(retryPolicy);
                queue.add(req);
            } else {
                JsonObjectRequest req = new JsonObjectRequest(method, url, requestObject, this, this);
                req.setRetryPolicy(retryPolicy);
                queue.add(req);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(Object response) {
        // Hiding the dialog before parsing closes it even when the body is not a JSON object; in
        // that case the exception is printed and the listener hears nothing. For example,
        // {"logout":false} is passed on, while {"logout":true} is dropped.
        CommonUtilities.hideProgressDialog();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("logout") && jsonObject.getBoolean("logout")) {
                // responses asking for a logout are not passed on
            } else {
                mTaskCompleted.onTaskCompleted(response.toString(), requestCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onErrorResponse(VolleyError error) {
        CommonUtilities.hideProgressDialog();
        mTaskCompleted.onError(error.toString(), requestCode);

        // NoConnectionError is a subclass of NetworkError, so it must be tested before the
        // NetworkError branch to keep its connection message. Timeouts share that message, auth,
        // server and other network errors show none, and anything else gets a generic message plus
        // a verbose log.
        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
            Toast toast = Toast.makeText(mContext, "Check your connection", Toast.LENGTH_LONG);
            toast.show();

        } else if (error instanceof AuthFailureError) {
            // no message shown
        } else if (error instanceof ServerError) {
            // no message shown
        } else if (error instanceof NetworkError) {
            // no message shown
        } else {
            Toast toast = Toast.makeText(mContext, "Please try again later", Toast.LENGTH_LONG);
            toast.show();
            Log.v("ERRORrun", "challenge" + error.getMessage());
        }

    }

}
