/*
 * Shows a screen with cancel and verify buttons, and verify links the user's Google Fit account.
 * Verify builds a GoogleApiClient with read-only fitness scopes and the Google Sign-In API, and
 * once the client connects it launches the interactive sign-in intent. The result returns through
 * onActivityResult under RC_SIGN_IN. A successful sign-in closes the screen and hands the account
 * id and server auth code to VitaConnect.startConnection, while a failure goes to
 * VitaConnect.onError. mClient is the shared state: each verify tap replaces it, startConnection
 * builds the sign-in intent from it, and onDestroy disconnects it.
 */
package io.dravafen.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.fitness.Fitness;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.request.DataSourcesRequest;
import com.google.android.gms.fitness.result.DataSourcesResult;
import com.google.android.gms.fitness.result.DataTypeResult;

import java.util.List;

public class XiaomiLocalConnectActivity extends Activity {
    String LOG_TAG  = VitaConstants.LOG_TAG;

    /**
     * Request code that ties the launched sign-in intent to its result in onActivityResult;
     * results with any other code are passed to the superclass only.
     */
    private static final int RC_SIGN_IN = 2;
    /**
     * Null until the first verify tap, and replaced on every tap after that; onDestroy disconnects
     * it only if it is connected at that moment.
     */
    GoogleApiClient mClient = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaomi_activity);
        Button cancel = findViewById(R.id.cancel);
        Button verify = findViewById(R.id.verify);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel leaves the screen without calling VitaConnect, so the caller gets neither
                // a connection nor an error from this path.
                onBackPressed();
            }
        }) ;
        verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                connectToGoogleFit();
            }
        });
    }
    /**
     * Rebuilds the client from scratch on every call, so a second tap works with a new client that
     * carries the same sign-in options and APIs.
     */
    void connectToGoogleFit() {
        // Passing true with the server auth code asks for a code that a backend can exchange for a
        // refresh token as well as an access token; the four read scopes are what the user is
        // asked to grant.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestId()
                .requestServerAuthCode("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com", true)

                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestScopes(new Scope(Scopes.FITNESS_ACTIVITY_READ), new Scope(Scopes.FITNESS_BODY_READ),
                        new Scope(Scopes.FITNESS_NUTRITION_READ), new Scope(Scopes.FITNESS_LOCATION_READ))
                .build();
            // Disconnects the previous client before the field is overwritten, so repeated taps
            // don't leave earlier clients connected.
            if (mClient != null)
                mClient.disconnect();
            mClient = new GoogleApiClient.Builder(this)
                    .addApi(Fitness.HISTORY_API)
                    .addApi(Fitness.SENSORS_API)
                    .addApi(Fitness.CONFIG_API)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {
                                @Override
                                public void onConnected(Bundle bundle) {
                                    Log.i(LOG_TAG, "Connected!!! to Google Fit Service");

                                    // The interactive sign-in starts here, after the connection is
                                    // up, rather than directly from the button tap.
                                    startConnection();
                                }

                                // Suspension is only logged; nothing reconnects or reports to
                                // VitaConnect, and any cause other than the two checked is
                                // ignored.
                                @Override
                                public void onConnectionSuspended(int i) {
                                    // If your connection to the sensor gets lost at some point,
                                    // you'll be able to determine the reason and react to it here.
                                    if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_NETWORK_LOST) {
                                        Log.i(LOG_TAG, "Connection to Google Fit lost.  Cause: Network Lost.");
                                    } else if (i == GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED) {
                                        Log.i(LOG_TAG, "Connection to Google Fit lost.  Reason: Service Disconnected");
                                    }
                                }
                            }

                    )
                    .build();

        // A client just returned by build() has not been connected yet, so for the client built
        // above the else branch runs and sign-in is launched later from onConnected.
        if(mClient.isConnected()) {
            startConnection();
        } else {
            mClient.connect(2);
        }
    }

    /**
     * Builds the sign-in intent from mClient, so mClient must already have been built with the
     * sign-in options in connectToGoogleFit; the outcome arrives in onActivityResult tagged with
     * RC_SIGN_IN.
     */
    public void startConnection() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed sign-in still yields a result object here, and its isSuccess
            // decides which branch handleSignInResult takes.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        }
    }
    /**
     * Ends the flow either way: success goes to VitaConnect.startConnection, and failure goes to
     * VitaConnect.onError with the result's status text.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.i(LOG_TAG, "User authenticated successfully with Google Fit");
            // The screen is closed first, then the account key is built as the fixed provider tag,
            // an underscore and the Google account id; for example, id 1234 gives the tag followed
            // by _1234.
            onBackPressed();
            VitaConnect.startConnection("xiaomi", "xiaomi" + "_" + acct.getId(), acct.getServerAuthCode());
        } else {
            VitaConnect.onError("500", "Error at Result " + result.getStatus().toString());
        }
    }

    /**
     * Diagnostic lookup: reads the activity segment data type through the Config API, then asks
     * the Sensors API for derived sources of that type and logs each source. Both steps are
     * asynchronous, so the method returns before any of this logging happens.
     */
    Boolean verifyXiaomiConnection() {
        Log.d(LOG_TAG, "Ready to Verify Connection");
        Fitness.ConfigApi.readDataType(mClient, "com.google.activity.segment").setResultCallback(new ResultCallback<DataTypeResult>() {
            @Override
            public void onResult(DataTypeResult dataTypeResult) {
                Log.d(LOG_TAG, "Data Type Status from Config API" + dataTypeResult.getStatus().isSuccess());
                if(dataTypeResult.getDataType() != null)
                    Log.d(LOG_TAG, "Data Type from Config API" + dataTypeResult.getDataType().getName());
                // This request is nested inside the first callback because it needs the DataType
                // object that the Config API returned.
                Fitness.SensorsApi.findDataSources(mClient, new DataSourcesRequest.Builder()
                        // At least one datatype must be specified.
                        .setDataTypes(dataTypeResult.getDataType())
                        // Can specify whether data type is raw or derived.
                        .setDataSourceTypes(0, DataSource.TYPE_DERIVED)
                        .build())
                        .setResultCallback(new ResultCallback<DataSourcesResult>() {
                            @Override
                            public void onResult(DataSourcesResult dataSourcesResult) {
                                List<DataSource> list = dataSourcesResult.getDataSources();
                                Log.d(LOG_TAG, "Number of " + list.size());
                                for (DataSource dataSource : list) {
                                    Log.d(LOG_TAG, "Name " + dataSource.getName());
                                    Log.d(LOG_TAG, "App Package Name " + dataSource.getAppPackageName());
                                    Log.d(LOG_TAG, "Stream Identifier " + dataSource.getStreamIdentifier());
                                    Log.d(LOG_TAG, "Stream Name " + dataSource.getStreamName());
                                    Log.d(LOG_TAG, "Data Type Name " + dataSource.getDataType().getName());
                                    // Device details are logged only for sources that report a
                                    // device.
                                    if (dataSource.getDevice() != null) {
                                        Log.d(LOG_TAG, "Device Manufacturer " + dataSource.getDevice().getManufacturer());
                                        Log.d(LOG_TAG, "Device Model " + dataSource.getDevice().getModel());
                                        Log.d(LOG_TAG, "Device Uid " + dataSource.getDevice().getUid());
                                        Log.d(LOG_TAG, "Device Version " + dataSource.getDevice().getVersion());
                                    }
                                    Log.d(LOG_TAG, "Type " + dataSource.getType());
                                }
                            }
                        });
            }
        });

        return null;
    }
    @Override
    protected void onDestroy() {
        // Only a connected client is disconnected; a null client, or one that is still connecting,
        // is left as it is.
        if(mClient != null && mClient.isConnected())
            mClient.disconnect();
        super.onDestroy();
    }

}
