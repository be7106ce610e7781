/*
 * Shows one row per ConnectDeviceModel entry, switching between a disconnected and a connected
 * layout, and sends connect and disconnect taps down one of two paths. The "googlefitsdk" entry
 * uses this adapter's own showConnectPopup, which ends in ProfilePresenter.build. Every other
 * entry goes through Utils popups after a network check. The adapter registers itself as both
 * listeners it passes out. onRequestCompleted swaps in a new list. onSuccess marks Google Fit
 * connected and reopens DravaFenConnectActivity. Click handlers look up mListData by the bound
 * position at tap time, so they always read whichever list is current then.
 */
package com.prirevio.prototyze.ui.dravafen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.volley.toolbox.ImageLoader;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.manager.ConnectDeviceManager;
import com.prirevio.prototyze.model.ConnectDeviceModel;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.profile.DailyStepsActivity;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.AppUtilities;
import com.prirevio.prototyze.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

public class DevicesListAdapter extends RecyclerView.Adapter<DevicesListAdapter.MyViewHolder> implements ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener, ProfilePresenter.onConnectionListener {


    /**
     * This reference is replaced outright by onRequestCompleted and onSuccess rather than edited,
     * and getItemCount, binding and every click handler index into it.
     */
    private ArrayList<ConnectDeviceModel> mListData;
    private Activity mContext;
    /**
     * Read once from shared preferences under "user_id" at construction and passed only to
     * Utils.showConnectPopup for connects that are not Google Fit.
     */
    private String mOrgUserId;
    /**
     * Holds this adapter, passed to the Utils connect and disconnect calls so their results come
     * back to this adapter's listener methods, such as onRequestCompleted.
     */
    private ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener mCallBack;
    private ImageLoader imageLoader = MobiefitRun.getInstance().getImageLoader();
    /**
     * One per adapter, so a finished Activity is not kept reachable through it. showConnectPopup
     * passes it to ProfilePresenter.build, which means Google Fit results reach this adapter.
     */
    private ProfilePresenter.onConnectionListener mGoogleFitCallBack;

    /**
     * The Activity is needed for more than resources: it shows dialogs and toasts, starts screens,
     * calls invalidateOptionsMenu and is finished in onSuccess.
     */
    public DevicesListAdapter(ArrayList<ConnectDeviceModel> data, Activity ctx) {

        this.mListData = data;
        this.mContext = ctx;
        mOrgUserId = SharedPreferenceManager.singleton().getString("user_id");
        mCallBack = this;
        mGoogleFitCallBack = this;
    }

