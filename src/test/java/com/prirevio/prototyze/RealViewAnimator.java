package com.prirevio.prototyze;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * ViewAnimator (TextSwitcher, ViewSwitcher) runs the framework's own code, as on a phone:
 * Robolectric's ShadowViewAnimator keeps the shown child in a field of its own, so the framework's
 * ViewSwitcher.getNextView, which TextSwitcher.setText writes to, always answered the second child
 * and the first child, once shown, stayed empty. Set in robolectric.properties.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewGroup {
}
