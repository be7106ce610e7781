/*
 * Receives connection results: the source and connect token, or an error code and message.
 */
package io.dravafen.sdk;

public interface VitaConnectListener {
  void onSuccess(String source, String token);

  void onError(String error, String message);
}
