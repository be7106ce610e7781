/*
 * Single callback fired when the user taps the resend control.
 */
package com.prirevio.prototyze.challenges.listener;

public interface ResendClickedListener {
    public void onResendClicked();
}
