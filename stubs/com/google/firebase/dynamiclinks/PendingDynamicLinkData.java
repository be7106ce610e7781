// Stand-in for Firebase Dynamic Links' link data: the deep link carried by the opening intent.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri mLink;

    public PendingDynamicLinkData(Uri link) {
        mLink = link;
    }

    public Uri getLink() {
        return mLink;
    }

    public long getClickTimestamp() {
        return 0L;
    }
}
