/*
 * Builds and immediately enqueues a multipart POST carrying a JSON "meta" field and an optional
 * image part. Construction is the whole job, so a new instance serves each upload and the instance
 * keeps no state. The headers add the product name from the build config and, when a session token
 * exists, the access token. Uploads go onto a static Volley queue kept apart from
 * MobieFitRequestManager's.
 */
package com.android.mobiefit.sdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.common.Session;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MultipartUploadRequestManager {
    /**
     * This queue is separate from the one MobieFitRequestManager uses.
     */
    private static RequestQueue sRequestQueue;

    MultipartUploadRequestManager(Context context, int method, String url,
                                  final JSONObject jsonRequest, String tag, final byte[] imagebyte,
                                  Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        MultipartUploadRequest r = new MultipartUploadRequest(context, Request.Method.POST, jsonRequest, imagebyte, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put(MobieFitRequestParam.PARAM_APP_NAME, MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mAppName);
                // The token header is left out when the session token is null or empty. Volley
                // calls getHeaders when it sends the request, so the token current at that time is
                // used.
                if (!TextUtils.isEmpty(Session.singleton().getAccessToken()))
                    headers.put(MobieFitRequestParam.PARAM_AUTH_TOKEN_HEADER, Session.singleton().getAccessToken());
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> params = new HashMap<String, String>();
                // jsonRequest must be non-null, because it is serialised here when Volley builds
                // the body.
                params.put("meta", jsonRequest.toString());
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Without image bytes the request carries only the meta field; when bytes are
                // present, the part name and file name are fixed.
                if (imagebyte != null) {
                    String fileName = "image_file.jpg";
                    params.put("image_file", new DataPart(fileName, imagebyte));
                }
                return params;
            }
        };
        // Sets a 20 s initial timeout with Volley's default retries and backoff, shorter than the
        // 30 s used by MobieFitRequestManager.
        r.setRetryPolicy(new DefaultRetryPolicy(20 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // All uploads share one queue, created on first use.
        RequestQueue mRequestQueue;
        // Locking on the class stops two concurrent first uploads from each creating a queue.
        synchronized (MultipartUploadRequestManager.class) {
            if (sRequestQueue == null)
                sRequestQueue = Volley.newRequestQueue(MobieFitSdkApplication.singleton().getApplicationContext());
            mRequestQueue = sRequestQueue;
        }
        mRequestQueue.add(r);
    }
}
