/*
 * Detects locations that come from a mock provider and shows a dialog about them that cannot be
 * cancelled. A single lazily created instance shows the dialog, while the detection check is
 * static. If a run is in progress when the user confirms, the last activity is deleted, the
 * activity manager is destroyed and HomeActivity is started.
 */
package com.prirevio.prototyze.ui.move;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.mobiefit.sdk.dao.ProgramDAO;
import com.android.mobiefit.sdk.manager.MobiefitActivityManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.HomeActivity;

public class MockLocationDetectionPresenter {

    private static MockLocationDetectionPresenter sSingleton;

    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MockLocationDetectionPresenter singleton() {
        if (sSingleton == null) {
            sSingleton = new MockLocationDetectionPresenter();
        }
        return sSingleton;
    }

    public static boolean isLocationFromMockProvider(Context context, Location location) {
        // On API 18 and above, the flag on the location itself decides; older versions read the
        // global ALLOW_MOCK_LOCATION setting, and any value other than "0" counts as mock.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return location.isFromMockProvider();
        } else {
            String mockName = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ALLOW_MOCK_LOCATION);
            return !mockName.equals("0");
        }
    }


    /**
     * message is rendered as HTML; isRunning and currentActivityId decide what the confirm button
     * discards.
     */
    public void showMockPopup(String message, final Context context, final boolean isRunning, final long currentActivityId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.alert_dialog, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        alertDialog.setView(layout);
        TextView okBtn = (TextView) layout.findViewById(R.id.positive_click);
        TextView noBtn = (TextView) layout.findViewById(R.id.negative_click);
        TextView title_dialog = (TextView) layout.findViewById(R.id.title_dialog);
        TextView desc_dialog = (TextView) layout.findViewById(R.id.desc_dialog);
        title_dialog.setText(R.string.must_disable_mock_location_title);
        desc_dialog.setText(Html.fromHtml(message));
        // The negative button is hidden, so confirming is the only way out.
        noBtn.setVisibility(View.GONE);
        okBtn.setText(R.string.confirm_mock_location);
        final AlertDialog alert = alertDialog.create();
        // The dialog cannot be cancelled by back or by touching outside it, so only the OK click
        // dismisses it.
        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRunning) {
                    // The long id is converted through its string form; parseInt throws
                    // NumberFormatException if the id is outside int range.
                    ProgramDAO.deleteLastActivity(Integer.parseInt(String.valueOf(currentActivityId)));
                    MobiefitActivityManager.getInstance().destroy();
                    Intent intent = new Intent(context, HomeActivity.class);
                    context.startActivity(intent);
                }
                alert.dismiss();
            }
        });
    }
}
