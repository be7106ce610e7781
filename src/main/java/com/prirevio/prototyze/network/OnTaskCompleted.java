/*
 * Receives a request's response or error text with its request code.
 */
package com.prirevio.prototyze.network;

public interface OnTaskCompleted {
    public void onTaskCompleted(String response, int requestCode);

    public void onError(String error, int requestCode);
}
