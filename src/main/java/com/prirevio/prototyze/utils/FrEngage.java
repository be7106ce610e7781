/*
 * A broadcast receiver whose onReceive does nothing; it only holds three public text fields with
 * fixed default values.
 */
package com.prirevio.prototyze.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class FrEngage extends BroadcastReceiver {

    public String title="FirstRunTitle";
    public String text = "FirstRunText";
    public String bigtext="FIrstRunBigText";
    

    @Override
    public void onReceive(Context context, Intent intent) {
    }


}
