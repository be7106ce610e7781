package com.prirevio.prototyze.fcm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.fcm.FCMUtility;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.prirevio.prototyze.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds local notifications by putting into an Intent the same extras a push message carries,
 * parsing it with FCMUtility.getFCM, then saving and displaying the result.
 */
public class FcmUtilis {
    private static Intent getIntentData() {
        Intent intent = new Intent();
        intent.putExtra("title", "Stridewell Pro Flash Sale!");
        intent.putExtra("text", "Apply DISC25 to get 25% off on Stridewell Pro programs!");
        intent.putExtra("database", "true");
        intent.putExtra("activity_name", "selectprogram");
        intent.putExtra("google.message_id", "");
        return intent;
    }

    /**
     * The discount notification is shown at most once. It is shown when the paid-program count is
     * 0 or when the count request fails.
     */
    public static void showDiscountNotification(final Context context) {
        if (!SharedPreferenceManager.singleton().getBoolean("isDiscountNotificatonShown")) {
            ProgramManager.getInstance().getPaidProgramCount(new GenericCallback<Integer>() {
                @Override
                public void onRequestSuccess(Integer integer) {
                    if (integer == 0) {
                        showAndSaveNotification(context);
                    }
                }

                @Override
                public void onRequestFailure(Throwable throwable, String errorMessage) {
                    showAndSaveNotification(context);
                }
            });
        }
    }

    /**
     * The shown flag is saved only when getFCM returns a notification, so a parse failure allows
     * another attempt later.
     */
    private static void showAndSaveNotification(Context context) {
        NotificationFCM notificationFCM = FCMUtility.getFCM(getIntentData());
        if (notificationFCM != null) {
            notificationFCM.save();
            FCMHelper.instance.displayFCM(notificationFCM, context);
            SharedPreferenceManager.singleton().save("isDiscountNotificatonShown", true);
        }
    }

    /**
     * userId and coachId are formatted into dialog_msg_disabled. Unlike the discount notification,
     * this one is not limited to a single showing.
     */
    public static void showAndSaveFraudDetectionNotification(Context context, int userId, int coachId) {
        Intent intent = new Intent();
        intent.putExtra("title", context.getResources().getString(R.string.dialog_title_disabled));
        intent.putExtra("text", String.format(context.getResources().getString(R.string.dialog_msg_disabled), userId, coachId));
        intent.putExtra("database", "true");
        intent.putExtra("activity_name", "profile");
        intent.putExtra("google.message_id", "");

        NotificationFCM notificationFCM = FCMUtility.getFCM(intent);
        if (notificationFCM != null) {
            notificationFCM.save();
            FCMHelper.instance.displayFCM(notificationFCM, context);
        }
    }

    /**
     * Raised when the user backs out of the store's purchase screen. Tapping it opens the program
     * list, where the purchase can be started again; the same text serves every product.
     */
    public static void showAndSaveCancelNotification(Context context, String shortCode) {
        Intent intent = new Intent();
        intent.putExtra("title", context.getResources().getString(R.string.purchase_cancel_notification_title));
        intent.putExtra("text", context.getResources().getString(R.string.purchase_cancel_notification_text));
        intent.putExtra("database", "true");
        intent.putExtra("activity_name", "selectprogram");
        intent.putExtra("google.message_id", "");
        showAndSaveNotification(context, intent);
    }

    public static void showAndSaveUpdateAudio(Context context) {
        Intent intent = new Intent();
        intent.putExtra("title", ("We made audio cues better"));
        intent.putExtra("text", ("Click here and download the updated audio cues for your running sessions"));
        intent.putExtra("database", "true");
        intent.putExtra("activity_name", "audiodownload");
        intent.putExtra("google.message_id", "");

        NotificationFCM notificationFCM = FCMUtility.getFCM(intent);
        if (notificationFCM != null) {
            notificationFCM.save();
            FCMHelper.instance.displayFCM(notificationFCM, context);
        }
    }


    /**
     * Returns early when no last visit is stored. Otherwise a notification is built only when the
     * day difference is exactly 3, 7 or 14, so 5 or 20 days produce nothing.
     */
    public static void BuildAbsentNotification(Context context) {
        String lastVisitDate=SharedPreferenceManager.singleton().getString("user_last_visit");
        if(lastVisitDate.equals(""))
            return;

        long day = DateTimeUtility.getDiffDays(DateTimeUtility.StringDateToDate(lastVisitDate),new Date());
        Log.i("FcmUtilis", String.valueOf(day));
        if (day == 3) {
            day = 3;
        } else if (day == 7) {
            day = 7;
        } else if (day == 14) {
            day = 14;
        }
        if (day==3||day==7||day==14 ) {
            showAndSaveNotification(context, getAbsentIntentData(day));
        }
    }

