/*
 * Runs the interactive Google Fit connection: it settles two runtime permissions, signs the user
 * in to Google with fitness read scopes and reports the account id to VitaConnect. onCreate builds
 * the client, then asks for coarse location and afterwards body sensors, one dialog at a time;
 * each answer comes back through onRequestPermissionsResult. Once both are settled, granted or
 * denied, the client connects and onConnected calls startConnection, which signs out and launches
 * the sign-in screen. onActivityResult passes the outcome to handleSignInResult, which reports
 * success or an error, disconnects and closes the activity.
 */
package io.dravafen.sdk;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.Fitness;

public class GoogleFitLocalConnectActivity extends Activity {


    /**
     * Request codes handed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_BODY_SENSORS = 2;
    public static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1;
    String LOG_TAG = VitaConstants.LOG_TAG;
    GoogleApiClient mClient = null;


    /**
     * Shares the value 2 with the body-sensors request code. The two arrive through different
     * callbacks, onActivityResult versus onRequestPermissionsResult, so they cannot be confused.
     */
    private static final int RC_SIGN_IN = 2;
    /**
     * Both flags mean the permission question has been settled, not that it was granted. The
     * client is connected only after both are true, so a denial still lets sign-in proceed.
     */
    public boolean locationpermissonrequest = false;
    private boolean bodysensorspermissionrequest = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestId makes the account id available on the sign-in result, which handleSignInResult
        // passes to VitaConnect.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestScopes(new Scope("https://www.googleapis.com/auth/fitness.activity.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.body.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.nutrition.read"),
                        new Scope("https://www.googleapis.com/auth/fitness.location.read"))
                .build();


        // The connection callback drives the flow: onConnected calls startConnection, so sign-in
        // starts only after connect() has succeeded.
        mClient = new GoogleApiClient.Builder(this)
                .addApi(Fitness.HISTORY_API)
                .addApi(Auth.GOOGLE_SIGN_IN_API,gso)
                .addConnectionCallbacks( new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {

                        Log.i(LOG_TAG, "Connected!!! to Google Fit Service");
                        startConnection();
                    }
                    @Override
                    public void onConnectionSuspended(int i) {
                        // Log the reason the connection to Google Fit was lost.
                        if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                            Log.i(LOG_TAG, "Connection to Google Fit lost.  Cause: Network Lost.");
                        } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                            Log.i(LOG_TAG, "Connection to Google Fit lost.  Reason: Service Disconnected");
                        }
                    }
                })
                .build();

        // A false result means a location dialog has just been shown; onRequestPermissionsResult
        // picks the flow up from there.
        if(checkLocationPermission()) {
            locationpermissonrequest = true;
            // Body sensors are checked only once location is already granted, which keeps at most
            // one permission dialog open at a time.
            Boolean b = checkBodySensorsPermissions();
            Log.d(LOG_TAG,"Initial Permissions Checking Done");
            if (b) {
                bodysensorspermissionrequest = true;
                // An existing connection goes straight to sign-in; otherwise connect() leads there
                // through onConnected.
                if (mClient.isConnected())
                    startConnection();
                else
                    mClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);
            }
        }

    }

    /**
     * Signs out first, so the sign-in screen that follows is not answered by an account chosen
     * before. On success it launches that screen under RC_SIGN_IN; a failed sign-out reports "500"
     * to VitaConnect, disconnects and closes the activity.
     */
    public void startConnection() {
        Auth.GoogleSignInApi.signOut(mClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        if(status.isSuccess()) {
                            Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mClient);
                            startActivityForResult(signInIntent, RC_SIGN_IN);
                        } else {
                            VitaConnect.onError("500","Error Signing Out "+status.getStatusMessage());
                            mClient.disconnect();
                            onBackPressed();
                        }
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }

    /**
     * On success it reports the account id under source "googlefitsdk" with an empty third
     * argument; on failure it reports the status text. Either way the client is disconnected and
     * the activity closes, so each launch handles a single sign-in.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            VitaConnect.startConnection("googlefitsdk",acct.getId(),"");
        } else {
            VitaConnect.onError("500","Error at Result "+result.getStatus().toString());
        }
        mClient.disconnect();
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // mClient is null only if onCreate never reached the builder.
        if (mClient != null)
            mClient.disconnect();
        super.onDestroy();
    }

    /**
     * Returns true when coarse location is already granted. Otherwise it starts the request and
     * returns false, leaving the answer to onRequestPermissionsResult.
     */
    public  Boolean checkLocationPermission() {

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION);

            return false;
        }
        else{

            return true;
        }

    }


    /**
     * On SDK levels up to and including KITKAT it answers true without asking. Above that it works
     * like checkLocationPermission, but for BODY_SENSORS.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public  Boolean checkBodySensorsPermissions() {

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.BODY_SENSORS)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.BODY_SENSORS},
                        MY_PERMISSIONS_REQUEST_ACCESS_BODY_SENSORS);
                return false;

            } else {

                return true;
            }
        }else{

            return true;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Location is marked settled whatever the answer, and a denial does not stop the flow.
            case MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION: {
                locationpermissonrequest = true;

                // An empty grantResults array, which Android returns when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.d(LOG_TAG,"Permission to Request Coarse location was granted");

                } else {
                    Log.d(LOG_TAG,"Permission to Request Coarse location was denied");

                }


                // No further request is made when body sensors are already allowed
                if (checkBodySensorsPermissions())
                    bodysensorspermissionrequest = true;

                break;

            }


            case MY_PERMISSIONS_REQUEST_ACCESS_BODY_SENSORS: {

                // Body sensors are marked settled whether granted or denied.
                bodysensorspermissionrequest = true;
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    Log.d(LOG_TAG,"Permission to Request Body Sensors was granted");


                } else {
                    Log.d(LOG_TAG,"Permission to Request Body Sensors was denied");


                }

                break;

            }

        // Unknown codes go to the superclass and still reach the combined check below.
        default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }

        }

        // Runs after every permission result. Example: if location is answered while the
        // body-sensor dialog is still open, bodysensorspermissionrequest is still false, so
        // nothing happens until that second answer arrives.
        if(locationpermissonrequest&&bodysensorspermissionrequest)
            if (mClient.isConnected())
                startConnection();
            else
                mClient.connect(GoogleApiClient.SIGN_IN_MODE_OPTIONAL);

    }


}
