// Stand-in for taptargetview's target description: the library's current versions are built for
// AndroidX, while this app uses the support library. It keeps the title, description and look
// settings the app gives.
package com.getkeepsafe.taptargetview;

import android.support.v7.widget.Toolbar;

public class TapTarget {

    final CharSequence title;
    final CharSequence description;
    final Toolbar toolbar;
    final int menuItemId;
    int dimColorRes = -1;
    int outerCircleColorRes = -1;
    int targetCircleColorRes = -1;
    int textColorRes = -1;
    int targetRadius = 44;
    boolean transparentTarget;
    boolean drawShadow;
    boolean cancelable = true;
    boolean tintTarget = true;

    protected TapTarget(Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        this.toolbar = toolbar;
        this.menuItemId = menuItemId;
        this.title = title;
        this.description = description;
    }

    public static TapTarget forToolbarMenuItem(Toolbar toolbar, int menuItemId, CharSequence title, CharSequence description) {
        return new TapTarget(toolbar, menuItemId, title, description);
    }

    public TapTarget dimColor(int color) {
        dimColorRes = color;
        return this;
    }

    /**
     * Stored but never drawn here, since the overlay has no circles; the library colors its outer
     * circle with this color resource.
     */
    public TapTarget outerCircleColor(int color) {
        outerCircleColorRes = color;
        return this;
    }

    public TapTarget targetCircleColor(int color) {
        targetCircleColorRes = color;
        return this;
    }

    public TapTarget textColor(int color) {
        textColorRes = color;
        return this;
    }

    /**
     * This flag, drawShadow and tintTarget are stored but never read by this overlay, while the
     * library draws with them.
     */
    public TapTarget transparentTarget(boolean transparent) {
        transparentTarget = transparent;
        return this;
    }

    public TapTarget drawShadow(boolean draw) {
        drawShadow = draw;
        return this;
    }

    public TapTarget cancelable(boolean status) {
        cancelable = status;
        return this;
    }

    public TapTarget tintTarget(boolean tint) {
        tintTarget = tint;
        return this;
    }

    public TapTarget targetRadius(int targetRadius) {
        this.targetRadius = targetRadius;
        return this;
    }

    public CharSequence title() {
        return title;
    }

    public CharSequence description() {
        return description;
    }
}
