/*
 * Click listener for share buttons that shows a long toast with the clicked view's id and then
 * compares that id with the share targets.
 */
package com.prirevio.prototyze.content.utillities;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.prirevio.prototyze.R;

public class SocialShareClickListener implements View.OnClickListener {
    private Context context;
    private Class mWhichClass;

    public SocialShareClickListener(Context context, Class whichClass) {
        this.context = context;
        this.mWhichClass = whichClass;
    }


    @Override
    public void onClick(View v) {
        // The toast text is two dashes followed by the numeric view id, for example "--42".
        Toast.makeText(context, "--" + v.getId(), Toast.LENGTH_LONG).show();
        // No share action is performed for any of the targets
        if (v.getId() == R.id.facebook) {
        } else if (v.getId() == R.id.facebook) {
        } else if (v.getId() == R.id.google_plus) {
        } else if (v.getId() == R.id.twitter) {
        } else if (v.getId() == R.id.gmail) {
        }
    }
    }
