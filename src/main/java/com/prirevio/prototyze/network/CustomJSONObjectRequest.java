/*
 * Volley calls getHeaders when it sends the request, so the token and product name given to the
 * constructor are read at send time. The six-argument constructor delegates to the seven-argument
 * one with a null product name. Absent values simply leave their header out.
 */
package com.prirevio.prototyze.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley JSON request that sends the user's access token and, when given, the product name as
 * headers (x-access-token, x-product-name), as the backend expects on authenticated calls.
 */
public class CustomJSONObjectRequest extends JsonObjectRequest {

    /**
     * May be null or empty; either way no x-access-token header is sent.
     */
    private final String mAccessToken;
    private final String mProductName;

    /**
     * For calls without a product name; the null it passes makes getHeaders leave x-product-name
     * out.
     */
    public CustomJSONObjectRequest(String accessToken, int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        this(accessToken, null, method, url, jsonRequest, listener, errorListener);
    }

    public CustomJSONObjectRequest(String accessToken, String productName, int method, String url, JSONObject jsonRequest,
                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        mAccessToken = accessToken;
        mProductName = productName;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new map on each call that does not start from the superclass headers, so only these
        // headers are sent.
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        // An empty token is skipped as well as a null one, so an unauthenticated call sends no
        // x-access-token rather than an empty value.
        if (mAccessToken != null && !mAccessToken.isEmpty()) {
            headers.put("x-access-token", mAccessToken);
        }
        if (mProductName != null && !mProductName.isEmpty()) {
            headers.put("x-product-name", mProductName);
        }
        return headers;
    }
}
