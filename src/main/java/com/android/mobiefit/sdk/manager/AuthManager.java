/*
 * Handles user authentication: email or mobile login, token-based auto-login, password reset,
 * manual and social sign-up through Facebook or Google, and account linking. Each call builds a
 * JSON body, sends it through MobieFitRequestManager (or through MobiefitService for loginRx), and
 * reports back through one of the nested handler interfaces. On a successful login or social
 * sign-up, the response becomes a User, its api_access_token goes into the Session singleton, and
 * storeUserSharedPreferences copies the app data into SharedPreferenceManager. Social sign-up
 * first gets a profile from FacebookManager or GooglePlusManager, turns it into a sign-up body and
 * posts it. The hosting activity must forward onActivityResult and onStart so the chosen provider
 * can finish, and the SocialAccount field carries the chosen provider between those calls on the
 * one shared instance.
 */
package com.android.mobiefit.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.CallbackHelper;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.network.MobieFitCacheMaxAge;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitRequestManager;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.retrofit.MobiefitService;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.Utilities;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.plus.model.people.Person;
import com.google.gson.JsonElement;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SocialAccCallbackManager so an activity can pass its lifecycle results back here. All
 * per-flow state lives in the single instance returned by singleton().
 */
public class AuthManager implements SocialAccCallbackManager {

    private String SOCIAL_SIGNUP = "social";

    private String MANUAL_SIGNUP = "manual";

    /**
     * Holds the provider name from the latest socialSignUp call. onActivityResult compares it to
     * "facebook", so while it is still empty every result goes to GooglePlusManager.
     */
    private String SocialAccount ="";

    /**
     * Callback for login. On success the user is set and msg is null; on failure the user is null
     * and msg carries the reason.
     */
    public interface LoginResponseHandler {
        void onResponse(int code, User user, String msg);
    }

    /**
     * signUpUser uses the three-argument form, passing the server response. The password reset
     * calls use the two-argument form, passing only the status and message.
     */
    public interface ResponseHandler {
        void onResponse(int code, JSONObject json, String msg);

        void onResponse(int code, String msg);
    }

    /**
     * onSocialAccResponse hands over the raw provider profile before the sign-up request is sent;
     * person is null on the Facebook path.
     */
    public interface SocialResponseHandler {
        void onResponse(int code, User user, String msg);
        void onSocialAccResponse(JSONObject json, Person person);
    }

    private static AuthManager sSingleton;

    /**
     * Creates the shared instance lazily. It is synchronized so two threads calling at once cannot
     * create two instances and split the SocialAccount state.
     */
    public static synchronized AuthManager singleton() {
        if (sSingleton == null) {
            sSingleton = new AuthManager();
        }
        return sSingleton;
    }

    /**
     * jsonArray is not read here. The result reaches loginResponseHandler from the request manager
     * callback, not as a return value.
     */
    public void login(String userName, String password, final LoginResponseHandler loginResponseHandler, JSONArray jsonArray ){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("password", password);

            // A name containing '@' is sent as email. Otherwise a plus followed only by digits,
            // such as "+4412345", is sent as mobile "4412345". Any other name, such as "12345"
            // without a plus, leaves only the password in the body.
            if ( userName.contains("@")) {
                jsonObject.put("email", userName);
            } else if ( userName.matches("\\+?\\d+") && userName.contains("+")) {
                jsonObject.put("mobile", userName.replace("+", "").trim());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        MobieFitRequestManager.getInstance().startJSONRequest(1, "user/login/", jsonObject, false, null,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {
                        // On OK the response must hold the user fields and api_access_token. If
                        // reading either throws, the caller still gets the OK code, but with a
                        // null user and the "Json exception" message.
                        if ( statusCode == MobieFitStatusCode.OK ) {
                            try {
                                User user = new User(response);
                                MobiefitDBWrapper.instance.getWritableDB();
                                Session.singleton().setAccessToken(response.getString("api_access_token"));
                                // Runs after the token is stored. It can throw a JSONException of
                                // its own, which lands in the same catch.
                                storeUserSharedPreferences(response, user);

                                loginResponseHandler.onResponse(MobieFitStatusCode.OK.getValue(), user, null);

                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginResponseHandler.onResponse(statusCode.getValue(), null, "Json exception");
                            }

                        } else {
                            loginResponseHandler.onResponse(statusCode.getValue(), null, msg);
                        }
                    }
                });
    }

