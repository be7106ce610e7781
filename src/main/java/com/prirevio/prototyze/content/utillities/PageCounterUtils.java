/*
 * Reports a page view for a post by wrapping the post id in a JSON body under "post_id". When a
 * network connection is present, it sends the body through the ContentManger singleton and logs
 * the status code that comes back.
 */
package com.prirevio.prototyze.content.utillities;

import android.content.Context;
import android.util.Log;

import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;

import org.json.JSONException;
import org.json.JSONObject;

public class PageCounterUtils {


    public static void incrementPageCountAPI(Context mContext, int postId) {
        Log.v("PageView", "postID" + postId);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post_id", postId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Offline calls are dropped: the view is neither sent nor kept for later.
        if (NetworkUtils.isConnectedToNetwork(mContext)) {
            ContentManger.singleton().IncrementPageCount(jsonObject, new MobieFitRequest.SimpleResponseHandler() {
                @Override
                public void requestCompleted(MobieFitStatusCode statusCode, String result) {
                    statusCode.toString();
                    Log.v("PageView", "statuscode" + statusCode.toString());

                }
            });
        }
    }
}
