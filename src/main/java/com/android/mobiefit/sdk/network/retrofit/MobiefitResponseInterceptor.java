/*
 * Each OkHttp call passes through intercept once: headers are added from the app delegate and
 * Session, the request is sent, and only JSON responses are inspected. The body is read with
 * peekBody, so a successful response reaches Retrofit with its body still unread.
 */
package com.android.mobiefit.sdk.network.retrofit;

import android.text.TextUtils;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.network.MobieFitRequestParam;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the headers the backend expects (as the Volley layer does) and turns its error envelope
 * into exceptions that CallbackHelper shows: a JSON body whose top-level statusCode is present and
 * not 200 becomes a MobiefitResponseException with the body's statusMessage, a timeout becomes a
 * MobiefitSocketTimeoutException.
 */
public class MobiefitResponseInterceptor implements Interceptor {

    private static final String TIMEOUT_MESSAGE = "The server is taking too long to respond, please try again";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder()
                .header(MobieFitRequestParam.PARAM_APP_NAME,
                        MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mAppName);
        String token = Session.singleton().getAccessToken();
        // With no stored token (signed out) the auth header is left off rather than sent empty.
        if (!TextUtils.isEmpty(token)) {
            builder.header(MobieFitRequestParam.PARAM_AUTH_TOKEN_HEADER, token);
        }
        // A request with a body is sent with the body's own type.
        if (original.header("Content-Type") == null) {
            builder.header("Content-Type", "application/json");
        }

        Response response;
        try {
            response = chain.proceed(builder.build());
        } catch (SocketTimeoutException e) {
            // Only timeouts are translated; any other IOException propagates unchanged.
            throw new MobiefitSocketTimeoutException(TIMEOUT_MESSAGE);
        }

        MediaType contentType = response.body() != null ? response.body().contentType() : null;
        if (contentType == null || !"json".equalsIgnoreCase(contentType.subtype())) {
            return response;
        }
        JsonObject envelope = parseObject(response.peekBody(Long.MAX_VALUE).string());
        // A missing or null statusCode counts as success, so JSON without the envelope, or JSON
        // that is not an object, passes through.
        if (envelope != null && envelope.has("statusCode") && !envelope.get("statusCode").isJsonNull()) {
            JsonElement statusCode = envelope.get("statusCode");
            // Compared as text, so both 200 and "200" pass; statusCode 404 with statusMessage "Not
            // found" throws "Not found", and without statusMessage throws "Error 404".
            if (!"200".equals(statusCode.getAsString())) {
                // Closed before throwing, because the caller never receives this response and its
                // connection must still be released.
                response.close();
                JsonElement message = envelope.get("statusMessage");
                throw new MobiefitResponseException(message != null && !message.isJsonNull()
                        ? message.getAsString() : "Error " + statusCode.getAsString());
            }
        }
        return response;
    }

    /**
     * Returns null for arrays, primitives and unparsable text, which the caller treats as no
     * envelope.
     */
    private static JsonObject parseObject(String body) {
        try {
            JsonElement element = new JsonParser().parse(body);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
