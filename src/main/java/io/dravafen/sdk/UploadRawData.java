/*
 * Sends one RawData record to the upload endpoint and reports the outcome through VitaData's
 * static callbacks. It reads the open token from the shared preferences file and sends it as a
 * Bearer credential. On HTTP 200 it stores a last-sync time keyed by source and source user id,
 * then passes that time to VitaData.onDataUpload. Other status codes have their error body parsed
 * as JSON to pick an error code. A transport failure is reported as 503, and with no stored token
 * no request is made and 401 is reported.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.dravafen.sdk.vitaapi.VitaData.RawData;
import io.dravafen.sdk.vitaapi.VitaEndpoints;
import io.dravafen.sdk.vitaapi.http_connect_response;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UploadRawData {
    private String LOG_TAG = VitaConstants.LOG_TAG;

    private String API_URL;

    private VitaEndpoints service;

    private Retrofit retrofit;

    private Activity activity;

    public UploadRawData(Activity activity, String VITA_API_URL) {
        this.API_URL = VITA_API_URL;
        this.activity = activity;
        // Each instance builds its own Retrofit client with a Gson converter; Retrofit's baseUrl
        // throws IllegalArgumentException if the URL cannot be parsed, so a bad URL fails here
        // rather than at upload time.
        retrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create()).baseUrl(API_URL).build();
        service = retrofit.create(VitaEndpoints.class);

    }

    public void upload(RawData data) {

        SharedPreferences prefs = activity.getSharedPreferences(VitaConstants.SHARED_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        // The empty-string default makes a missing key and a stored empty token take the same
        // branch at the else below.
        String openToken = prefs.getString("OpenToken","");
        if (!openToken.isEmpty())
        {

            // The token is read on every call, so a token saved through VitaConnect.setOpenToken
            // is picked up by the next upload without rebuilding this object.
            Call<http_connect_response> call = service.SendData(data, "Bearer " + openToken);

            // enqueue runs the request asynchronously, so upload returns before any result and the
            // outcome only reaches the caller through the VitaData listener.
            call.enqueue(new Callback<http_connect_response>() {
                @Override
                public void onResponse(Call<http_connect_response> call, Response<http_connect_response> response) {

                    // Only exactly 200 counts as success; a 201 or 204 reply goes to the error
                    // branch and is reported through onError.
                    if (String.valueOf(response.code()).equals("200")) {
                        Log.d(LOG_TAG, "Sent Data Successfully");
                        Long syncTime = System.currentTimeMillis();
                        SharedPreferences prefs = activity.getSharedPreferences(VitaConstants.SHARED_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        // The key joins "LastSyncTime", the source and the source user id with no
                        // separator, e.g. source "googlefitsdk" and user "u1_googlefitsdk" give
                        // "LastSyncTimegooglefitsdku1_googlefitsdk".
                        editor.putLong("LastSyncTime"+data.getSource()+data.getSourceUserId(), syncTime);
                        // commit writes synchronously, so the timestamp is on disk before the
                        // listener is notified on the next line.
                        editor.commit();
                        // The listener gets the sync time in epoch milliseconds as a string, not
                        // anything from the response body.
                        VitaData.onDataUpload(data.getSource(), String.valueOf(syncTime));

                    } else {
                        Log.d(LOG_TAG, "Data could not be syncronized");

                        try {
                            String err = new String(response.errorBody().bytes());
                            JSONObject errorDetails = new JSONObject(err);
                            // The error body must be a JSON object with a string "code"; if it is
                            // missing, getString throws JSONException and the handler below
                            // reports 500 instead.
                            String errorCode=errorDetails.getString("code");
                            // An expired token is reported with a fixed message, while any other
                            // code passes the raw error body text as the message.
                            if (errorCode!=null&&errorCode.equals("E_TOKEN_EXPIRED"))
                             {
                                 Log.d(LOG_TAG, "Token Expired");
                                 VitaData.onError(errorCode,String.valueOf("Open Token Expired"));
                             }
                            else
                             {
                                 VitaData.onError(errorCode,err);
                             }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            String message="Cannot Parse Error Message";
                            try {
                                message=new String(response.errorBody().bytes());
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                            // Unparseable error bodies are reported as code "500" with whatever
                            // text could be read as the message.
                            VitaData.onError(String.valueOf(500),message);

                        }  catch (IOException e) {

                            e.printStackTrace();
                            // Failing to read the error body at all is also reported as "500",
                            // with the exception's message.
                            VitaData.onError(String.valueOf(500),e.getMessage());

                        }
                    }

                }

                @Override
                public void onFailure(Call<http_connect_response> call, Throwable t) {
                    // Retrofit calls onFailure for any network-level failure, such as a timeout or
                    // no connection, and every such case is reported as 503.
                    VitaData.onError(String.valueOf(503),String.valueOf("Internet service not available"));
                }
            });
        }
        else
        {
            Log.d(LOG_TAG, " Open Token Not Found ");
            // No token means no request is sent; the VitaData listener gets 401 straight away.
            VitaData.onError(String.valueOf(401),"Open Token Not Found");

        }
    }
}
