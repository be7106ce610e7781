/*
 * Shows the list of connectable fitness devices and Google Fit, gated on body-sensor and location
 * permissions on Android M and later. Startup gets a token, then either shows a one-time intro
 * panel or fetches the device list; the intro's button saves the seen flag and then fetches.
 * ConnectDeviceManager answers in onRequestCompleted, which marks the Google Fit entry's status,
 * moves connected entries to the front and rebuilds the RecyclerView. The refresh menu item is
 * recomputed in onPrepareOptionsMenu on resume and whenever the manager reports a status change,
 * and refresh only runs after a connected device has been seen and while a network is available.
 */
package com.prirevio.prototyze.ui.dravafen;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.manager.ConnectDeviceManager;
import com.prirevio.prototyze.manager.LocalPreferences;
import com.prirevio.prototyze.model.ConnectDeviceModel;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.utils.AppUtilities;
import com.prirevio.prototyze.utils.DividerItemDecoration;
import com.prirevio.prototyze.utils.Utils;

import java.util.ArrayList;

public class DravaFenConnectActivity extends BaseActivity implements ConnectDeviceManager.ConnectedAndDisconnectedCallBack, ConnectDeviceManager.DevicesDetailsResponseListener ,ProfilePresenter.IsGoogleFitConnectionListener{


