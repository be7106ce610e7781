/*
 * Callback contract: implementers are notified when a user segment ends.
 */
package com.android.mobiefit.sdk.manager.interfaces;

import com.android.mobiefit.sdk.model.internal.UserSegment;

public interface IMobiefitActivityOrchestrator {
    void onSegmentEnd(UserSegment segment);
}
