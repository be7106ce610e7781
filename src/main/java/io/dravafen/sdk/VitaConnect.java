/*
 * Starts the connection of a health data source for an organisation user and delivers the result
 * to one VitaConnectListener. The constructor copies the builder's settings into static fields and
 * builds two Retrofit services on the chosen base URL, one with a plain-string converter and one
 * with Gson. connect opens a local activity for the two on-device sources; for any other source it
 * opens BlankActivity, passing the URL, ids, source and toolbar colour as extras. startConnection
 * fetches an auth state string, then completeSDKauth posts it with the auth code. Both report
 * through the static onConnect and onError, so the most recently built instance and listener are
 * the ones used.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import io.dravafen.sdk.vitaapi.ToStringConverterFactory;
import io.dravafen.sdk.vitaapi.VitaConnect.ConnectCallbackResponse;
import io.dravafen.sdk.vitaapi.VitaEndpoints;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class VitaConnect {

  /**
   * Static like the other fields below, so building a second VitaConnect replaces the URL, ids,
   * colour and services for every caller, including pending static calls.
   */
  private static String dravafen_api_url = VitaConnect.SANDBOX_URL;
  public static final String SANDBOX_URL = "https://sandbox.healthsync.example";
  public static final String PRODUCTION_URL = "https://api.healthsync.example";
  private Activity activity;
  /**
   * Set by connect and read by onConnect and onError, which other classes call without a
   * VitaConnect reference.
   */
  private static VitaConnectListener listener;
  private static String orguserid;

  private static String orgid;

  private static String customtabcolor;


  private static Retrofit retrofitJson,retrofitString;

  private static VitaEndpoints serviceJson,serviceString;

  public VitaConnect(Builder builder) {
    // A builder without apiUrl falls back to the sandbox URL.
    this.dravafen_api_url = builder.dravafen_api_url != null ? builder.dravafen_api_url : SANDBOX_URL;
    this.orguserid = builder.orguserid;
    this.orgid = builder.orgid;
    this.activity = builder.activity;
    if (builder.customtabcolor!=null)
      this.customtabcolor = builder.customtabcolor;
    else
      this.customtabcolor = "#ff0060";

    // The string-converter service serves getAuthState, whose reply body is used as raw text.
    retrofitString = new Retrofit.Builder()
            .baseUrl(dravafen_api_url)
            .addConverterFactory(new ToStringConverterFactory())
            .build();

    serviceString = retrofitString.create(VitaEndpoints.class);

    // The Gson service serves authCallback, whose JSON reply is mapped to ConnectCallbackResponse.
    retrofitJson = new Retrofit.Builder()
            .baseUrl(dravafen_api_url)
            .addConverterFactory(GsonConverterFactory.create())
            .build();

    serviceJson = retrofitJson.create(VitaEndpoints.class);
  }

  public void connect(String source, VitaConnectListener listener) {
    this.listener = listener;
    Intent connectIntent;
    // The source is matched by exact string; any value other than the two local ones, including a
    // different letter case, takes the browser flow.
    switch (source) {

      case "googlefitsdk":
        connectIntent = new Intent(activity, GoogleFitLocalConnectActivity.class);
        activity.startActivity(connectIntent);
        break;

      case "xiaomi":
        connectIntent = new Intent(activity, XiaomiLocalConnectActivity.class);
        activity.startActivity(connectIntent);
        break;

      default:
        connectIntent = new Intent(activity, BlankActivity.class);
        // These extra keys are the same ones VitaConnectActivity reads when it builds its connect
        // URL.
        connectIntent.putExtra("dravafen_api_url", dravafen_api_url);
        connectIntent.putExtra("orguserid", orguserid);
        connectIntent.putExtra("orgid", orgid);
        connectIntent.putExtra("source", source);
        connectIntent.putExtra("color", customtabcolor);
        connectIntent.putExtra("open", true);
        connectIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        activity.startActivity(connectIntent);
        break;
    }
  }

  /**
   * Does nothing if connect has never set a listener, so results that arrive before that are
   * dropped.
   */
  static void onConnect(String source, String token) {

    if (listener != null)
      listener.onSuccess(source, token);
  }

  static void onError(String error, String message) {
    if (listener != null)
    {
      listener.onError(error,message);
    }
  }

  /**
   * The "OpenToken" key written here is the one UploadRawData and VitaData read; apply updates the
   * in-memory preferences at once and writes to disk in the background.
   */
  public void setOpenToken(String openToken)
  {
    SharedPreferences prefs = activity.getSharedPreferences(VitaConstants.SHARED_PREFERENCE_FILE_KEY, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putString("OpenToken",openToken);
    editor.apply();
  }

  /**
   * Needs a VitaConnect to have been built first, since serviceString and the ids are only set by
   * the constructor.
   */
  static void startConnection(final String source, final String sourceUserId, final String authcode)
  {

    Call<String> call2 = serviceString.getAuthState(source,orgid, orguserid, VitaConstants.REDIRECT_URI);

    call2.enqueue(new Callback<String>() {
      @Override
      public void onResponse(Call<String> call, Response<String> response) {
        // A null body means a non-2xx reply or an unconvertible one; in that case the HTTP code
        // and status message are reported instead of continuing the flow.
        if (response.body() != null)
          completeSDKauth(source,sourceUserId,response.body().toString(),authcode);
        else
          onError(String.valueOf(response.code()), response.message());
      }

      @Override
      public void onFailure(Call<String> call, Throwable t) {
        Log.e(VitaConstants.LOG_TAG, "no internet Connectivity");
        onError( "503", t.getMessage());
      }
    });
  }


  /**
   * The state string from getAuthState is passed through unchanged alongside the auth code.
   */
  private static void completeSDKauth(String source, String sourceUserId, String state, String code) {
    Call<ConnectCallbackResponse> call = serviceJson.authCallback(source, sourceUserId,state,code);

    call.enqueue(new Callback<ConnectCallbackResponse>() {
      @Override
      public void onResponse(Call<ConnectCallbackResponse> call, Response<ConnectCallbackResponse> response) {

        // Success requires a parsed body; otherwise the error body is logged and the HTTP code and
        // message are reported.
        if (response.body()!=null)
        {
          onConnect(response.body().getSource(), response.body().getConnectToken());

        }
        else
        {
          try {
            Log.d(VitaConstants.LOG_TAG,response.errorBody().string());
          } catch (IOException e) {
            e.printStackTrace();
          }
          VitaConnect.onError(String.valueOf(response.code()), response.message());
        }
      }

      @Override
      public void onFailure(Call<ConnectCallbackResponse> call, Throwable t) {

        Log.e(VitaConstants.LOG_TAG, "No Internet Connectivity");
        VitaConnect.onError("503", t.getMessage());
      }
    });
  }

  /**
   * The activity, orguserid and orgid are required through the constructor, while the API URL and
   * toolbar colour are optional setters.
   */
  public static class Builder {

    private String dravafen_api_url;
    private String customtabcolor;
    private final Activity activity;
    private final String orgid;
    private final String orguserid;

    public Builder(Activity activity, String orguserid, String orgid) {
      this.activity = activity;
      this.orguserid = orguserid;
      this.orgid = orgid;
    }

    public Builder apiUrl(String dravafen_api_url) {
      this.dravafen_api_url = dravafen_api_url;
      return this;
    }

    public Builder customtabcolor(String customtabcolor) {
      this.customtabcolor = customtabcolor;
      return this;
    }



    public VitaConnect build() {
      return new VitaConnect(this);
    }

  }

}
