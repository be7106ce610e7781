// Stand-in for the chat SDK's entry point (Zopim chat is not served, and chat is a remote
// service): it keeps the visitor details for the stand-in chat window.
package com.zopim.android.sdk.api;

import com.zopim.android.sdk.model.VisitorInfo;

public class ZopimChat {

    private static VisitorInfo sVisitorInfo;

    public static void init(String accountKey) {
    }

    public static void setVisitorInfo(VisitorInfo visitorInfo) {
        sVisitorInfo = visitorInfo;
    }

    public static VisitorInfo getVisitorInfo() {
        return sVisitorInfo;
    }
}
