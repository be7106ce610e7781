/*
 * A RecyclerView adapter that lists notifications with their title, text and age, showing unread
 * titles in teal and read titles in grey. Tapping a row cancels the matching system notification
 * by its id and passes the notification to FCMHelper. swap and remove change the adapter's list
 * and notify the view, and remove also deletes the notification through LocalNotificationsManager.
 * updateData only replaces the list reference, so refreshing the view is left to the caller.
 */
package com.prirevio.prototyze.ui.utils;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.fcm.FCMHelper;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class NotificationRecyclerViewAdapter extends RecyclerView.Adapter<NotificationRecyclerViewAdapter.ViewHolder> {

    private Context mContext;
    private List<NotificationFCM> mNotifications;


    /**
     * The list is kept by reference, so swap and remove also change the caller's list.
     */
    public NotificationRecyclerViewAdapter(Context context, List<NotificationFCM> notifications) {
        this.mContext = context;
        this.mNotifications = notifications;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification,
                parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        final NotificationFCM notification = mNotifications.get(position);
        holder.title.setText(notification.title);
        holder.description.setText(notification.text);
        holder.time.setText(convertTime(notification.timeStamp));

        // Both branches set both the color and the font, so a recycled holder never keeps the
        // style of the row it showed before; read and unread pass different font indexes to
        // applyFont.
        if (notification.isRead) {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.muted_grey));
            holder.title.applyFont(mContext, 0);
        } else {
            holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.brand_teal));
            holder.title.applyFont(mContext, 1);
        }
        holder.parentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE))
                        .cancel(notification.id.intValue());
                GSONUtility.printObjectJSON(notification);
                FCMHelper.instance.onClick(notification,mContext);
            }
        });
    }

    //To display the time as required
    private String convertTime(String timeStamp) {

        // Parses the stored timestamp string through DateTimeUtility and measures the milliseconds
        // from then until now.
        Date initDate = DateTimeUtility.StringDateToDate(timeStamp);
        long diff = Calendar.getInstance().getTimeInMillis() - initDate.getTime();

        long secondsInMilli = 1000;
        long minutesInMilli = secondsInMilli * 60;
        long hoursInMilli = minutesInMilli * 60;
        long daysInMilli = hoursInMilli * 24;

        // Splits the difference into whole days, hours, minutes and seconds, each step keeping
        // only the remainder. For example 90,061,000 ms gives 1 day, then 3,661,000 ms gives 1 hr,
        // 1 min and 1 sec.
        long elapsedDays = diff / daysInMilli;
        diff = diff % daysInMilli;

        long elapsedHours = diff / hoursInMilli;
        diff = diff % hoursInMilli;

        long elapsedMinutes = diff / minutesInMilli;
        diff = diff % minutesInMilli;

        long elapsedSeconds = diff / secondsInMilli;

        // Only the largest nonzero unit is returned, so the example above gives "1 day ago" and
        // 5,400,000 ms gives "1 hr ago"; the unit word stays singular for any count.
        if (elapsedDays == 0) {
            if (elapsedHours == 0) {
                if (elapsedMinutes == 0) {
                    return "" + elapsedSeconds + " sec ago";

                } else
                    return "" + elapsedMinutes + " min ago";

            } else
                return "" + elapsedHours + " hr ago";
        }

        return "" + elapsedDays + " day ago";
    }

    /**
     * Moves two entries in the list and tells the view about the move; both positions must be
     * valid indexes.
     */
    public void swap(int firstPosition, int secondPosition) {
        Collections.swap(mNotifications, firstPosition, secondPosition);
        notifyItemMoved(firstPosition, secondPosition);
    }

    @Override
    public int getItemCount() {
        return mNotifications.size();
    }

    /**
     * The id is read before the entry is removed, because after removal that position holds the
     * next notification.
     */
    public void remove(int position) {
        long noticeID = mNotifications.get(position).id;
        mNotifications.remove(position);
        // The delete runs through a callback, but the list and the view change at once whatever
        // the result is.
        deleteNotification(noticeID);
        this.notifyItemRemoved(position);
    }

    /**
     * Success and failure are only logged; a failed delete leaves the stored notification in place
     * while the row is already gone.
     */
    private void deleteNotification(long id) {
        LocalNotificationsManager.deleteNotification(id, new GenericCallback<Object>() {
            @Override
            public void onRequestSuccess(Object responseBody) {
                Log.i("deleteNotification", "Success..............");
            }

            @Override
            public void onRequestFailure(Throwable exception, String errorMessage) {
                Log.e("deleteNotification", "..............failure");
            }
        });
    }

    public void updateData(List<NotificationFCM> notifications) {
        mNotifications = notifications;
    }

    /**
     * Looks up the row's views once per holder; the casts assume item_notification uses these ids
     * with these view types.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextViewWithFont description;
        private TextViewWithFont title, time;
        private RelativeLayout parentView;

        public ViewHolder(View itemView) {
            super(itemView);

            description = (TextViewWithFont) itemView.findViewById(R.id.description);
            title = (TextViewWithFont) itemView.findViewById(R.id.title);
            time = (TextViewWithFont) itemView.findViewById(R.id.time);
            parentView = (RelativeLayout) itemView.findViewById(R.id.parentView);
        }
    }
}
