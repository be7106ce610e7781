/*
 * Describes one JSON API call (a URL, a Volley method code and an optional body string) together
 * with its cache settings, and turns it into a Volley request. Callers build it through a
 * constructor, may set the body and cache options, and then call startRequest. startRequest reads
 * those fields at that moment and wraps the caller's ResponseHandler in Volley success and error
 * listeners.
 */
package com.android.mobiefit.sdk.network;

import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

public class MobieFitRequest {
    // Class Constants
	private static final String TAG = "MobieFitRequest";

    // Member Fields
	protected String mRequestUrlPath;
	protected String mJSONBody;
	protected int mReqType;
    protected String mCacheModelName;
    protected String mCacheRequestSignature;
    protected MobieFitCacheMaxAge mCacheMaxAge;
    protected boolean mUseCache;
    protected boolean mIsMultiPart;
    protected boolean mLogRequest;

    // Constructors
	public MobieFitRequest(String requestUrlPath, int reqType){
		init(requestUrlPath, reqType, null);
	}

    public MobieFitRequest(String requestUrlPath, int reqType,
			String postJSONString){
		init(requestUrlPath, reqType, postJSONString);
	}

    public MobieFitRequest(Uri requestUri, int reqType) {
        // Relative and absolute URIs alike are passed on as their full string form.
        String urlPath = requestUri.isAbsolute() ? requestUri.toString() : requestUri.toString();
        init(urlPath, reqType, null);
    }

    // Protected Constructor
	protected MobieFitRequest() {

	}

    // Private Methods
	private void init(String requestUrlPath, int reqType,
			String postJSONString){
		this.mRequestUrlPath = requestUrlPath;
		this.mReqType = reqType;
		this.mJSONBody = postJSONString;
	}

    // Public Methods
    public void addJSONStringBody(String jsonBody) {
        this.mJSONBody = jsonBody;
    }

    /**
     * Cache options are read only when startRequest runs, so set them before calling it.
     */
    public void setUseCache(boolean useCache) {
        this.mUseCache = useCache;
    }

    public void setCacheMaxAge(MobieFitCacheMaxAge maxAge) {
        this.mCacheMaxAge = maxAge;
    }

    /**
     * Builds the request but does not enqueue it. The caller must add the returned object to a
     * Volley queue, for example through MobieFitRequestManager.addRequestToQueue, before any
     * callback fires.
     */
    public Request startRequest(final ResponseHandler _handler) {
        MobieFitJSONRequest jsonRequest = new MobieFitJSONRequest(mReqType, mRequestUrlPath, mJSONBody, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                JSONObject jsonObject = (JSONObject) response;
                if (jsonObject == null) {
                    // If response is null then don't send the response back
                    return;
                }
                int status = jsonObject.optInt("statusCode");
                String msg = jsonObject.optString("statusMessage");
                Log.d(TAG, "ERROR" + jsonObject.toString());
                // A statusCode of 200 reports OK. Any other value goes through
                // MobieFitStatusCode.valueOf, including a missing field, which optInt reads as 0
                // and which becomes GENERAL_ERROR.
                if (status == MobieFitStatusCode.OK.getValue()) {
                    _handler.requestCompleted(jsonObject, MobieFitStatusCode.OK, msg);
                } else {
                    MobieFitStatusCode statusCode = MobieFitStatusCode.valueOf(status);
                    _handler.requestCompleted(jsonObject, statusCode, msg);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, String.valueOf(error.getMessage()));
                // Transport failures reach the handler with no JSON and an empty message.
                _handler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, "");
            }
        });

        jsonRequest.setCacheEnable(mUseCache);
        jsonRequest.setCacheMaxAge(mCacheMaxAge);
        return jsonRequest;
    }

    // Public Interface
	public interface ResponseHandler {
		/**
		 * This is a separate type from MobieFitRequestManager.ResponseHandler despite the same
		 * shape, so an implementation of one cannot be passed where the other is expected.
		 */
		public void requestCompleted(JSONObject responseJson, MobieFitStatusCode mobieFitStatusCode, String message);
	}

    public interface SimpleResponseHandler {
        public void requestCompleted(MobieFitStatusCode mobieFitStatusCode, String message);
    }
}
