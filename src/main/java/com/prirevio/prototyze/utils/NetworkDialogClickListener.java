/*
 * A single callback that Utils.showNoNetworkDialog passes to the no-network dialog builder.
 */
package com.prirevio.prototyze.utils;

public interface NetworkDialogClickListener {
    void onNetworkDialogRetry();
}
