/*
 * Acts as a static hub for syncing health data. The constructor stores the activity, API URL and
 * org user id in static fields and registers itself as the shared instance. synchronize checks
 * that the stored open token lists the Google Fit SDK source, then has GoogleFitLocalData sync.
 * storeData wraps each record in RawData and hands it to a new UploadRawData. Upload results
 * return through onDataUpload and onError to the listener that synchronize last set.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import io.dravafen.sdk.vitaapi.VitaData.RawData;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VitaData {
    private static String Log_TAG = VitaConstants.LOG_TAG;
    private static String API_URL;
    private static Activity activity;
    private static VitaDataListener listener;
    private static String orguserid;
    /**
     * getInstance returns null until a VitaData has been constructed, and returns the latest one
     * after that.
     */
    private static VitaData vitaDataInstance;

    public VitaData(Activity activity, String VITA_API_URL, String orguserid) {
        vitaDataInstance = this;
        this.API_URL = VITA_API_URL;
        this.orguserid = orguserid;
        this.activity = activity;
    }

    public static VitaData getInstance() {
        return vitaDataInstance;
    }

    public void synchronize(final VitaDataListener listener) {
        this.listener = listener;
        SharedPreferences prefs = activity.getSharedPreferences(VitaConstants.SHARED_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
        String openToken = prefs.getString("OpenToken","");
        if (!openToken.isEmpty())
        {
            // Only the Google Fit SDK source is handled; whether it is connected is decided solely
            // by the token's own claims.
            if (getSource(openToken,VitaConstants.GOOGLEFITSDK_SOURCE_ID))
            {
                GoogleFitLocalData googleFitLocalData = new GoogleFitLocalData(activity);
                googleFitLocalData.syncData();
            }
            else {
                // These early errors go to the listener passed in, while later upload errors go
                // through the static onError.
                listener.onError("500","No supported source connected");
            }
            //add more sources here
        }
        else {
            listener.onError("500","OpenToken not found");
            }
    }



    static void storeData(final String source, final String sourceUserId, final String type, final String data) {
        RawData rawData = new RawData();
        rawData.setSource(source);
        rawData.setSourceUserId(sourceUserId);
        rawData.setType(type);
        rawData.setData(data);
        // A new uploader, and so a new Retrofit client, is created for each record.
        UploadRawData uploader = new UploadRawData(activity, API_URL);
        uploader.upload(rawData);

    }

    static void storeData(final String source,final String type, final String data)
    {
        Log.d(Log_TAG, "Source User ID in store Data " + orguserid + "_" + source);
        RawData rawData = new RawData();
        rawData.setSource(source);
        // The source user id is derived, e.g. orguserid "u1" and source "googlefitsdk" give
        // "u1_googlefitsdk".
        rawData.setSourceUserId(orguserid+"_"+source);
        rawData.setType(type);
        rawData.setData(data);
        UploadRawData uploader = new UploadRawData(activity, API_URL);
        uploader.upload(rawData);
    }

    static void onDataUpload(String source, String data)
    {
        if (listener!=null)
        listener.onSuccess(source,data);
    }

    static void onError(String err_code, String err_message)
    {
        if (listener!=null)
            listener.onError(err_code,err_message);
    }

    /**
     * Splits the token on dots and base64-decodes the second segment after mapping '-' and '_' to
     * '+' and '/'. It parses that segment as JSON and returns true only if its "sourcesConnected"
     * array holds an exact match for source. Fewer than two segments, or JSON without that array,
     * gives false.
     */
    public static boolean getSource (String token, String source)
    {
        String result = null;
        String[] splited = token.split("\\.");
        if (splited.length < 2) {
            return false;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it.
            result = new String(Base64.decode(splited[1].replace('-', '+').replace('_', '/'), Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String sources[] = null;

        try {
           JSONArray sourcesConnected = new JSONObject(result).getJSONArray("sourcesConnected");
            sources = new String[sourcesConnected.length()];
            for(int i = 0; i < sourcesConnected.length(); ++i) {
                sources[i] = sourcesConnected.getString(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (sources!=null)
        {
            return Arrays.asList(sources).contains(source);
        }

        else
        {
            return false;
        }



    }
}
