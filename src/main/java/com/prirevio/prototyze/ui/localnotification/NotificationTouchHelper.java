package com.prirevio.prototyze.ui.localnotification;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prirevio.prototyze.ui.utils.NotificationRecyclerViewAdapter;

/**
 * Swiping a notification row left or right deletes it through the adapter, which removes the row
 * and the stored notification. Rows cannot be dragged.
 */
public class NotificationTouchHelper extends ItemTouchHelper.Callback {

    private NotificationRecyclerViewAdapter mAdapter;

    public NotificationTouchHelper(NotificationRecyclerViewAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.START | ItemTouchHelper.END);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A row already being removed has no adapter position.
        if (position != RecyclerView.NO_POSITION) {
            mAdapter.remove(position);
        }
    }
}