    /**
     * 3 days gets its own wording, while 7 and 14 days share the other. These intents carry no
     * "database" extra.
     */
    private static Intent getAbsentIntentData(long day) {
        Intent intent = new Intent();
        if(day == 3 ) {
            intent.putExtra("title", ("Missing you on our runs"));
            intent.putExtra("text", ("It's been a while since you last went out on a run."));
        }else {
            intent.putExtra("title", ("It's been a while."));
            intent.putExtra("text", ("Check out everything that's changed since you've been away."));
        }
        intent.putExtra("activity_name", "home");
        intent.putExtra("google.message_id", "");

        return intent;
    }

    /**
     * The text depends on sessionReminderCount: 0 means scheduled today, 1 means missed, and 2 or
     * more means still pending. For example, week 2 day 3 with count 0 gives "Week 2 Day 3 is
     * scheduled today."
     */
    private static Intent getScheduleIntentData(ProgramLevel level) {
        Intent intent = new Intent();
        intent.putExtra("title", ("Go for a run today"));
        if(level.sessionReminderCount==0){
            intent.putExtra("text", ("Lace up! Your training session Week " + String.valueOf(level.week) + " Day " + String.valueOf(level.day) + " is scheduled today."));
        }
        else if (level.sessionReminderCount==1){
            intent.putExtra("text", ("You missed your previous training session. Complete it today to maintain your schedule."));
        }else {
            intent.putExtra("text", ("The key to fitness is consistency. Your Week " + String.valueOf(level.week) + " Day " + String.valueOf(level.day) + " session is still incomplete and pending."));
        }
        intent.putExtra("activity_name", "home");
        intent.putExtra("google.message_id", "");
        return intent;
    }
    /**
     * Overload used for step notifications. The title and text are taken exactly as given.
     */
    private static Intent getScheduleIntentData(String title,String text) {
        Intent intent = new Intent();
        intent.putExtra("title", (title));
            intent.putExtra("text", text);
        intent.putExtra("activity_name", "home");
        intent.putExtra("google.message_id", "");
        return intent;
    }

    /**
     * Same flow as the discount version but without any once-only flag.
     */
    private static void showAndSaveNotification(Context context, Intent intent) {
        NotificationFCM notificationFCM = FCMUtility.getFCM(intent);
        if (notificationFCM != null) {
            notificationFCM.save();
            FCMHelper.instance.displayFCM(notificationFCM, context);
        }
    }

    public static void BuildScheduleNotification(Context context,ProgramLevel level) {
        showAndSaveNotification(context, getScheduleIntentData(level));
    }

    /**
     * Sets a daily repeating alarm at 16:00 local time: HOUR 4 combined with AM_PM PM.
     * Milliseconds are not cleared. Request code 1 with FLAG_UPDATE_CURRENT reuses the same
     * PendingIntent, so calling again replaces the alarm rather than adding another; it differs
     * from the 07:00 alarm's 0, as extras don't tell PendingIntents apart.
     */
    public static void scheduleStepNotification(Context context){
        Intent intent = new Intent(context, NotifyReceiver.class);
        intent.putExtra("type","step_notification");
        // NotifyReceiver uses the "type" extra to recognise this as the step alarm.
        intent.setAction("com.prirevio.prototyze.ALARAM");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        Calendar today = Calendar.getInstance();
        calendar.set(Calendar.HOUR, 4);
        calendar.set(Calendar.SECOND,0);
        calendar.set(Calendar.MINUTE,0);
        calendar.set(Calendar.AM_PM, Calendar.PM);
        long calendarTime = calendar.getTimeInMillis();
        long todayTime = today.getTimeInMillis();
        // If 16:00 has already passed today, the first run moves to tomorrow so the alarm does not
        // fire at once.
        if (calendarTime < todayTime) {
            calendar.add(Calendar.DATE, 1);
            calendarTime = calendar.getTimeInMillis();
        }
        // The interval is 86,400,000 ms, which is one day.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendarTime, 24 * 60 * 60 * 1000, pendingIntent);

    }
    public static void BuildStepNotification(Context context,String title,String text) {
        showAndSaveNotification(context, getScheduleIntentData(title,text));
    }
}
