/*
 * Volley request that sends a JSON string body and parses the reply into a JSONObject, adding
 * product-name and access-token headers. Caching is opt-in: with setCacheEnable(true), the reply
 * is cached for the span chosen through setCacheMaxAge, ignoring server cache headers. That path
 * needs setCacheMaxAge called first, because a null age fails in MobieFitCache's switch.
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
import com.android.volley.toolbox.JsonRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MobieFitJSONRequest extends JsonRequest {

	private MobieFitCacheMaxAge mCacheMaxAge;
	private boolean mUseCache;

	public MobieFitJSONRequest(int method, String url, String data,
			Listener listener, ErrorListener errorListener) {

		super(method, url, data, listener, errorListener);
	}

	
	@Override
	public int compareTo(Object another) {
		
		return 0;
	}
	
	
	public void setCacheEnable(boolean enable) {

		mUseCache = enable;
	}
	

	public void setCacheMaxAge(MobieFitCacheMaxAge maxAge) {

		mCacheMaxAge = maxAge;
	}

	/**
	 * A body that is not a JSON object becomes a VolleyError; other exceptions are not caught
	 * here. With caching off, the null cache entry keeps Volley from storing the reply.
	 */
	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

		JSONObject jsonObject;
		String jsonString;

		try {
			jsonString = new String(response.data);
			jsonObject = new JSONObject(jsonString);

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
	 * The product name comes from the app build config. The access token header is added only when
	 * the session holds a non-empty token.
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
