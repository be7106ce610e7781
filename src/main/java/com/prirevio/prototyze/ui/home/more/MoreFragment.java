/*
 * Builds the More tab: inflates a bound layout, shows a toolbar menu with only the notifications
 * icon, shows the stored user name, and sends taps on each row to its screen. Most row taps log an
 * analytics action before starting the target activity. The programs row picks between two screens
 * based on its view tag. The notification badge is filled later from a callback that reports the
 * count.
 */
package com.prirevio.prototyze.ui.home.more;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.FragmentMoreBinding;
import com.prirevio.prototyze.notification.Utils;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;

/**
 * "More" tab linking to devices, programs, settings, rating and about screens
 */
public class MoreFragment extends Fragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    /**
     * Set in onCreateView; onViewCreated and onClick read every view through it, so it must exist
     * before they run.
     */
    FragmentMoreBinding binding;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_more, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // menu_main is shared and only the item at index 1 is shown here, so the menu must hold at
        // least three items in this fixed order.
        binding.toolbarFragmentMore.inflateMenu(R.menu.menu_main);
        binding.toolbarFragmentMore.getMenu().getItem(0).setVisible(false);
        binding.toolbarFragmentMore.getMenu().getItem(1).setVisible(true);
        binding.toolbarFragmentMore.getMenu().getItem(2).setVisible(false);
        binding.toolbarFragmentMore.setOnMenuItemClickListener(this);

        // The visible item's icon is cast to LayerDrawable because the badge helper draws the
        // count onto it; any other drawable type throws ClassCastException here.
        LayerDrawable icon = (LayerDrawable) binding.toolbarFragmentMore.getMenu()
                .getItem(1).getIcon();
        getNotificationCount(icon);

        binding.toolbarTittleMore.setText(R.string.navigation_more);

        binding.devices.setOnClickListener(this);
        binding.programs.setOnClickListener(this);
        binding.getWorkoutPrograms.setOnClickListener(this);
        binding.settings.setOnClickListener(this);
        binding.ratingAndFeedback.setOnClickListener(this);
        binding.about.setOnClickListener(this);

        // Joins the stored first and last names with a single space and shows whatever the
        // preference store returns for each key.
        binding.name.setText(SharedPreferenceManager.singleton().getString("firstname") +
                " " +
                SharedPreferenceManager.singleton().getString("lastname"));


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.devices:
                AppAnalyticsHelper.singleton().actionDevicesMoreSc();
                startActivity(new Intent(getActivity(), DravaFenConnectActivity.class));
                break;
            case R.id.programs:
                // A tag equal to "goPro" opens the purchase screen without logging. A null or any
                // other tag logs an event and opens the program list with isProgramList set to
                // true.
                if (binding.programs.getTag()!= null && binding.programs.getTag().equals("goPro")){
                    startActivity(new Intent(getActivity(), GoProActivity.class));
                }else {
                    AppAnalyticsHelper.singleton().actionRunningTrainingPrograms();
                    startActivity(new Intent(getActivity(), SelectProgramActivity.class)
                            .putExtra("isProgramList", true));
                }

                break;
            case R.id.getWorkoutPrograms:
                AppAnalyticsHelper.singleton().actionGetWorkoutPrograms();
                startActivity(new Intent(getActivity(), GetWorkoutProgramsActivity.class));
                break;
            case R.id.settings:
                AppAnalyticsHelper.singleton().actionSettingsMoreSc();
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            // Unlike the other rows, the rating row opens without an analytics event.
            case R.id.ratingAndFeedback:
                startActivity(new Intent(getActivity(), RatingActivity.class));
                break;
            case R.id.about:
                AppAnalyticsHelper.singleton().actionAboutUsMoreSc();
                startActivity(new Intent(getActivity(), AboutUsActivity.class));
                break;
        }
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the notifications item has an action, yet true is returned for every item, so each
        // click is reported as handled.
        switch (item.getItemId()) {
            case R.id.action_notifications:
                startActivity(new Intent(getActivity(), NotificationListActivity.class));
                break;
        }

        return true;
    }

    /**
     * Asks for the count and updates the badge from the callback when it arrives; on failure the
     * badge is reset to 0 instead of keeping its previous number.
     */
    private void getNotificationCount(final LayerDrawable icon) {
        LocalNotificationsManager.getNotificationCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer count) {
                Log.e("getNotificationList", "RequestSuccess........   " + count);
                Utils.setBadgeCount(getActivity(), icon, count);
            }

            @Override
            public void onRequestFailure(Throwable t, String errorMessage) {
                Log.e("getNotificationList", "...........onRequestFailure");
                Utils.setBadgeCount(getActivity(), icon, 0);
            }
        });
    }
}
