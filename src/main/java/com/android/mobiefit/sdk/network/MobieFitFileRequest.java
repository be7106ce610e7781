/*
 * Volley request that delivers the response body as raw bytes and keeps the response headers in a
 * public field. Caching is switched off for every instance, since both constructors reach the
 * three-argument one.
 */
package com.android.mobiefit.sdk.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

public class MobieFitFileRequest extends Request<byte[]> {
	private static final String TAG = "MobieFitFileRequest";
										

	private Listener<byte[]> mListener;

	public Map<String, String> mResponseHeaders;

	public MobieFitFileRequest(int method, String url,
			Listener<byte[]> listener, ErrorListener errorListener) {

		this(method, url, errorListener);
		mListener = listener;
	}

	public MobieFitFileRequest(int method, String url,
			ErrorListener errorListener) {

		super(method, url, errorListener);

		setShouldCache(false);
	}


	/**
	 * For requests built without a listener. It must be set before delivery, because
	 * deliverResponse calls it without a null check.
	 */
	public void setResponseListener(Listener<byte[]> listener) {

		mListener = listener;
	}

	@Override
	protected void deliverResponse(byte[] response) {

		mListener.onResponse(response);
	}

	@Override
	protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {

		/* This called in worker thread. */

		Response<byte[]> parsedResponse;

		/* Most probably response headers will be needed when we want to use cache */

		mResponseHeaders = response.headers;

		// mResponseHeaders is replaced on each parse and is already set by the time
		// deliverResponse runs.
		parsedResponse = Response.success(response.data,
				HttpHeaderParser.parseCacheHeaders(response));

		return parsedResponse;
	}


}
