/*
 * Recovers a workout session that ended abnormally. The crashed user activity is fetched, its
 * segment totals are summed, and a Resume/Exit dialog is shown when the home tab position matches
 * the activity type. Resume resolves a ProgramLevel into the shared pgmLevel field and then
 * launches CounterActivity in resume mode. Exit opens a second warning dialog, whose negative
 * choice marks the activity sync-eligible. The singleton's public fields userActivity and pgmLevel
 * carry state between these callbacks, so a launch happens only once both are set; a static
 * reflection helper also turns off shifting mode on a bottom navigation bar.
 */
package com.prirevio.prototyze.ui.home;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.manager.ScheduleManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.model.internal.UserSegment;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.home.run.CounterActivity;

import java.lang.reflect.Field;

public class HomeHelper {
    /**
     * Created lazily on the first singleton() call and kept for the life of the process, so
     * userActivity and pgmLevel persist between crash checks.
     */
    private static HomeHelper sSingleton;
    /**
     * Written by either level-resolution path and read by startActivity; the program lookup sets
     * it to null when either of its two requests fails, so a later startActivity call does
     * nothing.
     */
    public ProgramLevel pgmLevel;
    /**
     * Holds the last crashed activity returned by the schedule manager, after its segment totals
     * have been added; startActivity needs it to be non-null.
     */
    public UserActivity userActivity;

    /**
     * Synchronized so that two threads calling this first at the same moment cannot each create an
     * instance.
     */
    public synchronized static HomeHelper singleton() {
        if (sSingleton == null) {
            sSingleton = new HomeHelper();
        }
        return sSingleton;
    }

    /**
     * currentPosition is the home tab index: the dialog appears only on position 0 for a freerun
     * activity and only on position 1 for any other program, so the same crash is offered on a
     * single tab.
     */
    public void getCrashedActivity(final int currentPosition, final Activity mContext) {
        ScheduleManager.getCrashedUserActivity(new GenericCallback<UserActivity>() {
            @Override
            public void onRequestSuccess(UserActivity data) {
                Log.i("PlusOneDummyView", "onRequestSuccess");
                userActivity = data;

                // Totals are folded into the activity before any dialog opens, so a resumed
                // session starts from the accumulated duration, distance and calories.
                upDateUserActivity();
                //crash popup is shown on position 0 for a FreeRun activity and on position 1 for any other program
                if (data.id != 0) {
                    // programShortcode is compared with equals, so the returned activity must
                    // carry a non-null shortcode.
                    if (currentPosition == 0 && data.programShortcode.equals("freerun")) {
                        shoowPopup(mContext, data);
                    } else if (currentPosition == 1 && !data.programShortcode.equals("freerun")) {
                        shoowPopup(mContext, data);
                    }
                }
            }

            @Override
            public void onRequestFailure(Throwable e, String data) {
                Log.i("PlusOneDummyView", data);

            }
        });
    }

    /**
     * Adds each segment's duration, distance and calorieCount onto the activity's own fields
     * without resetting them first. Segment distance is added to both distance and runDistance.
     * Example: an activity with duration 0 and segments of 120 and 300 ends with duration 420.
     */
    private void upDateUserActivity() {

        if ((userActivity != null) && (userActivity.segments != null)) {
            for (int i = 0; i < userActivity.segments.size(); i++) {
                UserSegment segment = userActivity.segments.get(i);
                userActivity.duration = userActivity.duration + segment.duration;
                userActivity.distance = userActivity.distance + segment.distance;
                userActivity.runDistance = userActivity.runDistance + segment.distance;
                userActivity.calories = userActivity.calories + segment.calorieCount;
            }
        }
    }