    /**
     * Reactive form of login. The name is always sent as email, with no mobile detection, and the
     * result arrives through GenericCallback.
     */
    public void loginRx( String userName, String password,  final GenericCallback callback) {

        Map< String, Object> userMap = new HashMap<>();
        userMap.put("email",userName);
        userMap.put("password",password);
        // The raw Observable gets an unchecked cast to Observable<JsonElement> so the success
        // lambda can read the body.
        Observable observable = MobiefitService.instance().login(userMap).toObservable();
        ( (Observable<JsonElement>) observable)
                 .subscribeOn( Schedulers.io() )
                 .observeOn( MobiefitSDKContract.instance().mainThread )
                 .subscribe(
                         (JsonElement json) -> {

                             // Network work runs on the io scheduler and this lambda runs on the
                             // SDK's main-thread scheduler. It may throw JSONException because
                             // RxJava's Consumer allows checked exceptions, and RxJava then routes
                             // the failure to the error lambda below.
                             JSONObject jsonObject = new JSONObject(json.toString());

                             User user = new User(jsonObject);

                             MobiefitDBWrapper.instance.getWritableDB();
                             Session.singleton().setAccessToken( jsonObject.getString("api_access_token") );

                             storeUserSharedPreferences(jsonObject, user);
                             callback.onRequestSuccess(user);

                         },
                         (Throwable throwable) -> {
                             // Both network errors and parse failures from the success lambda end
                             // up here.
                             CallbackHelper.handleError(throwable, callback);
                         }
                 );
    }

    public interface AutoLoginResponseHandler {
        void onResponse(int reqType, int code, User user, String msg);
    }
    /**
     * fitId and apiToken go into the URL path, not a body. reqType is never sent; it is only
     * echoed back so the caller can tell which auto-login the answer belongs to.
     */
    public void autoLogin(final int reqType, String fitId, String apiToken, final AutoLoginResponseHandler loginResponseHandler, JSONArray jsonArray ){
        MobieFitRequestManager.getInstance().startJSONRequest(0, "user/autologin/" + fitId + "/" + apiToken,
                null, false, null, new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {
                        if ( statusCode == MobieFitStatusCode.OK ) {
                            try {
                                User user = new User(response);

                                MobiefitDBWrapper.instance.getWritableDB();
                                // A missing token is only logged here, so the user is still stored
                                // and OK is reported. A JSON failure in User or
                                // storeUserSharedPreferences still reports "Json exception".
                                try {
                                    Session.singleton().setAccessToken(response.getString("api_access_token"));
                                }
                                catch(Exception ex)
                                {
                                    ex.printStackTrace();
                                }
                                storeUserSharedPreferences(response, user);
                                loginResponseHandler.onResponse(reqType, MobieFitStatusCode.OK.getValue(), user, null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                loginResponseHandler.onResponse(reqType, statusCode.getValue(), null, "Json exception");
                            }
                        } else {
                            loginResponseHandler.onResponse(reqType, statusCode.getValue(), null, msg);
                        }
                    }
                });
    }

