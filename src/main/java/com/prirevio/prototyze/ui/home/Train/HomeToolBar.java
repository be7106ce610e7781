/*
 * Sets up the home screen toolbar: it rebuilds the menu, shows the current program's display name,
 * fills the notification badge and opens the side drawer from the navigation icon. Two
 * asynchronous paid-status requests, for RUN and for WALK, report back to onRequestSuccess, which
 * shows or hides the first menu item from the combined result. setToolBar must run before any
 * callback arrives, because the callbacks and click handling use the toolbar and activity stored
 * there. Menu clicks are dispatched by item title, so the titles assigned in setToolBar and the
 * cases in onMenuItemClick must stay identical.
 */
package com.prirevio.prototyze.ui.home.Train;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.notification.Utils;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.ProgramUtils;

public class HomeToolBar implements Toolbar.OnMenuItemClickListener, SelectProgramPresenter.UserPaidStatusListener {
    private Toolbar mToolBar;
    private Activity mContext;

    /**
     * Both statuses start as null and are filled in independently as each request answers; null is
     * treated the same as NOT_PAID.
     */
    private UserProgramDAO.UserPaidStatus runUserPaidStatus;
    private UserProgramDAO.UserPaidStatus walkUserPaidStatus;

    /**
     * One shared instance, so paid statuses stored by an earlier setToolBar call stay in place
     * until a new answer for that program type overwrites them.
     */
    public static HomeToolBar mInstance = new HomeToolBar();

    public void setToolBar(Toolbar toolBar, final TextViewWithFont programDesc, Activity activity) {

        this.mContext = activity;
        this.mToolBar = toolBar;

        // Clearing first keeps repeated calls from stacking a second copy of the inflated items.
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(R.menu.home_program);

        getUserPaidStatus();

        // The indices follow the item order in home_program; the third item is always hidden here.
        mToolBar.getMenu().getItem(0).setVisible(true);
        mToolBar.getMenu().getItem(1).setVisible(true);
        mToolBar.getMenu().getItem(2).setVisible(false);

        mToolBar.getMenu().getItem(0).setIcon(R.drawable.sidemenu_icon);
        // These strings are the keys onMenuItemClick switches on, so a change here needs the same
        // change there.
        mToolBar.getMenu().getItem(0).setTitle("CHANGE PROGRAM");
        mToolBar.getMenu().getItem(1).setTitle("NOTIFICATION");

        String programType = SharedPreferenceManager.singleton().getString("program");
        programDesc.setText(ProgramUtils.getProgramVisibleName(activity,programType));

        mToolBar.setOnMenuItemClickListener(this);

        // The cast requires the second item's icon to be a LayerDrawable; the badge count is set
        // later, when the callback fires.
        getNotificationCount((LayerDrawable) mToolBar.getMenu().getItem(1).getIcon(), activity);

        mToolBar.setNavigationIcon(R.drawable.back);

        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The drawer is looked up in the stored activity on every tap, so that activity
                // must contain homeDrawer.
                DrawerLayout drawer = (DrawerLayout) mContext.findViewById(R.id.homeDrawer);
                drawer.openDrawer(GravityCompat.START);
            }
        });

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // A title matching neither case does nothing, but the click is still reported as handled.
        String title = item.getTitle().toString();
        switch (title) {
            case "CHANGE PROGRAM":
                AppAnalyticsHelper.singleton().actionChangeProgram();
                mContext.startActivity(new Intent(mContext, SelectProgramActivity.class));
                break;

            case "NOTIFICATION":
                mContext.startActivity(new Intent(mContext, NotificationListActivity.class));
                break;
        }
        return true;
    }

    private void getNotificationCount(final LayerDrawable icon, final Context context) {
        LocalNotificationsManager.getNotificationCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer notificationsCount) {
                Log.e("getNotificationList", "RequestSuccess........   " + notificationsCount);
                Utils.setBadgeCount(context, icon, notificationsCount);
            }

            @Override
            public void onRequestFailure(Throwable error, String message) {
                Log.e("getNotificationList", "...........onRequestFailure");
                // On failure the badge is set to a count of 0.
                Utils.setBadgeCount(context, icon, 0);
            }
        });
    }

    @Override
    public void onRequestSuccess(String programType, UserProgramDAO.UserPaidStatus userPaidStatus) {
        if (programType.equals("RUN")) {
            runUserPaidStatus = userPaidStatus;
        }
        if (programType.equals("WALK")) {
            walkUserPaidStatus = userPaidStatus;
        }

        // Hide "CHANGE PROGRAM" unless the user has paid for at least one program type
        if ((runUserPaidStatus == null || runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID))
                && (walkUserPaidStatus == null || walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID))) {
            mToolBar.getMenu().getItem(0).setVisible(false);
        } else {
            mToolBar.getMenu().getItem(0).setVisible(true);
        }
    }

    /**
     * The two requests share this listener and are not ordered, so onRequestSuccess must reach the
     * same visibility whichever answer arrives first.
     */
    private void getUserPaidStatus() {
        SelectProgramPresenter.singleton().getUserPaidStatusForProgramType("RUN", this);
        SelectProgramPresenter.singleton().getUserPaidStatusForProgramType("WALK", this);
    }


}