    /**
     * Each row carries both a default and a connected layout, and binding toggles their visibility
     * instead of using separate view types.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title,connectedDesc, disconnectedDesc,titleConnected;
        public ImageView imgThumbNail,imgThumbNailHidden;
        public TextView btmConnect,steps,activities,mDisconnectButton,mLastUpdatedDate;
        public RelativeLayout default_layout,connected_layout;
        public ImageView btn_info;


        public MyViewHolder(View view) {
            super(view);


            title = (TextView) view.findViewById(R.id.device_brand_name);
            imgThumbNail = (ImageView) view.findViewById(R.id.device_brand_logo);
            btmConnect = (TextView) view.findViewById(R.id.device_brand_connect);
            steps = (TextView) view.findViewById(R.id.device_brand_steps);
            activities = (TextView) view.findViewById(R.id.device_brand_activities);
            connectedDesc = (TextView) view.findViewById(R.id.device_brand_short_description_connected);
            disconnectedDesc = (TextView) view.findViewById(R.id.device_brand_short_description);
            titleConnected= (TextView) view.findViewById(R.id.device_brand_name_connected);
            imgThumbNailHidden = (ImageView) view.findViewById(R.id.device_brand_logo_connected);
            mDisconnectButton = (TextView) view.findViewById(R.id.device_brand_disconnect);
            default_layout = (RelativeLayout) view.findViewById(R.id.parent_view_default);
            connected_layout = (RelativeLayout) view.findViewById(R.id.parent_view_connected);
            btn_info = (ImageView) view.findViewById(R.id.btn_info);
            mLastUpdatedDate = (TextView) view.findViewById(R.id.device_connect_last_updated_date);

        }
    }


    /**
     * There is a single row type, so viewType is ignored.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // device list row layout
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_connect, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // The logo is resolved once from the entry name and placed in whichever of the two image
        // views the current status shows.
        Drawable drawableImag = getDrawableImag(mListData.get(position).mName);
        // Binding a connected row has global side effects: it refreshes the options menu and sets
        // the app-wide fitness band flag to true. The disconnected branch never clears that flag;
        // in this adapter only the disconnect handler's Google Fit check does.
        if (mListData.get(position).mConnectedStatus) {
            Log.v("check refresh","in bindviewholder");
            mContext.invalidateOptionsMenu();
            MobiefitRun.getInstance().setIsFitnessbandConnected(true);
            holder.default_layout.setVisibility(View.GONE);
            holder.connected_layout.setVisibility(View.VISIBLE);
            holder.imgThumbNailHidden.setImageDrawable(drawableImag);
            // mLatestDate is an ISO string, shown as a difference from now after the "last
            // updated" label.
            holder.mLastUpdatedDate.setText(mContext.getResources().getString(R.string.device_last_updated)+" "+AppUtilities.getDifferentDateFromISO(mListData.get(position).mLatestDate));


        } else {
            holder.default_layout.setVisibility(View.VISIBLE);
            holder.connected_layout.setVisibility(View.GONE);
            holder.imgThumbNail.setImageDrawable(drawableImag);

        }



        // Holders are recycled, so each branch sets the visibility of steps and mLastUpdatedDate
        // explicitly. Otherwise a holder last bound to another kind of row would keep that row's
        // visibility.
        if (mListData.get(position).mName.equals("googlefitsdk")) {
            holder.mLastUpdatedDate.setVisibility(View.GONE);
            holder.steps.setVisibility(View.VISIBLE);
            holder.title.setText(mContext.getResources().getString(R.string.source_phone_fitness));
            holder.titleConnected.setText(mContext.getResources().getString(R.string.source_phone_fitness));
            holder.disconnectedDesc.setText("Mobiefit will gather steps and activity data from Google. The data will be synced real-time");
            holder.connectedDesc.setText("We only sync your running activities and steps data from Google. The sync happens automatically as when the data is available ");
        } else {
            // Steps is first made visible and then hidden for the three named sources. Without the
            // reset, a recycled holder from one of those rows would leave steps hidden here.
            holder.steps.setVisibility(View.VISIBLE); 
            if (mListData.get(position).mName.equals("strava") || mListData.get(position).mName.equals("withings") || mListData.get(position).mName.equals("misfit")) {
                holder.steps.setVisibility(View.GONE);
            }
            holder.mLastUpdatedDate.setVisibility(View.VISIBLE);
	    // Capitalises only the first character, for example "withings" becomes "Withings"; the
	    // rest of the name is kept as stored.
	    holder.title.setText(mListData.get(position).mName.substring(0,1).toUpperCase()+mListData.get(position).mName.substring(1));
	    holder.titleConnected.setText(mListData.get(position).mName.substring(0,1).toUpperCase()+mListData.get(position).mName.substring(1));
            holder.disconnectedDesc.setText("Mobiefit will sync data from " + mListData.get(position).mName.substring(0,1).toUpperCase()+mListData.get(position).mName.substring(1) + " once in a day. Activity performed on wearable will be visible in the app a day after.");
            holder.connectedDesc.setText("We only sync your running activities and steps once in a day. You will see your today's activity in our dash board  tomorrow.");

        }

        // Google Fit connects skip the network check and analytics and go to the local popup.
        // Every other source needs a connection, logs the analytics action, then opens the Utils
        // popup with the stored user id.
        holder.btmConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListData.get(position).mName.equals("googlefitsdk")) {

                    showConnectPopup(mContext, mListData.get(position).mName, mCallBack, mListData);
                } else {
                    if(AppUtilities.haveNetworkConnection()) {
                        AppAnalyticsHelper.singleton().actionConnectWearable(mListData.get(position).mName);
                        Utils.showConnectPopup(mContext, mListData.get(position).mName, position, mOrgUserId, mCallBack, mListData);
                    }
                    else{
                        Toast.makeText(mContext,"Please check your internet connetion",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });


        holder.btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                Utils.showInfoPopUp(view, mContext);
            }
        });

        holder.steps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, DailyStepsActivity.class));
            }
        });
        holder.activities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.startActivity(new Intent(mContext, HomeActivity.class).putExtra("screen",2));
            }
        });
        holder.mDisconnectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // This asynchronous check runs for every disconnect tap, whatever row was tapped.
                // If Google Fit reports connected, both app-wide flags are cleared and the
                // subscription is removed. The disconnect request below does not wait for this
                // answer.
                ProfilePresenter.singleton().isGoogleFitConnected(mContext, new ProfilePresenter.IsGoogleFitConnectionListener() {
                    @Override
                    public void onResponse(boolean status) {

                        if (status) {
                            //googlefit is connected so need to unsubscribe the google
                           MobiefitRun.getInstance().setIsFitnessbandConnected(false);
                           MobiefitRun.getInstance().setIsStepTrackingDeviceConnected(false);
                           ProfilePresenter.singleton().unSubscribe(mContext);
                        }

                    }
                });

                // Both branches make the same disconnect call with a final argument of true,
                // whereas the switch path in showConnectPopup passes false.
                if (mListData.get(position).mName.equals("googlefitsdk")) {
                    if(AppUtilities.haveNetworkConnection()) {
                        AppAnalyticsHelper.singleton().actionDisonnectWearable(mListData.get(position).mName);
                        Utils.disConnectToSource(mContext, mListData.get(position).mName, position, mListData, mCallBack ,true);
                    }
                    else{
                        Toast.makeText(mContext,"Please check your internet connetion",Toast.LENGTH_SHORT).show();
                    }

                } else {
                    if(AppUtilities.haveNetworkConnection()) {
                        AppAnalyticsHelper.singleton().actionDisonnectWearable(mListData.get(position).mName);
                        Utils.disConnectToSource(mContext, mListData.get(position).mName, position, mListData, mCallBack,true);
                    }
                    else{
                        Toast.makeText(mContext,"Please check your internet connetion",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData.size();
    }


    @Override
    public void onRequestCompleted(ArrayList<ConnectDeviceModel> mArrayList) {
        if(mArrayList==null){
            return;
        }
        mListData=mArrayList;
        notifyDataSetChanged();
    }

    /**
     * Matching is exact and case-sensitive. Any other name, including "googlefitsdk", gets the
     * default logo.
     */
    public Drawable getDrawableImag(String deviceName) {
        if (deviceName.equals("fitbit")) {
            return mContext.getResources().getDrawable(R.drawable.device_logo_a);
        } else if (deviceName.equals("strava")) {
            return mContext.getResources().getDrawable(R.drawable.device_logo_b);
        } else if (deviceName.equals("misfit")) {
            return mContext.getResources().getDrawable(R.drawable.device_logo_c);
        } else if (deviceName.equals("jawbone")) {
            return mContext.getResources().getDrawable(R.drawable.device_logo_d);
        } else if (deviceName.equals("withings")) {
            return mContext.getResources().getDrawable(R.drawable.device_logo_e);
        } else {
            return mContext.getResources().getDrawable(R.drawable.device_logo_default);
        }
    }

