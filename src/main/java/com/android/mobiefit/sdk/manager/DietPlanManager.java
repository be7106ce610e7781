/*
 * Loads a plan's diet plan list and opens or downloads its PDF. fetchDietPlansList starts two
 * independent streams on the io scheduler: a local read through DietPlanDAO and a network fetch
 * parsed by DietPlanDAO. The callback can therefore get a result twice, in either order. PDFs live
 * at ASSET_FOLDER + folder + "/" + fileName. An existing file is opened through a FileProvider
 * URI; otherwise DownloadService is started, and the shared receiver reports completion to the
 * callback stored by the latest request.
 */
package com.android.mobiefit.sdk.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.DietPlanDAO;
import com.android.mobiefit.sdk.model.Download;
import com.android.mobiefit.sdk.model.ProgramNutritionPlanModel;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.service.DownloadService;
import com.android.mobiefit.sdk.utils.FileSystemUtil;
import com.google.gson.JsonElement;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class DietPlanManager {

  private static DietPlanManager sSingleton;
  private String mfolder;
  private String mfilename;
  private GenericCallback mcallback;
  private String mauthorities;

  public static synchronized DietPlanManager singleton() {
    if (sSingleton == null) {
      sSingleton = new DietPlanManager();
    }
    return sSingleton;
  }

  /**
   * Neither subscription is kept, so neither can be cancelled, and both deliver on the main
   * thread.
   */
  public void fetchDietPlansList(final String planId, final GenericCallback callback) {
    Single.fromCallable(() -> {
      return DietPlanDAO.getDietPlanList(planId);
    }).subscribeOn(Schedulers.io())
        .observeOn(MobiefitSDKContract.instance().mainThread)
        .subscribe(nutritionPlanListModel -> {
          // An empty local list is dropped silently, leaving the network result to reach the
          // caller.
          if (!nutritionPlanListModel.nutritionPlanList.isEmpty()) {
            callback.onRequestSuccess(nutritionPlanListModel);
          }
        }, throwable -> {
          CallbackHelper.handleError(throwable, callback);
        });

    MobiefitService.instance().getDietPlanList(planId)
        .map(jsonElement -> {
          return DietPlanDAO.fetchDietPlansList(jsonElement);
        }).subscribeOn(Schedulers.io())
        .observeOn(MobiefitSDKContract.instance().mainThread)
        .subscribe(nutritionPlanListModel -> {
          callback.onRequestSuccess(nutritionPlanListModel);
        }, throwable -> {
          CallbackHelper.handleError(throwable, callback);
        });
  }

  public boolean isPdfPresent(String folder, String fileName) {
    try {
      Log.i("PdfCheck", FileSystemUtil.ASSET_FOLDER);
      String path = FileSystemUtil.ASSET_FOLDER + folder + "/" + fileName;
      Log.i("PdfCheck 2", FileSystemUtil.ASSET_FOLDER);
      File file = new File(path);
      // Also returns false when FileSystemUtil cannot be loaded or initialized, because those
      // errors are caught here.
      return file.exists();
    } catch (ExceptionInInitializerError e) {

    } catch (NoClassDefFoundError e) {

    }
    return false;
  }

  public String getPdfFilePath(String folder, String fileName) {
    try {
      Log.i("PdfFileCheck", FileSystemUtil.ASSET_FOLDER);
      return FileSystemUtil.ASSET_FOLDER + folder + "/" + fileName;

    } catch (ExceptionInInitializerError e) {

    } catch (NoClassDefFoundError e) {

    }
    return null;
  }

  public void downloadOrViewPdf(final String url, String folder, String fileName, final Context context, String authorities, GenericCallback callback) {
    if (isPdfPresent(folder, fileName)) {
      viewPdf(folder, fileName, context, authorities);
    } else {
      Uri uri = Uri.parse(url);
      String outputPath = uri.getPath();
      // Drops the leading slash of the URL path, so "/docs/plan.pdf" becomes "docs/plan.pdf", a
      // path relative to the base URL sent below.
      outputPath = outputPath.substring(1, outputPath.length());
      // Unregistering first keeps the single receiver from being registered twice on repeated
      // requests, which would fire the callback more than once.
      LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
      LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter("message_progress"));
      // Only the receiver reads these; a newer request overwrites them before an earlier download
      // finishes.
      mfolder = folder;
      mfilename = fileName;
      mcallback = callback;
      mauthorities = authorities;
      Intent intent = new Intent(context, DownloadService.class);
      // The base is scheme and authority plus a trailing slash, so base + path rebuilds the URL
      // without its query or fragment.
      intent.putExtra("url", uri.getScheme() + "://" + uri.getAuthority() + "/");
      intent.putExtra("path", outputPath);
      intent.putExtra("destDir", folder);
      context.startService(intent);
    }
  }

  public void viewPdf(String folder, String fileName, Context context, String authorities) {
    File file = new File(getPdfFilePath(folder, fileName));
    Intent target = new Intent(Intent.ACTION_VIEW);
    // authorities must name a FileProvider the host app declares, with a path covering this file,
    // or getUriForFile throws IllegalArgumentException.
    Uri apkURI = FileProvider.getUriForFile(context, authorities, file);
    target.setDataAndType(apkURI, "application/pdf");
    target.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    context.startActivity(target);
  }

  /**
   * Stays registered through progress broadcasts and unregisters itself only on completion; any
   * exception, such as a missing download extra, goes to onRequestFailure of the latest stored
   * callback.
   */
  private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        if (intent.getAction().equals("message_progress")) {
          Download download = intent.getParcelableExtra("download");
          if (download.isDownloadComplete()) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            mcallback.onRequestSuccess("success");
          }
        }
      } catch (Exception e) {
        mcallback.onRequestFailure(e, e.getMessage());
      }
    }
  };
}
