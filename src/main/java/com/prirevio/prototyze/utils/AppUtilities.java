/*
 * Static helpers shared across the app: lenient integer parsing, a network check that uses the
 * application instance as context, one shared progress dialog, and conversion of an ISO-style
 * timestamp into a day-month-year string. The progress dialog lives in a static field, so
 * showProgressDialog and hideProgressDialog work as a pair on the most recently shown dialog.
 */
package com.prirevio.prototyze.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.prirevio.prototyze.application.MobiefitRun;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Contains general utility methods that can be accessed throughout the app
 */
public class AppUtilities {

    private static ProgressDialog dialog;
    private static String WEARABLES = "Smart_Band";

    private static String ARMBANDS =  "Armband";

    private static String SHOES_MEN = "Shoes_Men";
    private static String SHOES_WOMEN = "Shoes_Women";
    public static String SOCKS_MEN = "Socks_Men";
    private static String SOCKS_WOMEN = "Socks_Women";
    private static String HEADPHONE = "Headphone";
    private static String GMT ="GMT";
    private static String m_ISO8601LocalString = "yyyy-MM-dd'T'HH:mm:ss.sss'Z'";
    private static SimpleDateFormat m_ISO8601Local = new SimpleDateFormat(m_ISO8601LocalString);

    /**
     * Returns 0 for null or empty text and -1 when parsing fails, so "abc" gives -1 and "12" gives
     * 12; a real "-1" input cannot be told apart from a failure.
     */
    public static int getIntValue(String val) {
        if (val != null && !TextUtils.isEmpty(val)) {
            try {
                return Integer.parseInt(val);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return -1;
            }
        } else
            return 0;
    }

public static boolean isDevelopment()
{
      return  false;
}



    /**
     * Checks for internet connectivity.
     *
     * @return Returns success if connection is available, false otherwise
     */
    public static boolean haveNetworkConnection() {
        Context context = MobiefitRun.getInstance();
        if (null != context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // All three conditions must hold; a null active network short-circuits to false.
            return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isAvailable() && cm.getActiveNetworkInfo().isConnected();
        }
        // Reached when no application instance exists, which counts as offline.
        return false;
    }

    /**
     * Shows a progress spinner dialog when load data from server
     *
     * @param context Context from where it has called
     */
    public static void showProgressDialog(final Context context) {
        // The context must be an Activity or the cast throws; an activity that is already
        // finishing gets no dialog.
        if (!((Activity) context).isFinishing()) {
            // Overwrites any earlier reference, so hideProgressDialog only reaches the latest
            // dialog.
            dialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage("Please wait...");
            dialog.setIndeterminate(true);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * dismiss the progress dialog
     */
    public static void hideProgressDialog() {
        if (null != dialog && dialog.isShowing())
            dialog.dismiss();
    }

    public static String getDifferentDateFromISO(String inputDate)  { //this function change the date format

        if(inputDate != null && !TextUtils.isEmpty(inputDate)) {
            // Keeps the text before the first T, the date part; input without a T is parsed whole.
            String date = Arrays.asList(inputDate.split("T")).get(0);

            SimpleDateFormat  format12 = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format1 = new SimpleDateFormat("dd-MMM-yyyy");

            String formattedDate;
            // The date part must start with year-month-day digits; the output uses a two-digit
            // day, the short month name in the default locale and a four-digit year. A parse
            // failure returns null, while null or empty input returns an empty string.
            try {
                Date date12 = format12.parse(date);
                formattedDate = format1.format(date12);
            } catch (ParseException e) {
                e.printStackTrace();
                formattedDate = null;
            }

            return formattedDate;
        }

        return "";

    }
}