    //reset password
    public void resetPasswordInitiate( String userName, final ResponseHandler handler) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("email", userName);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(), "Something went wrong please try again later");
        }

        // The server's status and message pass through unchanged; the response body is not given
        // to the handler.
        MobieFitRequestManager.getInstance().startJSONRequest(1, "user/forgot", jsonObject, false, null,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {
                        handler.onResponse(statusCode.getValue(),  msg);
                    }
                });
    }

    //complete password reset
    public void resetPasswordComplete( String newPassword, final ResponseHandler handler) {

        JSONObject jsonObject = new JSONObject();

        try {
            // The new password is the only field sent; no token or user identifier is added here.
            jsonObject.put("password", newPassword);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(), "Something went wrong please try again later");
        }

        MobieFitRequestManager.getInstance().startJSONRequest(1, "user/reset", jsonObject, false, null,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {
                        handler.onResponse(statusCode.getValue(),msg);
                    }
                });
    }

    /**
     * context and activity go to the provider managers, and jsonArray is not read. SocialAccName
     * picks the provider: "facebook" in any letter case picks Facebook, and any other value picks
     * Google.
     */
    public void socialSignUp(final Context context, final Activity activity, final SocialResponseHandler handler, JSONArray jsonArray, final String SocialAccName){

        Log.v("facebook", "inside socialsignup");

        // Stored so that onActivityResult, which arrives later on the same singleton, can route to
        // the matching provider manager.
        SocialAccount =SocialAccName;

        FacebookManager.FbResponseHandler fbResponseHandler = new FacebookManager.FbResponseHandler() {

                @Override
                public void onComplete(JSONObject jsonResponse, GraphResponse response) {
                    Log.v("socialSignUp", response.toString());
                    Log.v("facebook", response.toString());


                    String firstName = "";
                    String lastName = "";
                    String birthday = "";
                    String email = "";
                    String gender = "";
                    JSONObject userProfile = new JSONObject();
                    JSONObject signupData = null;
                    JSONObject authData = null;
                    try {
                        if (jsonResponse.has("location")) {
                            jsonResponse.getString("location").trim();
                            String locationValue = jsonResponse.getString("location").trim();
                            JSONObject jobj = new JSONObject(locationValue);
                            jobj.getString("name");
                        }
                        if (jsonResponse.has("birthday")) {
                            birthday = jsonResponse.getString("birthday").trim();
                        }
                        if (jsonResponse.has("email")) {
                            email = jsonResponse.getString("email").trim();
                        }


                        // If no current Facebook Profile is available, this call throws. The name
                        // field is then split by Utilities.getNames, taking parts 0 and 1 as first
                        // and last name.
                        try
                            {
                                firstName = Profile.getCurrentProfile().getFirstName();
                                lastName  =Profile.getCurrentProfile().getLastName();
                            }
                        catch(Exception ex)
                            {
                                String name = jsonResponse.getString("name").trim();
                                String[] firstAndLastName = Utilities.getNames(name);
                                firstName =firstAndLastName[0];
                                lastName =firstAndLastName[1];



                        }



                        if (jsonResponse.has("gender")) {
                            gender = jsonResponse.getString("gender").trim();
                        }

                        // Birthday is added only when Facebook returned a non-empty one. The other
                        // fields are always put, as empty strings when they are missing.
                        if (!birthday.equals(""))
                            userProfile.put("birthday", birthday);


                        userProfile.put("first_name", firstName);
                        userProfile.put("email", email);
                        // getString throws when name or id is missing. That skips the rest of the
                        // block and leaves signupData null.
                        userProfile.put("name", jsonResponse.getString("name").trim());
                        userProfile.put("last_name", lastName);
                        // The picture URL is built from the Graph API user id, so no extra request
                        // is needed.
                        userProfile.put("image", "https://graph.facebook.com/" + jsonResponse.getString("id").trim() + "/picture");
                        authData = new JSONObject();
                        authData.put("facebook", userProfile);
                        // The caller receives the profile before the sign-up request is sent, with
                        // a null Person because this path has no Google data.
                        handler.onSocialAccResponse(userProfile, null);
                        signupData = new JSONObject();
                        signupData.put("image", "https://graph.facebook.com/" + jsonResponse.getString("id").trim() + "/picture");
                        signupData.put("gender", gender);
                        signupData.put("lastname", lastName);
                        // authData nests the profile under the provider key, so the server can
                        // tell which social account the sign-up came from.
                        signupData.put("authData", authData);
                        signupData.put("firstname", firstName);
                        signupData.put("email", email);
                        Log.v("facebook", "inside authmanager");

                        if (authData.has("facebook")) {
                            Log.v("facebook", "Profile has fb");
                            JSONObject socialObj = authData.getJSONObject("facebook");


                            if (socialObj.has("birthday")) {

                                socialObj.getString("birthday");
                            }

                            if (socialObj.has("location")) {
                                String locationValue = socialObj.getString("location").trim();
                                JSONObject jobj = new JSONObject(locationValue);

                                if (jobj.has("name")) {

                                    jobj.getString("name");
                                }
                            }
                            if (socialObj.has("image")) {
                                Log.v("FB Image", "GET IMAGE FOR FB:: " + socialObj.getString("image"));

                            }
                        } else if (authData.has("google")) {
                            JSONObject socialObj = authData.getJSONObject("google");

                            if (socialObj.has("birthday")) {

                                socialObj.getString("birthday");
                            }

                            if (socialObj.has("city")) {

                                socialObj.getString("city");
                            }
                            if (socialObj.has("image")) {
                                Log.v("G+ Image", "GET IMAGE FOR GPLUS:: " + socialObj.getString("image"));

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    Log.v("facebook","going to social signup");
                    // Also reached after a JSONException. SocialsignUpUser answers a null or
                    // email-less signupData with its email error instead of sending a request.
                    SocialsignUpUser(signupData,handler);

                }

                @Override
                public void onError(String msg) {
                    // Facebook errors reach the caller as GENERAL_ERROR, with the provider's
                    // message and no user.
                    handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, msg);
                }
            };

        GooglePlusManager.GplusResponseHandler gplusResponseHandler = new GooglePlusManager.GplusResponseHandler() {
                @Override
                public void onComplete(String userProfile, Person person) {
                    Log.v("Google socialSignUp", userProfile.toString());
                    JSONObject jsonObject = null;
                    JSONObject signupData = null;
                    try {
                        // userProfile is a JSON string from GooglePlusManager. When it cannot be
                        // parsed, signupData stays null.
                        jsonObject = new JSONObject(userProfile);
                        // onSocialAccResponse fires only when the provider supplies a Person, so
                        // on this path it may not fire at all.
                        if (person != null)
                            handler.onSocialAccResponse(jsonObject, person);


                        signupData = new JSONObject();
                        // firstname comes from the profile's name key and lastname from last_name.
                        // get throws if any of the three keys is missing, so a missing email ends
                        // in the email error of SocialsignUpUser.
                        signupData.put("firstname", jsonObject.get("name"));
                        signupData.put("lastname", jsonObject.get("last_name"));
                        signupData.put("email", jsonObject.get("email"));

                        JSONObject authData = new JSONObject();
                        authData.put("google", jsonObject);

                        signupData.put("authData", authData);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    SocialsignUpUser(signupData,handler);
                }
                @Override
                public void onError(String msg) {
                    handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, msg);
                }
            };

        GooglePlusManager.onConnectionFailedHandler cf = new GooglePlusManager.onConnectionFailedHandler(){
                @Override
                public void onConnectionFailed(ConnectionResult connectionResult) {
                    // A failed Google connection is reported with a fixed internet message,
                    // whatever the ConnectionResult contains.
                    handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, "Please check your internet connection.");
                }
            };
        if (SocialAccName.equalsIgnoreCase("facebook")) {
                FacebookManager.getInstance().loginToFacebook(context, activity, fbResponseHandler);

            } else {
                // The activity must be an AppCompatActivity, because it is cast here for
                // GooglePlusManager.
                GooglePlusManager.getInstance((AppCompatActivity) activity,context).signIn((AppCompatActivity)activity, gplusResponseHandler, cf);
            }
        }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Must be called from the host activity's onActivityResult so the provider's login screen
        // can hand back its result; routing follows SocialAccount.
        if (SocialAccount.equalsIgnoreCase("facebook")) {
            FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);

        } else {
            GooglePlusManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onStart(Context context, Activity activity){
        // Always starts the Google client, whichever provider was last chosen. This cast also
        // requires an AppCompatActivity.
        GooglePlusManager.getInstance((AppCompatActivity)activity,context).onStart(context,activity);
    }

    /**
     * Manual sign-up: params is posted as given, and the handler gets the status, the raw response
     * and the message. Unlike the social path, no session or preferences are stored.
     */
    public void signUpUser( JSONObject params, final ResponseHandler handler ) {

        MobieFitRequestManager.getInstance().startJSONRequest(1, "user/", params, false,
                MobieFitCacheMaxAge.NONE, new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {

                        if ( statusCode == MobieFitStatusCode.OK ) {
                            handler.onResponse(statusCode.getValue(), response, msg);
                        } else {
                            handler.onResponse(statusCode.getValue(), response, msg);
                        }
                    }
                });
    }


    public void SocialsignUpUser( JSONObject params, final SocialResponseHandler handler ) {
        Log.v("facebook","inside social signup user");
        // params is null when the social profile could not be parsed
        String email = params == null ? "" : params.optString("email", "");

        // Without an email no request is sent, and the caller gets GENERAL_ERROR with a message
        // asking to change the social account's access settings.
        if(email == null || "".equals(email)){
            handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(), null, "We could not access email from your Social Account. Kindly change your access settings in your Social Account.");
            return;
        }

        MobieFitRequestManager.getInstance().startJSONRequest(1, "user/", params, false, MobieFitCacheMaxAge.NONE,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {
                        // Success follows the same storing steps as login, so a social sign-up
                        // leaves the user logged in.
                        if ( statusCode == MobieFitStatusCode.OK ) {
                            Log.v("facebook","inside statusCode" + statusCode );
                            try {
                                User user = new User(response);
                                MobiefitDBWrapper.instance.getWritableDB();
                                Session.singleton().setAccessToken(response.getString("api_access_token"));
                                storeUserSharedPreferences(response, user);

                                handler.onResponse(statusCode.getValue(), user, msg);

                                Log.v("facebook","inside statusCode handler response");
                            } catch (JSONException e) {
                                e.printStackTrace();
                                handler.onResponse(statusCode.getValue(), null, "Json exception");
                            }
                        } else {
                            // Any failed status is reported as GENERAL_ERROR rather than the
                            // server's own code, together with the server's message.
                            handler.onResponse(MobieFitStatusCode.GENERAL_ERROR.getValue(),  null, msg);
                        }
                    }
                });
    }


    /**
     * Copies app data from a login or sign-up response into SharedPreferenceManager. When
     * user_app_data is absent or null nothing is stored, not even user_id. JSON errors propagate
     * to the caller's catch.
     */
    private void storeUserSharedPreferences(JSONObject responseJson, User user) throws JSONException {
        JSONObject userSharePref = null;

        if( responseJson.has("user_app_data") && !responseJson.isNull("user_app_data") ) {

            JSONObject uAppdata = responseJson.getJSONObject("user_app_data");

            if( uAppdata.has("shared_preference") && !uAppdata.isNull("shared_preference") ) {
                userSharePref = new JSONObject();

                // A Boolean shared_preference means the key and value loop below runs over an
                // empty object, and only the trainer and language shortcodes are derived.
                // trainer_id and language_id must then be present, because get throws for a
                // missing key.
                if( uAppdata.get("shared_preference") instanceof Boolean ) {

                    // Only trainer ids 1, 2, 4 and 5 map to a shortcode, and any other integer
                    // leaves the saved value as it was. For example, trainer_id 4 saves the first
                    // shortcode below.
                    if( uAppdata.get("trainer_id") instanceof Integer ) {
                        if( uAppdata.getInt("trainer_id") == 4 ) {
                            SharedPreferenceManager.singleton().save("trainer_shortcode", "gulpanag"  );
                        } else if( uAppdata.getInt("trainer_id") == 5 ) {
                            SharedPreferenceManager.singleton().save("trainer_shortcode", "Milind" );
                        }else if (uAppdata.getInt("trainer_id") == 1){
                            SharedPreferenceManager.singleton().save("trainer_shortcode", "anoop" );
                        }else if (uAppdata.getInt("trainer_id") == 2) {
                            SharedPreferenceManager.singleton().save("trainer_shortcode", "bani");
                        }
                    }

                    // Likewise, only language ids 1, 2, 5 and 6 are mapped. For example,
                    // language_id 6 saves "hindi_firstrun".
                    if( uAppdata.get("language_id") instanceof Integer ) {
                        if( uAppdata.getInt("language_id") == 5 ) {
                            SharedPreferenceManager.singleton().save("language_shortcode", "english_firstrun"  );
                        } else if( uAppdata.getInt("language_id") == 6 ) {
                            SharedPreferenceManager.singleton().save("language_shortcode", "hindi_firstrun" );
                        }else if (uAppdata.getInt("language_id") == 1){
                            SharedPreferenceManager.singleton().save("language_shortcode", "english_desibody" );
                        }else if (uAppdata.getInt("language_id") == 2) {
                            SharedPreferenceManager.singleton().save("language_shortcode", "hindi_desibody");
                        }
                    }
                } else {
                    // Otherwise shared_preference must be a JSON object of preference keys and
                    // values; getJSONObject throws for any other type.
                    userSharePref = uAppdata.getJSONObject("shared_preference");
                }

                // Each key is saved under its own name with its JSON type kept (Integer, Float,
                // Boolean or String). Values of any other type are skipped.
                Iterator<String> keys = userSharePref.keys();
                while( keys.hasNext() ) {
                    String key = keys.next();

                    Object value = userSharePref.opt(key);

                    if( value instanceof Integer ) {
                        SharedPreferenceManager.singleton().save(key, ((Integer) value).intValue() );
                    } else if( value instanceof Float ) {
                        SharedPreferenceManager.singleton().save(key, ((Float) value).floatValue() );
                    } else if( value instanceof Boolean ) {
                        SharedPreferenceManager.singleton().save(key, ((Boolean) value).booleanValue() );
                    } else if( value instanceof String ) {
                        SharedPreferenceManager.singleton().save(key, (String) value );
                    }
                }
            }

            // Cleared first so that a previous user's purchase state cannot remain when the new
            // user has no paid app.
            SharedPreferenceManager.singleton().remove("app_purchase_paid");
            SharedPreferenceManager.singleton().remove("app_purchase_valid_till");

            User.UserApp userApp = user.userApp;
            SharedPreferenceManager.singleton().save("user_id", user.mUserDetail.mUserId);

            // Both purchase keys are written only for a paid UserApp. For unpaid or missing app
            // data they stay removed.
            if( userApp != null && userApp.isPaid == true ) {
                SharedPreferenceManager.singleton().save("app_purchase_paid", userApp.isPaid);
                SharedPreferenceManager.singleton().save("app_purchase_valid_till", userApp.validTill);
            }
        }
    }

    /**
     * Links another email to the account, posting params as given. On success the server response
     * is passed on; on any failure the handler gets a null response and GENERAL_ERROR with the
     * server's message.
     */
    public void LinkAnotherMailId( JSONObject params, final MobieFitRequest.ResponseHandler responseHandler ) {

        MobieFitRequestManager.getInstance().startJSONRequest(1, "user/linkaccount", params, false, null,
                new MobieFitRequestManager.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String msg) {
                        if ( statusCode == MobieFitStatusCode.OK ) {
                            responseHandler.requestCompleted(response, statusCode, msg);
                            Log.d("another_email_linked","Api successful");
                        } else {
                            responseHandler.requestCompleted(null, MobieFitStatusCode.GENERAL_ERROR, msg);
                        }
                    }
                });

    }
}
