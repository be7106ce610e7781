/*
 * Runtime-permission flow for the location screens. requestPermission either asks the system at
 * once or first shows RationaleDialog, whose OK button makes the same system request.
 * isPermissionGranted reads the permission and result arrays that a permission request delivers.
 * Both dialogs keep their settings in fragment arguments. On dismiss, each one finishes the host
 * activity when its finish flag is still set.
 */
package com.prirevio.prototyze.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;

import com.prirevio.prototyze.R;

/**
 * Runtime permission helpers of the screens that need location.
 */
public abstract class PermissionUtils {

    /**
     * Asks for the permission. When the user has denied it before, a short rationale dialog comes
     * first; finishActivity closes the activity if the user then declines.
     */
    public static void requestPermission(AppCompatActivity activity, int requestId, String permission, boolean finishActivity) {
        // This is true only after the user has denied the permission once, so a first request goes
        // straight to the system dialog.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            RationaleDialog.newInstance(requestId, permission, finishActivity)
                    .show(activity.getSupportFragmentManager(), "dialog");
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, requestId);
        }
    }

    /**
     * True when the permission is among the granted results.
     */
    public static boolean isPermissionGranted(String[] grantPermissions, int[] grantResults, String permission) {
        // Both array lengths bound the loop, and the first match decides. Example: permissions
        // {FINE, COARSE} with results {DENIED, GRANTED}, asking for COARSE, returns true at i = 1.
        // A permission that is not listed returns false.
        for (int i = 0; i < grantPermissions.length && i < grantResults.length; i++) {
            if (permission.equals(grantPermissions[i])) {
                return grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        return false;
    }

    /**
     * Tells the user that the permission was denied; may close the activity afterwards.
     */
    public static class PermissionDeniedDialog extends DialogFragment {

        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * Filled from the arguments in onCreateDialog, because fragment arguments survive
         * re-creation and plain fields do not.
         */
        private boolean mFinishActivity = false;

        public static PermissionDeniedDialog newInstance(boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            PermissionDeniedDialog dialog = new PermissionDeniedDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Missing arguments count as "don't finish".
            mFinishActivity = getArguments() != null && getArguments().getBoolean(ARGUMENT_FINISH_ACTIVITY);
            // The OK button has no listener, so it only dismisses, and onDismiss then applies the
            // finish flag.
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_denied)
                    .setPositiveButton(R.string.dialog_ok, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // The null check covers a fragment that is no longer attached to an activity.
            if (mFinishActivity && getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * Explains why the permission is needed, then asks for it again.
     */
    public static class RationaleDialog extends DialogFragment {

        private static final String ARGUMENT_REQUEST_CODE = "requestCode";
        private static final String ARGUMENT_PERMISSION = "permission";
        private static final String ARGUMENT_FINISH_ACTIVITY = "finish";

        /**
         * Starts from the argument and is cleared when the user accepts, so only Cancel, back or
         * an outside tap leads to finishing.
         */
        private boolean mFinishActivity = false;

        public static RationaleDialog newInstance(int requestCode, String permission, boolean finishActivity) {
            Bundle arguments = new Bundle();
            arguments.putInt(ARGUMENT_REQUEST_CODE, requestCode);
            arguments.putString(ARGUMENT_PERMISSION, permission);
            arguments.putBoolean(ARGUMENT_FINISH_ACTIVITY, finishActivity);
            RationaleDialog dialog = new RationaleDialog();
            dialog.setArguments(arguments);
            return dialog;
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Bundle arguments = getArguments();
            // Unlike PermissionDeniedDialog, this reads the arguments without a null check, so
            // instances must come from newInstance.
            final int requestCode = arguments.getInt(ARGUMENT_REQUEST_CODE);
            final String permission = arguments.getString(ARGUMENT_PERMISSION);
            mFinishActivity = arguments.getBoolean(ARGUMENT_FINISH_ACTIVITY);
            return new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.location_permission_rationale)
                    .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, requestCode);
                            // The flag is cleared after the request because the dismissal that
                            // follows the click would otherwise close the activity before the
                            // permission result arrives.
                            mFinishActivity = false;
                        }
                    })
                    .setNegativeButton(R.string.dialog_cancel, null)
                    .create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Reached after Cancel and also after OK, where the flag has already been cleared.
            if (mFinishActivity && getActivity() != null) {
                getActivity().finish();
            }
        }
    }
}
