package com.prirevio.prototyze.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers the screens share: time, distance and unit formatting, dates, dialogs, toasts
 * and a few device facts. Where AppUtilities has the same helper, this one hands on to it.
 */
public class CommonUtilities {

    private static final String TAG = "CommonUtilities";

    public static final double METERS_PER_KILOMETER = 1000.0;
    public static final double METERS_PER_MILE = 1609.344;
    public static final double POUNDS_PER_KILOGRAM = 2.20462;

    /**
     * The corporate account verification screen (challenges), opened from the locked-challenge
     * dialog.
     */
    private static final String CORPORATE_VERIFICATION_ACTIVITY = "com.prirevio.prototyze.challenges.FrCorporateAccVerificationActivity";

    // ---------------------------------------------------------------- time

    /**
     * Whole minutes of a duration in seconds (125 gives 2).
     */
    public static int getMinutes(int seconds) {
        return Math.max(seconds, 0) / 60;
    }

    /**
     * Seconds past the whole minutes (125 gives 5).
     */
    public static int getSeconds(int seconds) {
        return Math.max(seconds, 0) % 60;
    }

    /**
     * "mm:ss" with both parts padded to two digits (2 and 5 give "02:05").
     */
    public static String getMinSec(int minutes, int seconds) {
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * "mm:ss" below an hour, "h:mm" from an hour on (the summary labels the unit).
     */
    public static String getHourOrMinutesSeconds(int seconds) {
        seconds = Math.max(seconds, 0);
        if (seconds < 3600) {
            return getMinSec(seconds / 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 3600, (seconds % 3600) / 60);
    }

    /**
     * "1h 05m" for the run notification.
     */
    public static String getHrsMins(int seconds) {
        seconds = Math.max(seconds, 0);
        return String.format(Locale.US, "%dh %02dm", seconds / 3600, (seconds % 3600) / 60);
    }

    /**
     * "hh:mm:ss" for the free-run chronometer (3725 gives "01:02:05").
     */
    public static String getHrsMinsSecs(int seconds) {
        seconds = Math.max(seconds, 0);
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, (seconds % 3600) / 60, seconds % 60);
    }

    /**
     * "mm:ss" below an hour, "h:mm:ss" from an hour on. The separator defaults to ":" when null.
     */
    public static String getTimeStringWithOrWithoutHours(int seconds, String separator) {
        String sep = separator == null ? ":" : separator;
        seconds = Math.max(seconds, 0);
        int hours = seconds / 3600;
        int minutes = (seconds % 3600) / 60;
        int secs = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d%s%02d%s%02d", hours, sep, minutes, sep, secs);
        }
        return String.format(Locale.US, "%02d%s%02d", minutes, sep, secs);
    }

    /**
     * Seconds as fractional minutes (90 gives 1.5).
     */
    public static float getMinutesFromSeconds(int seconds) {
        return seconds / 60f;
    }

    /**
     * A challenge duration in seconds as "h:mm:ss", or "mm:ss" below an hour.
     */
    public static String getDuration(float seconds) {
        return getTimeStringWithOrWithoutHours(Math.round(seconds), null);
    }

    // ---------------------------------------------------------------- distance and units

    public static double convertMetersToKilometers(double meters) {
        return meters / METERS_PER_KILOMETER;
    }

    public static double convertMetersToMiles(double meters) {
        return meters / METERS_PER_MILE;
    }

    /**
     * Whole meters (as Kotlin callers pass them, which don't widen Int to Double).
     */
    public static double convertMetersToKilometers(int meters) {
        return convertMetersToKilometers((double) meters);
    }

    public static double convertMetersToMiles(int meters) {
        return convertMetersToMiles((double) meters);
    }

    /**
     * Meters in the user's unit: miles for "Mi"/"miles" (any case), kilometers otherwise.
     */
    public static double convertMetersTo(double meters, String unit) {
        if (unit != null && unit.toLowerCase(Locale.US).startsWith("mi")) {
            return convertMetersToMiles(meters);
        }
        return convertMetersToKilometers(meters);
    }

    /**
     * Kilograms to pounds, as text rounded to one decimal ("70" gives "154.3").
     */
    public static String kgsToLbs(float kgs) {
        return String.valueOf(round(kgs * POUNDS_PER_KILOGRAM, 1));
    }

