package com.prirevio.prototyze.notification;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.Log;

import com.prirevio.prototyze.R;

/**
 * The unread-notification badge on toolbar icons.
 */
public class Utils {

    private static final String TAG = "BadgeUtils";

    /**
     * Draws count on the icon's badge layer (the layer with id ic_badge, e.g. in
     * drawable/ic_notifications_badge); 0 hides the badge. An icon without that layer is left as
     * it is.
     */
    public static void setBadgeCount(Context context, LayerDrawable icon, int count) {
        if (icon == null) {
            return;
        }
        BadgeDrawable badge;
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_badge);
        if (reuse instanceof BadgeDrawable) {
            badge = (BadgeDrawable) reuse;
        } else {
            badge = new BadgeDrawable(context);
        }
        badge.setCount(count);
        icon.mutate();
        if (!icon.setDrawableByLayerId(R.id.ic_badge, badge)) {
            Log.w(TAG, "icon has no badge layer");
        }
        icon.invalidateSelf();
    }
}