    /** if Exit clicked from Crash HomeActivity dialog then this dialog to be shown
     *
     */
    private void showWarningPopup(final Activity mContext, final UserActivity objectToReturn) {
        // Opened only from the Exit button of the crash dialog. Yes resumes exactly as Resume
        // does, and No asks UserProgramManager to mark the activity sync-eligible.
        View newDashboard = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_with_custom_button, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(newDashboard);

        TextView mPositiveButton = (TextView) newDashboard.findViewById(R.id.positive_click);
        TextView mNegativeButton = (TextView) newDashboard.findViewById(R.id.negative_click);
        TextView mTittle = (TextView) newDashboard.findViewById(R.id.title_dialog);
        TextView mDesc = (TextView) newDashboard.findViewById(R.id.desc_dialog);
        mTittle.setText(R.string.warning);
        mDesc.setText(Html.fromHtml(mContext.getString(R.string.You_miss_hours)));
        mPositiveButton.setText(R.string.Yes_text);
        mNegativeButton.setText(R.string.NO_text);

        final AlertDialog mydialog = dialogBuilder.create();
        // With cancelling disabled, the user must press one of the two buttons. The listeners can
        // be attached after show() because they act on views already inflated into the dialog.
        mydialog.setCancelable(false);
        mydialog.show();
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //start activity when yes is clicked
                getProgramLevel(objectToReturn, mContext);

                mydialog.dismiss();
            }
        });
        // The shared dialog layout's negative button is set visible explicitly before it is wired.
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The outcome of this request is only logged; the dialog is dismissed at once
                // without waiting for it.
                UserProgramManager.instance.markActivitySyncEligible(objectToReturn.id, new GenericCallback() {
                    @Override
                    public void onRequestSuccess(Object data) {
                        Log.i("PlusOneDummyView", "onRequestSuccess");
                    }

                    @Override
                    public void onRequestFailure(Throwable e, String data) {
                        Log.i("PlusOneDummyView", data);

                    }
                });

                mydialog.dismiss();
            }
        });

    }

    /**
     * Start activity when warning dialog is clicked
     */
    private void getProgramLevel(UserActivity objectToReturn, Context context) {
        // Freerun levels are built locally and launched synchronously. Other programs are looked
        // up by shortcode and level through two chained asynchronous requests.
        if (objectToReturn.programShortcode.equals("freerun")) {
            getCurrentfreeRunLevel(objectToReturn, context);
        } else {

            getCurrentProgramLevel(objectToReturn.programShortcode, objectToReturn.level, context);

        }

    }

    /**
     * Builds a one-segment ProgramLevel from ContentValues, with an optional HIGH_INTENSITY_RUN
     * segment of order 1. The activity's level fills both "day" and "level", so level 3 gives day
     * 3, level 3 and week "1". startActivity is then called directly.
     */
    private void getCurrentfreeRunLevel(UserActivity objectToReturn, Context context) {
        //fetch program
        Program pgm = getProgram();
        ProgramSegment mProgramSegments = new ProgramSegment();
        mProgramSegments.optional = true;
        mProgramSegments.shortcode = "HIGH_INTENSITY_RUN";
        mProgramSegments.category = "NA";
        mProgramSegments.order = 1;
        ContentValues cv = new ContentValues();
        cv.put("id", "1");
        cv.put("day", objectToReturn.level);
        cv.put("week", "1");
        cv.put("level", objectToReturn.level);
        cv.put("name", "FreeRun");
        cv.put("shortcode", "freerun");
        pgmLevel = new ProgramLevel(cv, pgm);
        pgmLevel.segments.add(mProgramSegments);
        startActivity(context);
    }

    /**
     * The local program carries the shortcode freerun, the same value startActivity compares
     * against on the level's program.
     */
    private Program getProgram() {

        ContentValues co = new ContentValues();
        co.put("name", "FreeRun");
        co.put("_id", "0");
        co.put("shortcode", "freerun");

        return new Program(co);
    }

    /**
     * Fetches the Program by shortcode, then asks UserProgramManager for the requested level of
     * it. Only when both succeed is pgmLevel set and the counter screen launched; a failure at
     * either step logs the error and clears pgmLevel.
     */
    private void getCurrentProgramLevel(String pgmShortCode, final int level, final Context context) {
        ProgramManager.getInstance().getProgram(pgmShortCode, new GenericCallback<Program>() {
            @Override
            public void onRequestSuccess(Program data) {
                UserProgramManager.instance.getLevel(data, level, new GenericCallback<ProgramLevel>() {
                    @Override
                    public void onRequestSuccess(ProgramLevel programLevel) {
                        pgmLevel = programLevel;
                        startActivity(context);
                    }

                    @Override
                    public void onRequestFailure(Throwable e, String data) {
                        Log.i("PlusOneDummyView", "Error:" + data);
                        pgmLevel = null;
                    }
                });
            }

            @Override
            public void onRequestFailure(Throwable e, String data) {
                Log.i("PlusOneDummyView", "Error:" + data);
                pgmLevel = null;
            }
        });
    }

    /**
     * this method will start intent
     */
    public void startActivity(Context context) {
        // Launches only when both shared fields are set; otherwise it returns silently. The intent
        // holds just the isResume and isFreeRun flags, and the level itself stays in this
        // singleton.
        if ((pgmLevel != null) && (userActivity != null)) {
            // A null program shortcode falls into the non-freerun branch rather than throwing.
            if ((pgmLevel.program.shortcode != null) && pgmLevel.program.shortcode.equals("freerun")) {
                Intent startActivity = new Intent(context, CounterActivity.class);
                startActivity.putExtra("isResume", true);
                startActivity.putExtra("isFreeRun", true);

                context.startActivity(startActivity);

            } else {
                Intent startActivity = new Intent(context, CounterActivity.class);
                startActivity.putExtra("isResume", true);
                startActivity.putExtra("isFreeRun", false);

                context.startActivity(startActivity);
            }
        }
    }

    /**
     * Crash Popup dialog
     *
     * @param mContext
     * @param objectToReturn
     */
    private void shoowPopup(final Activity mContext, final UserActivity objectToReturn) {

        // Builds the crash dialog from the same custom layout. Resume resolves the level and
        // launches the counter screen. Exit dismisses this dialog first and then opens the warning
        // dialog, so only one is on screen at a time.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_layout_with_custom_button, null);


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
        dialogBuilder.setView(view);

        TextView mPositiveButton = (TextView) view.findViewById(R.id.positive_click);
        TextView mNegativeButton = (TextView) view.findViewById(R.id.negative_click);
        TextView mTittle = (TextView) view.findViewById(R.id.title_dialog);
        TextView mDesc = (TextView) view.findViewById(R.id.desc_dialog);
        mTittle.setText(R.string.warning);
        mDesc.setText(Html.fromHtml(mContext.getString(R.string.crashed_session_continue_here)));
        mPositiveButton.setText(R.string.Resume_text);
        mNegativeButton.setText(R.string.Exit);

        final AlertDialog mydialog = dialogBuilder.create();
        mydialog.setCancelable(false);
        mydialog.show();
        mPositiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //start activity when yes is clicked
                getProgramLevel(objectToReturn, mContext);

                mydialog.dismiss();
            }
        });
        mNegativeButton.setVisibility(View.VISIBLE);
        mNegativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mydialog.dismiss();
                showWarningPopup(mContext, objectToReturn);

            }
        });
    }
    /**
     * Reads the support library's private mShiftingMode field on the bar's first child, which must
     * be a BottomNavigationMenuView or the cast throws. It sets the field to false and turns
     * shifting off on each item. A missing or inaccessible field is logged and the bar stays
     * unchanged.
     */
    public static void removeShiftMode(BottomNavigationView view) {
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) view.getChildAt(0);
        try {
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            // Restores the field's accessibility flag after the write.
            shiftingMode.setAccessible(false);
            for (int i = 0; i < menuView.getChildCount(); i++) {
                BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                item.setShifting(false);
                // set once again checked value, so view will be updated
                item.setChecked(item.getItemData().isChecked());
            }
        } catch (NoSuchFieldException e) {
            Log.e("ERROR NO SUCH FIELD", "Unable to get shift mode field");
        } catch (IllegalAccessException e) {
            Log.e("ERROR ILLEGAL ALG", "Unable to change value of shift mode");
        }
    }
}
