/*
 * Reports whether a file exists at the given path.
 */
package com.android.mobiefit.sdk.manager;

import java.io.File;

public class DownloadManager {

  public static boolean isFilePresent(String path) {
    File pdffile = new File(path);
    return pdffile.exists();
  }
}