    /**
     * Pounds to kilograms, as text rounded to one decimal ("154" gives "69.9").
     */
    public static String lbsToKgs(float lbs) {
        return String.valueOf(round(lbs / POUNDS_PER_KILOGRAM, 1));
    }

    /**
     * Rounds half up to the given number of decimals (2.345, 2 gives 2.35).
     */
    public static double round(double value, int places) {
        if (places < 0 || Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Density-independent pixels to pixels, unrounded.
     */
    public static float dp2px(Resources resources, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }

    /**
     * Density-independent pixels to whole pixels.
     */
    public static int convertDpToPx(int dp, Context context) {
        return Math.round(dp2px(context.getResources(), dp));
    }

    /**
     * Calories burnt in a segment: MET of the segment's effort x weight in kg x hours. A missing
     * or zero weight counts as 60 kg.
     */
    public static double getCalories(String segmentShortcode, double weightInKg, int durationInSeconds) {
        double weight = weightInKg > 0 ? weightInKg : 60;
        return getMet(segmentShortcode) * weight * durationInSeconds / 3600.0;
    }

    private static double getMet(String shortcode) {
        if (shortcode == null) {
            return 3.5;
        }
        switch (shortcode) {
            case "HIGH_INTENSITY_RUN":
                return 11.0;
            case "MODERATE_INTENSITY_JOG":
                return 8.0;
            case "LOW_INTENSITY_JOG":
                return 7.0;
            case "UPHILL_WALK":
                return 6.0;
            case "BRISK_WALK":
            case "WALKING_BACKWARDS":
                return 4.5;
            case "WARM_UP":
            case "COOL_DOWN":
            case "WALK":
            case "LIGHT_WALK":
                return 3.0;
            default:
                return 3.5;
        }
    }

    // ---------------------------------------------------------------- numbers from text

    /**
     * 0 for empty or unparseable text.
     */
    public static float convertStringToFloat(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0f : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 0 for empty or unparseable text.
     */
    public static double convertStringToDouble(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0d : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }

    public static int getIntValue(String value) {
        return AppUtilities.getIntValue(value);
    }

    // ---------------------------------------------------------------- dates

    /**
     * Day of the month ("07") of a date.
     */
    public static String getDate(Date date) {
        return date == null ? "" : new SimpleDateFormat("dd", Locale.US).format(date);
    }

    /**
     * Day of the month of a date given as text (any form the SDK stores).
     */
    public static String getDate(String date) {
        return getDate(DateTimeUtility.stringToDateSafe(date));
    }

    /**
     * Short month name ("Mar") of a date given as text.
     */
    public static String getMonth(String date) {
        Date d = DateTimeUtility.stringToDateSafe(date);
        return d == null ? "" : new SimpleDateFormat("MMM", Locale.US).format(d);
    }

    /**
     * Calendar days from the current date to the end date (both as text); 0 when either is
     * unreadable.
     */
    public static long getDiffDays(String endDate, String currentDate) {
        return DateTimeUtility.getDiffDays(currentDate, endDate);
    }

    /**
     * True when the end date lies before today. An unreadable date is not expired.
     */
    public static boolean checkChallengeIsExpired(String endDate) {
        Date end = DateTimeUtility.stringToDateSafe(endDate);
        if (end == null) {
            return false;
        }
        return DateTimeUtility.getDiffDays(new Date(), end) < 0;
    }

    /**
     * An ISO date ("1990-04-21T00:00:00.000Z") as the date pickers show it ("21 Apr, 1990"); ""
     * when empty or unreadable.
     */
    public static String getDateFromISO(String isoDate) {
        if (TextUtils.isEmpty(isoDate)) {
            return "";
        }
        String day = isoDate.split("T")[0];
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day);
            return new SimpleDateFormat(SCREEN_DATE, Locale.US).format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * A date as the screens hold it (the pickers' "21 Apr, 1990", or a stored "1990/04/21") in the
     * backend's form ("1990-04-21"). Text already in that form, or unreadable, is returned
     * unchanged.
     */
    public static String changeFormatOfDateBackend(String date) {
        if (TextUtils.isEmpty(date)) {
            return date;
        }
        for (String pattern : new String[]{SCREEN_DATE, "yyyy/MM/dd"}) {
            SimpleDateFormat screen = new SimpleDateFormat(pattern, Locale.US);
            screen.setLenient(false);
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(screen.parse(date.trim()));
            } catch (ParseException e) {
                // not this form
            }
        }
        return date;
    }

    /** How the date pickers of the questionnaire and the profile show a date. */
    private static final String SCREEN_DATE = "dd MMM, yyyy";

    /**
     * True when the time ("HH:mm:ss") lies within the start and end times, both included.
     */
    public static boolean isTimeBetweenTwoTime(String startTime, String endTime, String time) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.US);
        try {
            Date start = format.parse(startTime);
            Date end = format.parse(endTime);
            Date current = format.parse(time);
            return !current.before(start) && !current.after(end);
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * Index of the week day, Monday 0 to Sunday 6.
     */
    public static int getDaysDayNo(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    }

    // ---------------------------------------------------------------- dialogs, toasts, keyboard

    /**
     * A toast from any thread; long when longDuration.
     */
    public static void showToast(final String message, final boolean longDuration) {
        final Context context = MobiefitRun.getInstance();
        if (context == null || message == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showProgressDialog(Context context) {
        AppUtilities.showProgressDialog(context);
    }

    public static void hideProgressDialog() {
        AppUtilities.hideProgressDialog();
    }

    /**
     * A message dialog with an OK button. finishOnOk closes the activity after OK;
     * offerCorporateConnect adds a button to the corporate account verification screen.
     */
    public static void showLocationDialog(final Activity activity, String title, String message,
                                          final boolean finishOnOk, boolean offerCorporateConnect) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(!finishOnOk)
                .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (finishOnOk) {
                            activity.finish();
                        }
                    }
                });
        if (offerCorporateConnect) {
            builder.setNegativeButton(R.string.label_connect_corporate, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    activity.startActivity(new Intent().setClassName(activity, CORPORATE_VERIFICATION_ACTIVITY));
                }
            });
        }
        builder.show();
    }

    /**
     * Opens the system's location settings so the user can switch GPS on.
     */
    public static void turnGpsOn(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public static void turnGpsOn(Fragment fragment) {
        if (fragment != null && fragment.getActivity() != null) {
            fragment.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && manager != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    // ---------------------------------------------------------------- other

    public static boolean isDevelopment() {
        return AppUtilities.isDevelopment();
    }

    public static boolean haveNetworkConnection() {
        return AppUtilities.haveNetworkConnection();
    }

    /**
     * True once the user's profile (photo step and questionary) is on the server: the
     * questionary's flag, or gender, birth date, height and weight all known.
     */
    public static boolean chkIfUserDataUploaded() {
        SharedPreferenceManager prefs = SharedPreferenceManager.singleton();
        if (prefs.getBoolean("isUserMetaUploaded")) {
            return true;
        }
        return !TextUtils.isEmpty(prefs.getString("gender"))
                && !TextUtils.isEmpty(prefs.getString("birthDate"))
                && !TextUtils.isEmpty(prefs.getString("height"))
                && !TextUtils.isEmpty(prefs.getString("weight"));
    }

    /**
     * Writes this process's log to a file in the app's external (or internal) files folder.
     */
    public static void saveLogcatToFile(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        File file = new File(dir, "logcat_" + System.currentTimeMillis() + ".txt");
        try {
            Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-f", file.getAbsolutePath()});
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "could not save the log", e);
        }
    }

    /**
     * The part of an e-mail address after "@" ("" when there is none).
     */
    public static String emailDomainSplit(String email) {
        if (email == null) {
            return "";
        }
        int at = email.lastIndexOf('@');
        return at < 0 ? "" : email.substring(at + 1);
    }

    /**
     * False for a destroyed or finishing activity, on which an image load must not start.
     */
    public static boolean isValidContextForGlide(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 3"; the model alone when it already starts with
     * the manufacturer.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        if (model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /**
     * "Android 9 (API 28)".
     */
    public static String getOSDetails() {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }

    private static String capitalize(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }
}
