// Stand-in for expandable-layout's listener (the library is served only for AndroidX, while this
// app uses the support library).
package com.github.aakira.expandablelayout;

public interface ExpandableLayoutListener {
    void onAnimationStart();

    void onAnimationEnd();

    void onPreOpen();

    void onPreClose();

    void onOpened();

    void onClosed();
}
