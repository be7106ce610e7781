/*
 * Handles both ends of a browser sign-in. When started with extras, it builds the connect URL from
 * the API URL, source, org ids and redirect URI, then opens it in a Chrome Custom Tab or falls
 * back to a plain browser intent. When started again by the redirect with a VIEW intent, it reads
 * source and connect_token from the query, reports through VitaConnect.onConnect or onError, and
 * starts BlankActivity with "close". The Custom Tabs service binding is released once the client
 * connects, on disconnect and on destroy.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsClient;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsServiceConnection;
import android.support.customtabs.CustomTabsSession;
import android.util.Log;

public class VitaConnectActivity extends Activity {
  String LOG_TAG = VitaConstants.LOG_TAG;
  String redirect_uri = VitaConstants.REDIRECT_URI;
  CustomTabsClient mClient;
  CustomTabsSession mCustomTabsSession;
  CustomTabsServiceConnection mCustomTabsServiceConnection;
  CustomTabsIntent customTabsIntent;
  /**
   * Binding is attempted only against this browser package; any other browser is reached only
   * through the fallback intents.
   */
  String CUSTOM_TAB_PACKAGE_NAME = "com.android.chrome";
  String dravafen_api_url;
  String orgid;
  String orguserid;
  String customtabcolor;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    String action = intent.getAction();
    String callback = getIntent().getDataString();

    // A VIEW action with a data URI marks the redirect; anything else is taken as a start request,
    // and then the intent must carry extras or getExtras returns null.
    if (Intent.ACTION_VIEW.equals(action) && callback != null) {

      String source = getIntent().getData().getQueryParameter("source");
      String token = getIntent().getData().getQueryParameter("connect_token");
      // A missing connect_token counts as failure even when source is present, e.g. "?source=abc"
      // with no token reports "500" and "abc connection failed".
      if (token != null) {
        VitaConnect.onConnect(source, token);
      } else {
        VitaConnect.onError( "500", source+" connection failed");
      }

      Intent intent3 =  new Intent(VitaConnectActivity.this, BlankActivity.class);
      // CLEAR_TOP finishes the activities above an existing BlankActivity in this task, which
      // unwinds this screen after the result is reported.
      intent3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent3.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      intent3.putExtra("close",true);
      startActivity(intent3);
      overridePendingTransition(0, 0);


    } else {
      String source = getIntent().getExtras().getString("source");
      dravafen_api_url = getIntent().getExtras().getString("dravafen_api_url");
      orguserid = getIntent().getExtras().getString("orguserid");
      orgid = getIntent().getExtras().getString("orgid");
      customtabcolor = getIntent().getExtras().getString("color");
      startOauth(source);

    }


  }

  protected void onDestroy() {
    // Covers the case where the service was bound but never connected, so the binding does not
    // outlive the activity.
    unbindCustomTabsService();
    super.onDestroy();
  }


  private void startOauth(String source) {

    // The values are inserted as they are, with no URL encoding, so ids and source must already be
    // URL-safe; the field is overwritten so the fallbacks below open the full URL.
    dravafen_api_url = dravafen_api_url + "/connect/" + source + "?orgid=" + orgid + "&orguserid=" + orguserid + "&redirect_uri=" + redirect_uri;

    mCustomTabsServiceConnection = new CustomTabsServiceConnection() {
      @Override
      public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
        // Releasing the binding here sets the connection to null, so onDestroy's later call
        // returns early instead of unbinding twice.
        unbindCustomTabsService();
        mClient = client;
        mClient.warmup(0); // optional
        mCustomTabsSession = mClient.newSession(null);
        try {

          customTabsIntent = new CustomTabsIntent
                  .Builder(mCustomTabsSession)
                  .setShowTitle(true)
                  .setCloseButtonIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_arrow_back))
                  .setToolbarColor(Color.parseColor(customtabcolor))
                  .setStartAnimations(VitaConnectActivity.this, 0 , 0)
                  .setExitAnimations(VitaConnectActivity.this, 0 , 0)
                  .enableUrlBarHiding()
                  .build();

          customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
          customTabsIntent.launchUrl(VitaConnectActivity.this, Uri.parse(dravafen_api_url));
          overridePendingTransition(0,0);
        } catch (android.content.ActivityNotFoundException ex) {
          Uri uriUrl = Uri.parse(dravafen_api_url);
          Intent launchBrowser = new Intent();
          launchBrowser.setData(uriUrl);
          launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
          try {
            startActivity(launchBrowser);
          } catch (ActivityNotFoundException e) {
            Log.d(LOG_TAG, "No Browser found to open URL " + dravafen_api_url);
            Log.d(LOG_TAG, e.getMessage());
          }
        }
      }

      @Override
      public void onServiceDisconnected(ComponentName name) {
        mClient = null;
        unbindCustomTabsService();
      }
    };

    // bindCustomTabsService returns false when the package is absent or has no Custom Tabs
    // service; the URL then opens in any browser, and NO_HISTORY keeps that browser out of the
    // back stack.
    if (!CustomTabsClient.bindCustomTabsService(VitaConnectActivity.this, CUSTOM_TAB_PACKAGE_NAME, mCustomTabsServiceConnection)) {
      mCustomTabsServiceConnection = null;
      Intent launchBrowser = new Intent(Intent.ACTION_VIEW, Uri.parse(dravafen_api_url));
      launchBrowser.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
      try {
        startActivity(launchBrowser);
      } catch (ActivityNotFoundException e) {
        Log.d(LOG_TAG, "No Browser found to open URL " + dravafen_api_url);
      }
    }

  }


  /**
   * The null check makes repeated calls harmless, and clearing the client and session prevents
   * reuse after the unbind.
   */
  private void unbindCustomTabsService() {
    if (mCustomTabsServiceConnection == null) return;
    unbindService(mCustomTabsServiceConnection);
    mCustomTabsServiceConnection = null;
    mClient = null;
    mCustomTabsSession = null;
  }

}
