// Stand-in for the com.facebook Graph response: that social login service is not rebuilt here.
package com.facebook;

import org.json.JSONObject;

/**
 * The answer to a Graph request: its JSON object.
 */
public class GraphResponse {

    private final JSONObject mJSONObject;

    public GraphResponse(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    @Override
    public String toString() {
        return "{Response: responseCode: 200, graphObject: " + mJSONObject + ", error: null}";
    }
}
