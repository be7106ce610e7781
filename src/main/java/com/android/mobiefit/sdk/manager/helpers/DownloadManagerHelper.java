package com.android.mobiefit.sdk.manager.helpers;

public class DownloadManagerHelper {
}
