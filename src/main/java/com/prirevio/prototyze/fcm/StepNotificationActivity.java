/*
 * Screenless activity, started by NotifyReceiver's step alarm, that turns step counts into a
 * summary notification. On Sundays it compares the week's total with seven times the daily goal.
 * On other days, if Google Fit is connected, it compares today's steps with the goal. Templates
 * come from paired title and body string arrays, are formatted with the step figure, and are
 * posted through FcmUtilis.BuildStepNotification. The activity finishes at the end of onResume, so
 * the async callbacks complete after it closes and post with the application context.
 */
package com.prirevio.prototyze.fcm;

import android.app.Activity;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.UserProfileManager;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class StepNotificationActivity extends Activity {
    /**
     * Fallback goal; onResume replaces it with the stored goalValue when that is non-zero.
     */
    private int dailyTarget=8000;
    /**
     * Both title and body must be non-empty before anything is posted; they stay empty when no
     * branch picks a template.
     */
    private String title="";
    private String body="";
    @Override
    public void onResume() {
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date());
        // An unset or zero goalValue falls back to 8000 steps.
        dailyTarget=SharedPreferenceManager.singleton().getInt("goalValue")==0?8000:SharedPreferenceManager.singleton().getInt
                ("goalValue");
        // Calendar.SUNDAY is 1, so the weekly summary runs on Sundays.
        if(calendar.get(Calendar.DAY_OF_WEEK)==1){
            UserProfileManager.getInstance().getTotalWeeklySteps(
                    new GenericCallback<Integer>() {
                        @Override
                        public void onRequestSuccess(Integer integer) {

                            // A total of zero posts nothing, since title and body stay empty.
                            if(integer>0) {
                                ArrayList<NotificationContent> notificationList = new ArrayList<>();
                                String[] title_array = getResources().getStringArray(R.array.less_than_half_summary_title);
                                String[] body_array = getResources().getStringArray(R.array.less_than_half_summary_body);
                                // Titles and bodies are paired by index, and each is formatted
                                // with the weekly total; indices 0 to 2 are used below.
                                for (int i = 0; i < title_array.length; i++) {
                                    notificationList.add(new NotificationContent(String.format(title_array[i],integer), String.format(body_array[i], integer)));
                                }
                                // With the 8000 goal, the weekly goal is 56000. A total of 56000
                                // or more picks entry 2, 28000 or more picks entry 1, and anything
                                // lower picks entry 0, so 30000 steps picks entry 1.
                                if (integer >= dailyTarget * 7) {
                                    title = notificationList.get(2).getTitle();
                                    body = notificationList.get(2).getBody();
                                } else if (integer >= (dailyTarget * 7) / 2) {
                                    title = notificationList.get(1).getTitle();
                                    body = notificationList.get(1).getBody();
                                } else {
                                    title = notificationList.get(0).getTitle();
                                    body = notificationList.get(0).getBody();
                                }
                            }
                            if(!title.equals("")&&!body.equals(""))
                                FcmUtilis.BuildStepNotification(getApplicationContext(),title,body);

                        }

                        // On failure, nothing is posted.
                        @Override
                        public void onRequestFailure(Throwable throwable, String errorMessage) {

                        }
                    });

        }
        else {
            // Weekday summaries need a Google Fit connection; without one, nothing is posted.
            ProfilePresenter.singleton().isGoogleFitConnected(this, new ProfilePresenter.IsGoogleFitConnectionListener() {
                @Override
                public void onResponse(boolean isConnected) {

                    if(isConnected)
                        ProfilePresenter.singleton().build(StepNotificationActivity.this, new ProfilePresenter.onConnectionListener() {
                            @Override
                            public void onSuccess(ArrayList<GoogleFitData> fitDataList) {

                                int todaySteps=0;
                                // Today's steps are taken from the first entry; an empty list
                                // counts as 0.
                                if(!fitDataList.isEmpty()) {
                                    todaySteps=fitDataList.get(0).getSteps();
                                }
                                // For example, a goal of 8000 and 5200 steps gives 2800, which the
                                // below-goal templates include.
                                int stepsRemaining=dailyTarget-todaySteps;
                                // Meeting the goal picks a random above-goal pair, used without
                                // formatting.
                                if(todaySteps>=dailyTarget){

                                    ArrayList<NotificationContent> notificationList = new ArrayList<>();
                                    String[] title_array = getResources().getStringArray(R.array.above_average_title);
                                    String[] body_array = getResources().getStringArray(R.array.above_average_body);

                                    for (int i = 0; i < title_array.length; i++) {
                                        notificationList.add(new NotificationContent(title_array[i], body_array[i]));
                                    }

                                    // nextInt(size) gives an index from 0 to size-1, so each
                                    // template is equally likely.
                                    int randomnum = new Random().nextInt(notificationList.size());
                                    title=notificationList.get(randomnum).getTitle();
                                    body=notificationList.get(randomnum).getBody();

                                }else{

                                    // Below the goal, every pair is formatted with the remaining
                                    // steps before one is picked at random.
                                    ArrayList<NotificationContent> notificationList = new ArrayList<>();
                                    String[] title_array = getResources().getStringArray(R.array.below_average_title);
                                    String[] body_array = getResources().getStringArray(R.array.below_average_body);

                                    for (int i = 0; i < title_array.length; i++) {
                                        notificationList.add(new NotificationContent(String.format(title_array[i],stepsRemaining),
                                                String.format(body_array[i],stepsRemaining)));
                                    }

                                    int randomnum = new Random().nextInt(notificationList.size());
                                    title=notificationList.get(randomnum).getTitle();
                                    body=notificationList.get(randomnum).getBody();

                                }
                                if(!title.equals("")&&!body.equals(""))
                                    FcmUtilis.BuildStepNotification(getApplicationContext(),title,body);

                            }

                            @Override
                            public void onFailure(String message) {

                            }
                        },true);

                }
            });
        }
        // Finishes right away; the callbacks above may complete after this.
        finish();
        super.onResume();
    }
}
