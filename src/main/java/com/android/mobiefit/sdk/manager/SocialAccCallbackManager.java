/*
 * Declares hooks for forwarding an activity's start and its onActivityResult codes and intent to
 * an implementation.
 */
package com.android.mobiefit.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface SocialAccCallbackManager {
    void onActivityResult(int i, int i2, Intent intent);

    void onStart(Context context, Activity activity);
}
