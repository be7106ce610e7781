/*
 * Callbacks fired when a challenge is tapped, with reset, source, open and text details, or when
 * it is shared.
 */
package com.prirevio.prototyze.challenges.listener;

import com.android.mobiefit.sdk.model.Challenge;

public interface ChallengeClickedListener {
    void onChallengeClicked(Challenge challenge, boolean isReset, String eventSource, boolean canOpen, String text);
    void onShareItemClicked(Challenge challenge);
}
