/*
 * Volley request for a reply that is a JSON array, with the same optional fixed-span caching and
 * the same headers as the JSON object request. The inherited three-argument JsonArrayRequest
 * constructor issues a GET with no body.
 */
package com.android.mobiefit.sdk.network;

import android.text.TextUtils;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.common.Session;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class MobieFitJsonArrayRequest extends JsonArrayRequest {

	private MobieFitCacheMaxAge mCacheMaxAge;
	private boolean mUseCache;


	public MobieFitJsonArrayRequest(String url,
			Listener<JSONArray> listener, ErrorListener errorListener) {

		super(url, listener, errorListener);
	}

	
	
	/**
	 * When enabled, setCacheMaxAge must also be set, since a null age fails in MobieFitCache's
	 * switch.
	 */
	public void setCacheEnable(boolean enable) {

		mUseCache = enable;
	}
	

	public void setCacheMaxAge(MobieFitCacheMaxAge maxAge) {

		mCacheMaxAge = maxAge;
	}


	
	/**
	 * A malformed or non-array body turns into a VolleyError. With caching off, the null cache
	 * entry means Volley keeps nothing.
	 */
	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {

		JSONArray jsonObject;
		String jsonString;

		try {
			
			jsonString = new String(response.data);
			jsonObject = new JSONArray(jsonString);

			if (mUseCache == true) {

				return Response.success(jsonObject,
						MobieFitCache.parseIgnoreCacheHeaders(response,
								mCacheMaxAge));

			} else {
				return Response.success(jsonObject,null);
			}
			
			

		} catch (JSONException e) {
			e.printStackTrace();
			return Response.error(new VolleyError(
					"Error parsing network response"));
		}
	}

	

	/**
	 * Sends the JSON content type and the configured product name on every call, and the token
	 * header only when the session has a non-empty token.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> params = new HashMap<String, String>();
		params.put("Content-Type", "application/json");
		params.put("x-product-name", MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mAppName);
		if(!TextUtils.isEmpty(Session.singleton().getAccessToken())){
			params.put("x-access-token", Session.singleton().getAccessToken());
		}
		return params;
	}
}
