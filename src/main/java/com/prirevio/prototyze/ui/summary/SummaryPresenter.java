/*
 * Provides two promo decisions for the summary screen. getShortCodeForPromo maps a calorie amount
 * to a starting program level. From that level it returns the shortcode of the first program not
 * yet purchased on the device. doWeNeedToShowPromo fetches the user's activity count
 * asynchronously and reports through FrequencyListener whether that count falls on a promo step.
 */
package com.prirevio.prototyze.ui.summary;

import android.app.Activity;
import android.os.RemoteException;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.PurchaseManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.prirevio.prototyze.utils.ProgramUtils;

public class SummaryPresenter {

    public static SummaryPresenter sSingleton;

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public synchronized static SummaryPresenter singleton(){
        if(sSingleton==null)
            sSingleton = new SummaryPresenter();

        return sSingleton;
    }

    /**
     * Returns null when every program from the starting level up to 5 is purchased, or when the
     * purchase check throws RemoteException. A NaN amount fails every comparison, so it starts at
     * level 0, as do amounts of 2500 or less.
     */
    public String getShortCodeForPromo(float calorieAmount, Activity activity) {
        int i = 0;
        if (calorieAmount <= 2500){
            i=0;
        }
        else if(calorieAmount > 2500 && calorieAmount <= 5000){
            i=1;
        }else if(calorieAmount > 5000 && calorieAmount <= 7500){
            i=2;
        }else if(calorieAmount > 7500 && calorieAmount <= 10000){
            i=3;
        }else if(calorieAmount > 10000 && calorieAmount <= 17000){
            i=4;
        }else if(calorieAmount > 17000 ){
            i=5;
        }

        // First program from the starting level on that isn't purchased yet
        for (; i < 6; i++) {
            try {
                if (!PurchaseManager.getInstance().isProgramPurchased_Local(ProgramUtils.getProgramShortCodeFromId(i), activity)) {
                    return ProgramUtils.getProgramShortCodeFromId(i);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    public void doWeNeedToShowPromo(final FrequencyListener callBack) {
        UserProgramManager.instance.getUserActivityCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer response) {
                callBack.doWeNeedToShowPromo(getFrequency(response));
            }

            @Override
            public void onRequestFailure(Throwable throwable, String responseError) {
                // A failed count request is reported as "don't show", never as an error.
                callBack.doWeNeedToShowPromo(false);
            }
        });
    }

    private int getRemainder(Integer totalActivities, int i) {
        return totalActivities % i;
    }

    /**
     * Counts up to 3, including 0 and negative values, always show the promo. Counts from 4 to 18
     * show it on multiples of 3 (6, 9, … 18). Higher counts show it on multiples of 5. For
     * example, 12 shows the promo, 13 and 19 do not, and 20 does.
     */
    private boolean getFrequency(Integer totalActivities) {
        boolean isNeedToShow = false;
        if (totalActivities <= 3) {
            isNeedToShow = true;
        } else if (totalActivities > 3 && totalActivities <= 18) {
            if (getRemainder(totalActivities, 3) == 0) {
                isNeedToShow = true;
            }
        } else {
            if (getRemainder(totalActivities, 5) == 0) {
                isNeedToShow = true;
            }
        }
        return isNeedToShow;
    }

    interface FrequencyListener{
        void doWeNeedToShowPromo(boolean isValid);
    }
}
