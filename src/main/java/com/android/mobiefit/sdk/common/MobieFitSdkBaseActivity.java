/*
 * Base activity that gives each subclass a blocking, indeterminate progress dialog and registers
 * itself with the application singleton when created. The dialog is built in onCreate before
 * registration, so show, hide and message calls made after creation act on a live dialog. The
 * message field is read when the dialog is built and applied again whenever it is set later.
 */
package com.android.mobiefit.sdk.common;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.android.mobiefit.sdk.MobieFitSdkApplication;

public abstract class MobieFitSdkBaseActivity extends AppCompatActivity{

    private static final String TAG = "ProgressBar";
    protected ProgressDialog mProgressDialog;
    protected String mProgressDialogMessage;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first so the activity is attached before the dialog is created
        // with it as its context.
        super.onCreate(savedInstanceState);
        initProgressBar();
        // Registration happens after the dialog exists, so anything reached through the active
        // activity can call showProgressBar right away.
        MobieFitSdkApplication.singleton().setActiveBaseActivity(this);

    }

    /**
     * The dialog cannot be dismissed by back or outside touches, so only hideProgressBar closes
     * it; a message set before this runs wins over the "Please wait.." default.
     */
    protected void initProgressBar() {
        mProgressDialog = new ProgressDialog(this,ProgressDialog.THEME_HOLO_LIGHT);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(mProgressDialogMessage != null ? mProgressDialogMessage : "Please wait..");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressBar() {
        // The isShowing guard makes repeated calls no-ops instead of re-showing the dialog; a null
        // dialog is skipped quietly.
        if(mProgressDialog!=null&&!mProgressDialog.isShowing())
        {
            mProgressDialog.show();
            Log.d(TAG, "showing");
        }
    }

    public void hideProgressBar() {
        // Mirrors showProgressBar: hiding a dialog that is not showing, or has not been built yet,
        // does nothing.
        if(mProgressDialog!=null&&mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            Log.d(TAG, "hide");
        }

    }

    /**
     * A null message clears the stored field but leaves the dialog's current text as it is; a
     * later initProgressBar would then fall back to the default text.
     */
    public void setProgressDialogMessage(String progressBarMessage){
        mProgressDialogMessage = progressBarMessage;
        if(mProgressDialog != null && mProgressDialogMessage != null){
            mProgressDialog.setMessage(mProgressDialogMessage);
        }
    }

    public void showOrHideNavigationDrawer(boolean isToShow){

    }
}
