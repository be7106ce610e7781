/*
 * Receives sync results; on success the status is the upload time in epoch milliseconds as a
 * string.
 */
package io.dravafen.sdk;

public interface VitaDataListener {
  void onSuccess(String source,String status);
  void onError(String error_code, String message);

}
