/*
 * Builds and posts a high-priority notification for a received push message, then sends a
 * broadcast. createPushNotification picks the small icon by API level and the large icon from a
 * stored trainer short code. It downloads an optional banner on the calling thread through
 * getBitmapFromURL and getHttpConnection, and sets the content intent to open
 * CallingIntentActivity with the message. The notification id comes from a static counter shared
 * by every instance, or from the message id when one is set.
 */
package com.prirevio.prototyze.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RunNotificationBuilder {

    private static final String TAG = RunNotificationBuilder.class.getSimpleName();
    /**
     * Static, so the last posted id carries across builder instances for the life of the process.
     */
    private static int newChalengeCount;
    Context mContext;
    NotificationManager mNotificationManager;

    public RunNotificationBuilder(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createPushNotification(NotificationFCM notificationFCM) {
        Bitmap remote_picture = null;
        // The cast keeps only the low 32 bits of the current time in milliseconds, so the value
        // can be negative.
        int when = (int) System.currentTimeMillis();
        int icon = getNottificationIcon();

        Drawable productLargeIcon = ContextCompat.getDrawable(mContext, getNotificationLargeIcon());
        // A BitmapDrawable is used as is; any other drawable, such as a vector, is drawn onto a bitmap.
        Bitmap largeIcon;
        if (productLargeIcon instanceof BitmapDrawable) {
            largeIcon = ((BitmapDrawable) productLargeIcon).getBitmap();
        } else {
            largeIcon = Bitmap.createBitmap(productLargeIcon.getIntrinsicWidth(), productLargeIcon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(largeIcon);
            productLargeIcon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            productLargeIcon.draw(canvas);
        }
        int color = mContext.getResources().getColor(R.color.gradientStartColor);

        NotificationCompat.BigPictureStyle notiStyle = new NotificationCompat.BigPictureStyle();
        notiStyle.setSummaryText(notificationFCM.text);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(notificationFCM.text);


        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        // When the download fails, the bitmap stays null and the big-picture style gets no image.
        if (notificationFCM.bannerUrl != null) {
            remote_picture = getBitmapFromURL(notificationFCM.bannerUrl);
            notiStyle.bigPicture(remote_picture);

        }

        // The request code is the post time in milliseconds. With FLAG_UPDATE_CURRENT, notifications that draw the same
        // code share one PendingIntent, and the newer extras replace the older ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, when, CallingIntentActivity.getIntent(mContext, notificationFCM), PendingIntent.FLAG_UPDATE_CURRENT);

        // The big-text style set here shows the full text when expanded; a banner URL replaces it
        // with the big-picture style below, which keeps the text only as its summary.
        builder.setSmallIcon(icon).setTicker(notificationFCM.title).setWhen(0)
                .setLargeIcon(largeIcon)
                .setColor(color)
                .setAutoCancel(true)
                .setContentTitle(notificationFCM.title)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notificationFCM.text))
                .setContentIntent(pendingIntent)
                .setContentText(notificationFCM.text);
        if (notificationFCM.bannerUrl != null) {
            builder.setStyle(notiStyle);
        }
        builder.setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVibrate(new long[0]); /* THis is mandatory to make a peek notification */
        }
        Notification notification = builder.build();
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        updateMyActivity(mContext);
        // The counter is bumped first, then overridden by a real message id; notify replaces any
        // shown notification with the same id. For example, with the counter at 5, a message
        // without an id posts as 6; one with id 42 posts as 42, and the next message without an id
        // posts as 43.
        newChalengeCount++;
        if (notificationFCM.id != null && notificationFCM.id != -1) {
            newChalengeCount = notificationFCM.id.intValue();
        }
        mNotificationManager.notify(newChalengeCount, notification);

        // Recycled only when a banner was downloaded and not already recycled.
        if (remote_picture != null && !remote_picture.isRecycled()) {
            remote_picture.recycle();
        }
    }

    /**
     * Decodes at full size (sample size 1) and returns null when the image cannot be fetched or
     * decoded. A malformed URL or an open error arrives here as IOException, and a non-200 reply
     * gives no stream to decode.
     */
    public static Bitmap getBitmapFromURL(String src) {
        Bitmap myBitmap = null;
        BitmapFactory.Options options1 = new BitmapFactory.Options();
        options1.inSampleSize = 1;

        try {
            InputStream in = getHttpConnection(src);
            myBitmap = BitmapFactory.decodeStream(in, null, options1);

            if (in != null) {
                in.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("downloadImage" + e.toString());
        }
        return myBitmap;
    }

    /*
    * Customized round corner icon for devices api >= Lollipop
    * */
    public int getNottificationIcon() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_notification_resized;
        }

        return R.mipmap.icon64x64;

    }

    public int getNotificationLargeIcon() {

        // A stored short code containing a fixed marker selects the vector drawable; anything else
        // gets the logo drawable.
        String string = SharedPreferenceManager.singleton().getString("trainer_shortcode");


        if (string.contains("Milind")) {
            return R.drawable.vector_runhq_dark;
        }

        return R.drawable.runhq_logo;
    }


    public static InputStream getHttpConnection(String urlString) throws IOException {
        InputStream stream = null;
        URL url = new URL(urlString);
        // URL parsing and openConnection sit outside the try, so their IOException reaches the
        // caller. Failures from the cast onward, including a connection that is not HTTP, are
        // printed and give null.
        URLConnection connection = url.openConnection();

        try {
            HttpURLConnection httpConnection = (HttpURLConnection) connection;
            httpConnection.setRequestMethod("GET");
            httpConnection.connect();

            // Only a 200 reply yields the body stream, which the caller must close.
            if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                stream = httpConnection.getInputStream();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            System.out.println("downloadImage" + ex.toString());
        }
        return stream;
    }


    /****
     * UI notifier
     *****/
    static void updateMyActivity(Context context) {
        // Receivers registered for the action "unique_name" are told that a notification was
        // posted.
        Intent intent = new Intent("unique_name");
        context.sendBroadcast(intent);
    }
}
