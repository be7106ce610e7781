/*
 * Shows stored local notifications in a swipeable list and lets the toolbar's first menu item
 * delete them all. The list is fetched on every resume and again when a broadcast with the
 * filtered action arrives while the screen is in the foreground. Both paths go through
 * getNotificationList, whose success callback hands the result to setNotifications. That method
 * builds the adapter and swipe helper on the first result and only swaps data afterwards.
 */
package com.prirevio.prototyze.ui.localnotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityNotificationBinding;
import com.prirevio.prototyze.ui.BaseActivity;
import com.prirevio.prototyze.ui.utils.NotificationRecyclerViewAdapter;

import java.util.List;

public class NotificationListActivity extends BaseActivity {

    private ActivityNotificationBinding binding;
    private RecyclerView mRecyclerView;
    private NotificationRecyclerViewAdapter mListAdapter;
    private ItemTouchHelper.Callback mCallback;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification);

        Toolbar toolbar = binding.toolbar;
        toolbar.inflateMenu(R.menu.menu_notification);
        mRecyclerView = binding.recyclerView;

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Only the first menu item is tinted and given a click handler, which triggers the
        // clear-all.
        MenuItem item = toolbar.getMenu().getItem(0);
        Drawable icon = item.getIcon();
        if (icon != null) {
            // Wrapping and mutating before tinting keeps the tint on this icon's own copy instead
            // of the state shared with other uses of the same resource.
            Drawable wrapDrawable = DrawableCompat.wrap(icon);
            DrawableCompat.setTint(wrapDrawable.mutate(), ContextCompat.getColor(this, R.color.blue_accent_dark));
            item.setIcon(wrapDrawable);
        }
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                clearAllNotifications();
                return false;
            }
        });

    }

    /**
     * Reloads the list whenever a matching broadcast arrives; it is registered only between
     * onResume and onPause.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getNotificationList();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches on every return to the foreground, since broadcasts sent while paused are not
        // received.
        getNotificationList();
        registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));
    }

    @Override
    protected void onPause() {
        // Must pair with the register call in onResume; unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(mMessageReceiver);
        super.onPause();
    }

    private void getNotificationList() {
        // The result arrives asynchronously through the callback; on failure the shown list is
        // left as it was and only a log line is written.
        LocalNotificationsManager.getNotificationList(new GenericCallback<List<NotificationFCM>>() {
            @Override
            public void onRequestSuccess(List<NotificationFCM> result) {
                setNotifications(result);
            }

            @Override
            public void onRequestFailure(Throwable error, String message) {
                Log.e("getNotificationList","...........onRequestFailure");
            }
        });
    }

    private void clearAllNotifications() {
        // After a successful delete the list is fetched again rather than emptied locally, so the
        // screen shows what the manager now holds.
        LocalNotificationsManager.deleteAllNotifications(new GenericCallback<Object>() {
            @Override
            public void onRequestSuccess(Object result) {
                getNotificationList();
            }

            @Override
            public void onRequestFailure(Throwable error, String message) {
                Log.e("deleteAllNotifications","...........onRequestFailure");
            }
        });
    }

    private void setNotifications(List<NotificationFCM> result) {
        // The first result creates the adapter, layout manager and swipe helper once; later
        // results replace the adapter's data and redraw every row, so the helper stays attached to
        // the same adapter.
        if (mListAdapter == null) {
            mListAdapter = new NotificationRecyclerViewAdapter(this, result);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(mListAdapter);
            mCallback = new NotificationTouchHelper(mListAdapter);
            mItemTouchHelper = new ItemTouchHelper(mCallback);
            mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        }else {
            mListAdapter.updateData(result);
            mListAdapter.notifyDataSetChanged();
        }
    }


}