    /*
    * Variables declaration
    * */
    private DevicesListAdapter mDeviceListAdapter;
    private RecyclerView mDevicesRecyclerView;
    private ArrayList<ConnectDeviceModel> mListData;
    /**
     * Begins as a fresh instance used only for getOpenToken; getData swaps it for the shared
     * singleton before fetching devices.
     */
    private ConnectDeviceManager mConnectDeviceManager;
    /**
     * Always this activity; it is passed to every manager request, so responses arrive in
     * onRequestCompleted.
     */
    private ConnectDeviceManager.DevicesDetailsResponseListener mCallBack;
    /**
     * Set true by sortList when a listed device is connected and never cleared in this class, so
     * once set it gates the refresh action for the activity's lifetime.
     */
    private boolean isDeviceConnected;
    private RelativeLayout error_retry;
    private LinearLayout intermediate_popup;
    private ButtonWithFont start_pair;
    private Utils utils;
    /**
     * Written by onResponse from the Google Fit query started in onCreate; onRequestCompleted uses
     * whatever value it holds when the device list arrives.
     */
    private boolean mIsGoogleFitConnected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dravafen_connect);
        initToolbar(null);
        mConnectDeviceManager = new ConnectDeviceManager();
        mCallBack = this;
        utils = new Utils();
        initUi();
        // On M and later the fetch waits for both permissions; if either is missing,
        // verifyPermissions prompts the user and onRequestPermissionsResult repeats this startup
        // sequence.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            verifyPermissions(this);
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) == PackageManager.PERMISSION_GRANTED) {
                mConnectDeviceManager.getOpenToken(this, mCallBack);
                // The flag stays false until the user presses the intro's start button, so the
                // intro shows on every launch until then.
                if(!LocalPreferences.getBooleanValue("has_wearable_viewd",false))
                {
                    showIntermediatePopup();
                }
                else
                {getData();}
            }
        } else
        {
            Log.i("RUN_DATA_LOG", "PROGRAM_HOME : start run with out permission");
            mConnectDeviceManager.getOpenToken(this, mCallBack);
            if(!LocalPreferences.getBooleanValue("has_wearable_viewd",false))
            {
                showIntermediatePopup();
            }
            else
            {getData();}
        }
        // The answer lands in onResponse and sets mIsGoogleFitConnected.
        ProfilePresenter.singleton().isGoogleFitConnected(DravaFenConnectActivity.this,this);

    }

    private void showIntermediatePopup() {
        Log.v("DRAVAFEN","inside showIntermediatePopup");
        intermediate_popup.setVisibility(View.VISIBLE);
        mDevicesRecyclerView.setVisibility(View.GONE);
        // Pressing start saves the seen flag first, so later launches and onPrepareOptionsMenu
        // skip the intro; it then swaps the panel for the list and fetches.
        start_pair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LocalPreferences.setBooleanValue("has_wearable_viewd",true);
                intermediate_popup.setVisibility(View.GONE);
                mDevicesRecyclerView.setVisibility(View.VISIBLE);
                getData();
            }
        });
    }

    private void getData() {
        // Without a network only the retry view is shown and no request is made.
        if(AppUtilities.haveNetworkConnection()){

            getManagerObj();
            mConnectDeviceManager.getDevicesData(this, mCallBack,true);}
        else
        { error_retry.setVisibility(View.VISIBLE); }
    }

    private void getManagerObj(){
        // Registering this activity with the singleton lets the manager call
        // dravaFenStatusCallback on device status changes, which rebuilds the menu.
        mConnectDeviceManager = ConnectDeviceManager.singleton();
        mConnectDeviceManager.callBackForDravaFenStatus(this);
    }
    /**
     * Init all views and variables.
     */
    private void initUi() {
        mDevicesRecyclerView = (RecyclerView) findViewById(R.id.device_connect_recycler_view);
        error_retry = (RelativeLayout)findViewById(R.id.error_retry);
        intermediate_popup = (LinearLayout)findViewById(R.id.intermediate_popup);
        start_pair = (ButtonWithFont)findViewById(R.id.start_pair);
    }

    /*
    * Callback listeners methods
    * */
    ConnectDeviceManager.ConnectedAndDisconnectedCallBack connectedAndDisconnectedCallBack = new ConnectDeviceManager.ConnectedAndDisconnectedCallBack() {
        @Override
        public void dravaFenStatusCallback() {
                    supportInvalidateOptionsMenu();
                   }
    };

    /**
     * Refresh menu item captured in onPrepareOptionsMenu and read again inside the Google Fit
     * callback there.
     */
    MenuItem item;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed(); // close this activity and return to previous activity (if there is any)

                return true;

            case R.id.action_refresh:
                // Refresh needs both a network and a connected device found by sortList; otherwise
                // the tap is consumed and nothing happens.
                if (AppUtilities.haveNetworkConnection()) {
                    if(isDeviceConnected)
                        ConnectDeviceManager.singleton().refreshData(this,mCallBack);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public void onRequestCompleted(final int responseCode, ArrayList<ConnectDeviceModel> listData, String msg) {
        // Any other response code, or a null list, leaves the current list on screen unchanged.
        if (responseCode == 200) {
                if (listData != null) {

                    // Marking Google Fit also moves the first connected entry to the front through
                    // the static sortList, and the instance sortList then reorders again.
                    if(mIsGoogleFitConnected)
                        mListData = updategooglefitConnectedStatus(listData,true);
                    else
                        mListData = updategooglefitConnectedStatus(listData,false);
                    sortList();
                    Log.i("VCConnectActivity", "List size is ::" + String.valueOf(mListData.size()));
                    mDeviceListAdapter = new DevicesListAdapter(mListData, this);
                    mDevicesRecyclerView.setHasFixedSize(true);
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
                    mDevicesRecyclerView.setLayoutManager(mLayoutManager);
                    // A null adapter means this is the first populated response, so the divider is
                    // added once and not stacked again on later refreshes.
                    if (mDevicesRecyclerView.getAdapter() == null)
                        mDevicesRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
                    mDevicesRecyclerView.setItemAnimator(new DefaultItemAnimator());
                    mDevicesRecyclerView.setAdapter(mDeviceListAdapter);
                    mDeviceListAdapter.updateList();
                }
        }
    }

    /**
     * Both moves insert at index 0, so the connected item moved second ends up ahead of the Google
     * Fit entry. An empty list is left as it is.
     */
    private void sortList(){
        // Both indexes default to 0, so with no connected item or no Google Fit entry the moves
        // below act on the first element.
        int connectedDeviceIndex = 0;
        int googleFitIndex = 0;
        // The name check runs after the connected check, so only entries before the first
        // connected one are searched for Google Fit, and the last match wins. Example: [A, G, C]
        // with only C connected gives connectedDeviceIndex 2 and googleFitIndex 1; moving G yields
        // [G, A, C], C stays at index 2 because it lay after G, and moving C yields [C, G, A].
        // With nothing connected, [A, G, B] becomes [G, A, B].
        for(int i = 0; i < mListData.size(); i++){
            if(mListData.get(i).mConnectedStatus) {
                connectedDeviceIndex = i;
                isDeviceConnected = true;
                break;
            }
            if(mListData.get(i).mName.equals("googlefitsdk"))
                googleFitIndex = i;
        }
        // The loop does nothing on an empty list, and this return keeps the get calls below from
        // throwing on it.
        if (mListData.isEmpty())
            return;
        ConnectDeviceModel gfitItem = mListData.get(googleFitIndex);
        mListData.remove(googleFitIndex);
        mListData.add(0,gfitItem);
        ConnectDeviceModel connectedItem = mListData.get(connectedDeviceIndex);
        mListData.remove(connectedDeviceIndex);
        mListData.add(0,connectedItem);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_dravafen_connect, menu);
        return true;
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.v("check\u00a0refresh", "Onresume");
        supportInvalidateOptionsMenu();
    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu){
        item = menu.findItem(R.id.action_refresh);
        // Refresh stays hidden until the intro has been dismissed.
        if(!LocalPreferences.getBooleanValue("has_wearable_viewd",false)){
            item.setVisible(false);
        }else{
        // The application-wide band flag decides the state: connected gives an enabled, fully
        // opaque icon (alpha 255); otherwise the item stays visible but is disabled and dimmed to
        // alpha 130 of 255.
        if((MobiefitRun.getInstance().getIsFitnessbandConnected())) {
            item.setVisible(true);
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
            Log.v("VCConnectActivity","CONNECTED TRUE");
        }
        else
        {
            item.setVisible(true);
            item.setEnabled(false);
            item.getIcon().setAlpha(130);
            Log.v("VCConnectActivity","CONNECTED FALSE");
        }}

        // A connected Google Fit overrides the band state and disables and dims refresh; the
        // listener works through the item field captured above.
        ProfilePresenter.singleton().isGoogleFitConnected(DravaFenConnectActivity.this, new ProfilePresenter.IsGoogleFitConnectionListener() {
            @Override
            public void onResponse(boolean status) {
                if(status){
                    item.setEnabled(false);
                    item.getIcon().setAlpha(130);
                }
            }
        });

        return true;
    }
    @Override
    public void dravaFenStatusCallback() {
        // Called by ConnectDeviceManager after the callBackForDravaFenStatus registration;
        // invalidating the menu makes onPrepareOptionsMenu rerun with the new band state.
        supportInvalidateOptionsMenu();

    }

    public static void verifyPermissions(Activity activity) {
        // Check if we have body sensor and location permission
        int permission1 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.BODY_SENSORS);
        int permission2 = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        // Prompts only when at least one permission is missing; request code 1 is the value
        // onRequestPermissionsResult matches.
        if (permission1 != PackageManager.PERMISSION_GRANTED || permission2 !=
                PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    new String[]{Manifest.permission.BODY_SENSORS,Manifest.permission.ACCESS_FINE_LOCATION},
                    1
            );
        }
    }
    /**
     * Mutates and returns the same list: it sets the status of the first entry named googlefitsdk,
     * then moves the first connected entry to index 0. Example: [A, G, B] with status true and
     * nothing else connected becomes [G, A, B]; with no entry connected the order is unchanged.
     */
    public  static ArrayList<ConnectDeviceModel> updategooglefitConnectedStatus( ArrayList<ConnectDeviceModel> listData,boolean status){
        for (int i = 0; i < listData.size(); i++){
            ConnectDeviceModel model = listData.get(i);
            if(model.mName.equals("googlefitsdk")){
                model.mConnectedStatus = status;
                listData.set(i,model);
                break;
            }
        }
        return sortList(listData);
    }
    /**
     * With no connected entry the index stays 0, so the first element is removed and put back at
     * 0, leaving the order as it was.
     */
    private static ArrayList<ConnectDeviceModel> sortList( ArrayList<ConnectDeviceModel> listData){
        int connectedDeviceIndex = 0;
        for(int i = 0; i < listData.size(); i++){
            if(listData.get(i).mConnectedStatus) {
                connectedDeviceIndex = i;
                break;
            }
        }
        if (listData.isEmpty())
            return listData;
        ConnectDeviceModel connectedItem = listData.get(connectedDeviceIndex);
        listData.remove(connectedDeviceIndex);
        listData.add(0,connectedItem);
        return listData;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the shared ProfilePresenter; none is handled in this
        // class.
        ProfilePresenter.singleton().onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode)
        {
            case 1:
            {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                {
                    mConnectDeviceManager.getOpenToken(this, mCallBack);
                    if(!LocalPreferences.getBooleanValue("has_wearable_viewd",false))
                    {
                        showIntermediatePopup();
                    }
                    else
                    {getData();}
                }
                else
                {
                    // Denying either permission, or cancelling the prompt (empty results), closes
                    // the screen.
                    finish();
                }
                return;
            }
        }
    }

    @Override
    public void onResponse(boolean status) {
            // Only records the flag; the list already shown is not re-marked until the next device
            // response.
            mIsGoogleFitConnected = status;
    }
}
