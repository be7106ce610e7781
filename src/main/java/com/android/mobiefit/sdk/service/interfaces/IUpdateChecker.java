/*
 * Receives one version-check outcome: mandatory update, soft update, or none.
 */
package com.android.mobiefit.sdk.service.interfaces;

public interface IUpdateChecker {

    void onMandatoryUpdate();

    void onSoftUpdate();

    void onNoUpdate();
}
