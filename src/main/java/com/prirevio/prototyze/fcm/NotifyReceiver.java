/*
 * Handles alarm broadcasts. A broadcast whose "type" is step_notification opens
 * StepNotificationActivity to build a step summary. Any other broadcast, when a program is stored,
 * runs the inactivity check and then a reminder for today's recommended session. That reminder is
 * limited to preferred days and three reminders per level.
 */
package com.prirevio.prototyze.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DateTimeUtility;

import java.util.Date;
import java.util.List;

public class NotifyReceiver extends BroadcastReceiver {

    public NotifyReceiver(){

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // hasExtra guards the equals call against a missing extra.
        if(intent.hasExtra("type")&&intent.getStringExtra("type").equals("step_notification")){
            Intent intent1 = new Intent(context, StepNotificationActivity.class);
            // Starting an activity from a receiver context requires FLAG_ACTIVITY_NEW_TASK.
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);
        }else {
            // No stored program means no reminders of either kind.
            if(!SharedPreferenceManager.singleton().getString("program").equals(""))
            {
                Log.i("NotifyReceiver","onReceive got fired");
                Log.i("NotifyReceiver","onReceive got fired");
                Log.i("NotifyReceiver","onReceive");
                // Runs before the session check, so it fires even when the session part returns
                // early below.
                FcmUtilis.BuildAbsentNotification(context);
                ProgramLevel programLevel=UserProgramDAO.getRecommendedLevelWithoutSegments(DateTimeUtility.getCurrentDayOfWeek());
                // Days since the start of the latest completed activity of the recommended
                // program; 0 means it was done today.
                long s=DateTimeUtility.getDiffDays(UserProgramDAO.getUserMaxDoneActivity(programLevel.program.shortcode).startTimeStamp,new Date());
                if (s==0)
                {
                    //If user has completed current session then no need to show notification.
                    return;
                }
                List<Integer> preferredDays=ProgramDAO.getPreferredDays(programLevel.program.id);
                Log.i("NotifyReceiver",programLevel.toString());
                Log.i("NotifyReceiver","----------------------------------------------");
                Log.i("NotifyReceiver",String.valueOf(programLevel.sessionReminderCount));
                // Counts 0, 1 and 2 each allow one reminder, so a level gets at most three. The
                // count is raised only on a preferred day.
                if(programLevel.sessionReminderCount<3)
                    if(preferredDays.contains(DateTimeUtility.getCurrentDayOfWeek())) {
                        FcmUtilis.BuildScheduleNotification(context, programLevel);
                        // Incremented after posting, so the text reflects the count before this
                        // reminder.
                        ProgramDAO.updateLevelReminderCount(programLevel.program.shortcode,programLevel.level,programLevel.sessionReminderCount+1);
                    }

            }

        }

    }
}
