/*
 * Turns an alarm broadcast into a system alarm. It reads the stored alarm time from
 * SharedPreferenceManager, expects the hour and minute separated by a colon, and launches the
 * set-alarm intent with that time and a fixed label, skipping the clock's UI. Any failure, such as
 * missing extras, a missing time or a non-numeric part, is printed and swallowed, and then no
 * alarm is set.
 */
package com.prirevio.prototyze.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;

/**
 * Receives the alarm broadcast and sets a device alarm at the stored time.
 */

public class AlarmReceiver extends BroadcastReceiver {
    private String ALARM_MESSAGE = "alarm_message";
    private String MYDATA = "mydata";
    private String ALARM_TIME = "alarm_time";
    private String GET_UP_ITS_MOBIEFIT_RUN = "Get Up its Mobiefit ACTIVE";
    private String EMPTY_STRING = "";
    private String COLAN = ":";
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            bundle.getString(ALARM_MESSAGE);
            // Example: a stored value of 07:30 splits into 7 and 30; a value with no colon makes
            // hr_min[1] throw and ends in the catch.
            String[] hr_min = SharedPreferenceManager.singleton().getString(ALARM_TIME).split(COLAN);
            int hrs = Integer.parseInt(hr_min[0]);
            int mins = Integer.parseInt(hr_min[1]);
            Intent i = new Intent(AlarmClock.ACTION_SET_ALARM);
            i.putExtra(AlarmClock.EXTRA_HOUR, hrs);
            i.putExtra(AlarmClock.EXTRA_MINUTES, mins);
            i.putExtra(AlarmClock.EXTRA_MESSAGE, GET_UP_ITS_MOBIEFIT_RUN);
            i.putExtra(AlarmClock.EXTRA_SKIP_UI, true);
            // A receiver's context is not an activity, and starting an activity from such a
            // context requires a new task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
