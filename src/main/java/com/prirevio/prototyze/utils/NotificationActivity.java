package com.prirevio.prototyze.utils;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;

import com.prirevio.prototyze.ui.home.HomeActivity;

public class NotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing id gives -1, which is passed to cancel as is.
        int id = getIntent().getIntExtra("NOTIFICATION_ID", -1);
        mNotificationManager.cancel(id);

        if (getIntent().getStringExtra("URL").contains("firstrun://")) {

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

            // Adds the back stack
            stackBuilder.addNextIntent(new Intent(this, HomeActivity.class));
            // Adds the Intent to the top of the stack
            stackBuilder.addNextIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("URL"))));

            stackBuilder.startActivities();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra("URL"))));
        }

        // finish runs right after the launch, so this activity shows nothing of its own.
        finish();

    }
}
