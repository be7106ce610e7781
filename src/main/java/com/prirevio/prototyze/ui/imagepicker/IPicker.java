package com.prirevio.prototyze.ui.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.prirevio.prototyze.ui.imagepicker.events.IPickerEvent;
import com.prirevio.prototyze.ui.imagepicker.internal.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick photos with the system's picker. open() shows it (through the see-through
 * IPickerActivity); the chosen photos are copied into the app's cache folder and their file
 * paths are handed to the OnSelectedListener. Nothing is reported when the user backs out.
 */
public class IPicker {

    public interface OnSelectedListener {
        void onSelected(List<String> paths);
    }

    static final String EXTRA_SELECTED = "ipicker.selected";

    private static int sLimit = 1;
    private static boolean sCropEnable = false;
    private static OnSelectedListener sOnSelectedListener;

    /**
     * Most photos one pick returns (at least 1).
     */
    public static void setLimit(int limit) {
        sLimit = Math.max(1, limit);
    }

    public static int getLimit() {
        return sLimit;
    }

    /**
     * Kept for the callers; photos are returned uncropped.
     */
    public static void setCropEnable(boolean cropEnable) {
        sCropEnable = cropEnable;
    }

    public static boolean isCropEnable() {
        return sCropEnable;
    }

    public static void setOnSelectedListener(OnSelectedListener listener) {
        sOnSelectedListener = listener;
    }

    /**
     * Shows the picker. selected holds the paths chosen before (kept for the caller; the system
     * picker starts empty). Any context works: outside an activity a new task is started.
     */
    public static void open(Context context, ArrayList<String> selected) {
        Intent intent = new Intent(context, IPickerActivity.class);
        intent.putStringArrayListExtra(EXTRA_SELECTED, selected != null ? selected : new ArrayList<String>());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Logger.i("open, limit " + sLimit);
        context.startActivity(intent);
    }

    /**
     * Hands the chosen paths to the listener.
     */
    static void deliver(IPickerEvent event) {
        Logger.i("selected " + event.selected.size());
        if (sOnSelectedListener != null && !event.selected.isEmpty()) {
            sOnSelectedListener.onSelected(event.selected);
        }
    }
}