    @Override
    public void onSuccess(ArrayList<GoogleFitData> googleFitData) {
        mListData = DravaFenConnectActivity.updategooglefitConnectedStatus(mListData, true);
        notifyDataSetChanged();

        mContext.startActivity(new Intent(mContext, DravaFenConnectActivity.class));
        mContext.finish();

    }

    @Override
    public void onFailure(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Redraws every row without replacing mListData, for callers that changed the shared list in
     * place.
     */
    public void updateList(){
        notifyDataSetChanged();
    }

    /**
     * Shows a confirm dialog before connecting Google Fit. deviceName only feeds the dialog text.
     * The mCallBack parameter shadows the field of the same name, and the later disconnect uses
     * the parameter.
     */
    public void showConnectPopup(final Activity ctx, String deviceName, final ConnectDeviceManager.DeviceConnectAadDisConnectResponseListener mCallBack, final ArrayList<ConnectDeviceModel> mCurrentDevice) {


        LayoutInflater layoutInflater = LayoutInflater.from(ctx);
        // confirmation dialog layout
        final View dialoglayout = layoutInflater.inflate(R.layout.dialog_confirm, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
        alertDialogBuilder.setView(dialoglayout);
        final TextView noTextView = (TextView) dialoglayout.findViewById(R.id.negative_click);
        noTextView.setVisibility(View.VISIBLE);
        final TextView yesTextView = (TextView) dialoglayout.findViewById(R.id.positive_click);


        TextView titleText = (TextView) dialoglayout.findViewById(R.id.title_dialog);
        TextView shortDescText = (TextView) dialoglayout.findViewById(R.id.desc_dialog);

        // A null map means the plain connect text; a map means another source is connected, and
        // its "name" and "position" entries drive both the switch text and the later disconnect.
        final HashMap<String, String> deviceInfoMap = Utils.getConnectedDevice(mCurrentDevice);

        String changedDeviceName = Utils.changeName(deviceName, ctx);

        String titleTextString;
        // With no connected device the message names only the new source. Otherwise it names the
        // new source first and the connected one second, both passed through Utils.changeName.
        if (deviceInfoMap == null) {
            titleTextString = String.format(ctx.getResources().getString(R.string.device_connect_confirm), changedDeviceName);
        } else {

            String connectedDevice = deviceInfoMap.get("name");
            connectedDevice = Utils.changeName(connectedDevice, ctx);
            titleTextString = String.format(ctx.getResources().getString(R.string.device_switch_confirm), changedDeviceName, connectedDevice);
        }

        titleText.setText(ctx.getResources().getString(R.string.device_connect_title));
        shortDescText.setText(titleTextString);

        final AlertDialog mydialog = alertDialogBuilder.create();
        mydialog.show();

        yesTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
                // When switching, the old source's disconnect starts with its stored position, for
                // example "position" "2" parsed to 2. The Google Fit build is then issued straight
                // after, without waiting for the disconnect result.
                if (deviceInfoMap != null) {

                    Utils.disConnectToSource(ctx, deviceInfoMap.get("name"), AppUtilities.getIntValue(deviceInfoMap.get("position")), mCurrentDevice, mCallBack,false);
                }
                // Runs whether or not a device was disconnected; results arrive through this
                // adapter's Google Fit callback.
                ProfilePresenter.singleton().build(ctx, mGoogleFitCallBack,false);
            }
        });

        noTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining only closes the dialog; no connection state changes.
                mydialog.dismiss();
            }
        });

    }


}
