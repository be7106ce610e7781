/*
 * Shows a launch screen with an animated logo, then sends the user to the right screen. Logged-in
 * users go straight into onCreateFlow. Others see a chain of animations that ends with running and
 * walking choices, and tapping one stores the program type and starts the same flow. onCreateFlow
 * reads any deep link and any FCM payload from the launch intent. Online, it waits for the update
 * verdict through onMandatoryUpdate, onSoftUpdate or onNoUpdate; offline, it calls callingFlow
 * directly. Deep-link and login callbacks set redirectionActivity, which callingFlow checks before
 * choosing a destination itself.
 */
package com.prirevio.prototyze.ui.splash;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.common.LogoutHandler;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.db.MobiefitDBWrapper;
import com.android.mobiefit.sdk.fcm.FCMUtility;
import com.android.mobiefit.sdk.manager.AuthManager;
import com.android.mobiefit.sdk.model.NotificationFCM;
import com.android.mobiefit.sdk.model.User;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.service.UpdateChecker;
import com.android.mobiefit.sdk.service.interfaces.IUpdateChecker;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.android.mobiefit.sdk.utils.DateTimeUtility;
import com.android.mobiefit.sdk.utils.GSONUtility;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.fcm.FCMHelper;
import com.prirevio.prototyze.fcm.NotifyReceiver;
import com.prirevio.prototyze.manager.GCMManager;
import com.prirevio.prototyze.manager.LocalPreferences;
import com.prirevio.prototyze.network.NetworkRequest;
import com.prirevio.prototyze.network.OnTaskCompleted;
import com.prirevio.prototyze.ui.auth.LoginActivity;
import com.prirevio.prototyze.ui.auth.ResetPasswordActivity;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.loginCarousel.CarouselActivity;
import com.prirevio.prototyze.ui.questionary.PhotoUploadActivity;
import com.prirevio.prototyze.ui.utils.RippleView;
import com.prirevio.prototyze.utils.CommonUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Serves as click listener for the choice panels, auto-login callback, update-check receiver and
 * network-task callback, so most routing arrives here as asynchronous callbacks rather than
 * sequential code.
 */
public class SplashActivity extends Activity implements  View.OnClickListener, AuthManager.AutoLoginResponseHandler, IUpdateChecker, OnTaskCompleted{

    /**
     * Read once when the class loads, from the SDK build config; autoVerify puts it in front of
     * the verify path.
     */
    private static final String SERVER_URL=MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mServerUrl;
    private RelativeLayout relativeFooter,relContent,relContentForeground,relativeRunning,relativeWalking;
    private ImageView gifIView;
    private GifImageView gifImageView;
    private NotificationFCM notificationFCM;
    private String userId;
    private RippleView rippleRunning,rippleWalking;
    private final String TAG=getClass().getSimpleName();

    /**
     * Screen chosen for the user so far; any non-null value makes callingFlow skip nextActivity,
     * so a deep-link or login handler that already picked a screen is not overridden.
     */
    Class redirectionActivity=null;
    SharedPreferences mydata;
    /**
     * Path segment placed between SERVER_URL and the user id and token in autoVerify.
     */
    private String AUTO_VERIFY_URL = "user/autoverify/";
    /**
     * Extra name and value that nextActivity attaches to the intent for the next screen.
     */
    private String KEY="Key";
    private String NA="NA";
    /**
     * Preferences file named by MyPREF; onClick writes the chosen program_type through the shared
     * editor.
     */
    private SharedPreferences activeSharedPreference;
    private String MyPREF="mypref";
    SharedPreferences.Editor editor;

    /**
     * ZERO is passed as the flags argument of setStreamVolume; SIX is the music volume used when
     * none has been saved.
     */
    private int ZERO=0;
    private int SIX=6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registers for update-check results so UpdateChecker.invoke reports back to this
        // instance; onDestroy removes the registration.
        MobiefitSDKContract.instance().updateChecker = this;
        mydata =getSharedPreferences("mydata",Context.MODE_PRIVATE);
        findViewById(R.id.splash_safe_area);
        gifImageView =(GifImageView)findViewById(R.id.splashGifImageView);
        gifIView =(ImageView)findViewById(R.id.imageView3);
        relContent=(RelativeLayout)findViewById(R.id.rel_content);
        relContentForeground=(RelativeLayout)findViewById(R.id.rel_content_foreground);
        relativeRunning=(RelativeLayout)findViewById(R.id.relative_running);
        relativeWalking=(RelativeLayout)findViewById(R.id.relative_walking);
        relativeFooter=(RelativeLayout)findViewById(R.id.relative_footer);
        rippleRunning=(RippleView)findViewById(R.id.ripple_running);
        rippleWalking=(RippleView)findViewById(R.id.ripple_walking);

        // Only the two choice panels get click listeners; onClick switches on their ids.
        relativeRunning.setOnClickListener(this);
        relativeWalking.setOnClickListener(this);

        activeSharedPreference = getSharedPreferences(MyPREF, Context.MODE_PRIVATE);
        editor= activeSharedPreference.edit();

        // The logo GIF plays at double speed and, through setLoopCount(1), only once.
        GifDrawable gifDrawable = null;
        try {
            gifDrawable = new GifDrawable(getResources(), R.drawable.symply_01);
            gifDrawable.setSpeed(2.0f);
        } catch (IOException e) {
            e.printStackTrace();
        }
        gifDrawable.setLoopCount(1);
        gifImageView.setBackground(gifDrawable);

        // After 4000 ms the login state is checked: logged-in users skip the animation chain,
        // while others go through it and must tap a choice before onCreateFlow runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(LogoutHandler.isLoggedIn()){
                    onCreateFlow();
                }else {
                    logoGifUpAnim();
                }
            }
        },4000);
    }

    @Override
    protected void onDestroy() {
        // Clears the registration only if it still points to this instance, so a newer activity
        // that registered meanwhile keeps its callbacks.
        if (MobiefitSDKContract.instance().updateChecker == this) {
            MobiefitSDKContract.instance().updateChecker = null;
        }
        super.onDestroy();
    }
    public void onCreateFlow(){
        // Calls onNewIntent with the launch intent so that deep-link parsing also runs on a fresh
        // start, not only when a new intent is delivered.
        onNewIntent(getIntent());
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //instantiate DB
        MobiefitDBWrapper.instance.getWritableDB();
        // save today's last visit
        SharedPreferenceManager.singleton().save("user_last_visit", DateTimeUtility.getUTCString(new Date()));
        // Keeps the FCM payload in a field so callingFlow can open the notification target instead
        // of the default screen.
        notificationFCM = FCMUtility.getFCM(getIntent());
        if (notificationFCM != null) {
            notificationFCM.save();
        }
        // When online, callingFlow is not called here; it runs later from onNoUpdate or from the
        // skip button of the update dialog. A mandatory update opens the store and does not
        // continue.
        if (NetworkUtils.isConnectedToNetwork(this)){
            UpdateChecker.invoke();
            SplashPresenter.getsSingleton().persistData(LogoutHandler.isLoggedIn(), this);
        }else {
            callingFlow();
        }
        // The custom action identifies the daily broadcast for NotifyReceiver; with request code 0
        // and no flags, later runs get a matching PendingIntent, so setRepeating replaces the
        // earlier alarm instead of adding another.
        Intent myIntent = new Intent( this,NotifyReceiver.class);
        myIntent.setAction("com.prirevio.prototyze.ALARAM");


        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0,
                myIntent, 0);

        // schedule a daily broadcast at 7 AM, starting tomorrow if that time has passed today
        Calendar current_calendar = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        // HOUR is the 12-hour field, so setting AM_PM to AM makes this 07:00:00 today;
        // milliseconds keep their current value.
        calendar.set(Calendar.HOUR, 7);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);

        long cal=calendar.getTimeInMillis();
        // Example: at 06:30 the target is still ahead and the first alarm fires today at 07:00; at
        // 09:30 it has passed, so one day is added and the first alarm fires tomorrow at 07:00.
        // RTC alarms do not wake a sleeping device.
        if(cal >= current_calendar.getTimeInMillis()) {
            alarmManager.setRepeating(AlarmManager.RTC, cal, AlarmManager.INTERVAL_DAY, pendingIntent);
        }else {
            calendar.add(Calendar.DATE, 1);
            alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
   /**
    * Development builds first copy the database and save logcat before routing; failures there are
    * printed and routing continues.
    */
   public void  callingFlow()
   {  if (CommonUtilities.isDevelopment()){
       getDb2();
       try {
           CommonUtilities.saveLogcatToFile(this);
       } catch (Exception e) {
           e.printStackTrace();
       }
   }
        // If the splash is not at the root of its task, the app already has screens below it, so
        // the splash closes and only a pending notification is acted on.
        if (!isTaskRoot()) {
            finish();
            if (notificationFCM != null) {
                notificationOnClick(notificationFCM);
            }
            return;
        }
        // A notification takes priority; nextActivity runs only when no handler has chosen a
        // destination yet.
        if (notificationFCM != null) {
            notificationOnClick(notificationFCM);
        } else if (this.redirectionActivity == null) {
            nextActivity();
        }

                  // Reached only on the task-root path, after the next screen has been started.
                  getValuesFromSharedPref();
    }
    /**
     * First of three chained animations: logo up, then content up, then the choice panels fade in;
     * each stage posts the next one 1000 ms after it ends.
     */
    public void logoGifUpAnim(){


        Animation totalGitLogoUpAnim= AnimationUtils.loadAnimation(SplashActivity.this,R.anim.total_git_logo_up);
        totalGitLogoUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Replaces the animated GIF with the static logo image once the upward movement
                // finishes.
                gifImageView.setVisibility(View.INVISIBLE);
                gifIView.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentUpAnim();
                    }
                },1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        gifImageView.startAnimation(totalGitLogoUpAnim);
        // The view is made visible after the animation is attached, so it first appears already
        // moving.
        gifImageView.setVisibility(View.VISIBLE);

    }
    public void contentUpAnim(){
        Animation contentBgUpAnim= AnimationUtils.loadAnimation(SplashActivity.this,R.anim.total_git_content_up);
        contentBgUpAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relContent.setVisibility(View.GONE);
                relContentForeground.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        iconFading();
                    }
                },1000);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The background must be visible before its animation starts, otherwise nothing is drawn;
        // once it ends, the foreground layer takes its place.
        relContent.setVisibility(View.VISIBLE);
        relContent.startAnimation(contentBgUpAnim);
    }
    public void iconFading(){
        relativeRunning.setVisibility(View.VISIBLE);
        relativeWalking.setVisibility(View.VISIBLE);
        // Both panels share one Animation instance, and its duration is forced to 1000 ms whatever
        // the XML sets.
        Animation fadeIn= AnimationUtils.loadAnimation(this,R.anim.fade_in);
        fadeIn.setDuration(1000);
        relativeRunning.startAnimation(fadeIn);
        relativeWalking.startAnimation(fadeIn);
        // The listener is attached after both starts; its end callback runs on a later frame and
        // then fades in the footer.
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                relativeFooter.setVisibility(View.VISIBLE);
                Animation footerAnim= AnimationUtils.loadAnimation(SplashActivity.this,R.anim.fade_in);
                relativeFooter.startAnimation(footerAnim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Logs the payload as JSON, then hands it to FCMHelper with this activity as the context for
     * the screen it opens.
     */
    public void notificationOnClick(NotificationFCM notificationFCM) {
        GSONUtility.printObjectJSON(notificationFCM);
        FCMHelper.instance.onClick(notificationFCM,this);
    }

    /**
     * Looks up the destination, starts it and finishes the splash so Back does not return to it.
     */
    public void nextActivity(){

        redirectionActivity = redirectionCalls();
        if (redirectionActivity!=null)
        {
            Intent intent = new Intent(this, redirectionActivity);
            // The extra is skipped only for classes with these simple names; none of the three
            // classes redirectionCalls returns has them, so here the extra is always added.
            if(!redirectionActivity.getSimpleName().equals("FrDownload") && !redirectionActivity.getSimpleName().equals("FrSocialAuthConnect"))
            intent.putExtra(KEY,NA);

            startActivity(intent);
            finish();
        }
    }
   /**
    * Logged in with data uploaded gives HomeActivity, logged in without it gives
    * PhotoUploadActivity, and logged out gives CarouselActivity.
    */
   private Class redirectionCalls(){


                if (this!=null)
                {

                    // These reads are used only for the RUN_DATA_LOG entries below; userId is also
                    // kept in its field.
                    String programname=LocalPreferences.getValue("program_name","");
                    userId= SharedPreferenceManager.singleton().getString("user_id");
                    Log.i("RUN_DATA_LOG","SPLASH : user_id : " +userId);
                    Log.i("RUN_DATA_LOG","SPLASH : program_name : "+programname);
                    Log.i("RUN_DATA_LOG","SPLASH : email : "+LocalPreferences.getValue("email"));
                    if (LogoutHandler.isLoggedIn())
                    {if (CommonUtilities.chkIfUserDataUploaded())
                        return HomeActivity.class;
                    else
                        return PhotoUploadActivity.class;
                    }
                    else return CarouselActivity.class;

                }

        return null;
}
        /**
         * Restores the saved music-stream volume. Example: with no "current_vol" stored, the
         * stream is set to 6 with no UI or sound flags.
         */
        private void getValuesFromSharedPref(){
            int channelVolume =0;
            SharedPreferences sharedPref = getSharedPreferences( "vol_pref_name", Context.MODE_PRIVATE);
            channelVolume =sharedPref.getInt("current_vol", SIX);

            Log.d(TAG,String.valueOf(channelVolume));
            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, channelVolume, ZERO);
        }

    // copies the app database to external storage
    private void getDb2() {
        // Copies only when external storage is writable and the database file exists; the whole
        // file goes to backupname4.db at the storage root.
        Log.v(TAG, "getDb2");
        try {
            File sd = Environment.getExternalStorageDirectory();
            if (sd.canWrite()) {
                Log.v(TAG, "sd2 can write");
                String currentDBPath = "/data/data/com.prirevio.prototyze/databases/mobiefit.db";
                String backupDBPath = "backupname" + "4.db";
                File currentDB = new File(currentDBPath);
                File backupDB = new File(sd, backupDBPath);
                if (currentDB.exists()) {
                    Log.v(TAG, "DB EXISTS2");
                    FileChannel src = new FileInputStream(currentDB).getChannel();
                    FileChannel dst = null;
                    try {
                        dst = new FileOutputStream(backupDB).getChannel();
                        dst.transferFrom(src, 0, src.size());
                    } finally {
                        try {
                            src.close();
                        } finally {
                            if (dst != null) dst.close();
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Tries the store's market: scheme first; if no installed app handles it, the
     * ActivityNotFoundException leads to the web listing built from URL plus the package name.
     */
    private void goToPlayStore(){
        Log.v("feedbackdata","inside go playstore");

        final String appPackageName = getApplicationContext().getPackageName();
        Uri uri = Uri.parse("market://details?id=" + appPackageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(URL + appPackageName)));
        }

    }

    /**
     * Although declared below goToPlayStore, this instance field is set when the object is
     * constructed, so it is ready before any method uses it.
     */
    private String URL="http://play.google.com/store/apps/details?id=";

    /**
     * Builds an update dialog from a custom layout: the positive button opens the store, and the
     * skip button continues with callingFlow; both then dismiss the dialog.
     */
    private void showUpdatePopup(){
        LayoutInflater inflater = LayoutInflater.from(SplashActivity.this);
        View dialogView = inflater.inflate(R.layout.generic_alert_dialog_view, null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(SplashActivity.this);
        dialogBuilder.setView(dialogView);

        TextView positive_click = (TextView) dialogView.findViewById(R.id.positive_click);
        TextView negative_click = (TextView) dialogView.findViewById(R.id.negative_click);
        TextView title_dialog= (TextView) dialogView.findViewById(R.id.title_dialog);
        TextView desc_dialog= (TextView) dialogView.findViewById(R.id.desc_dialog);

        title_dialog.setText(getResources().getString(R.string.app_update_title));
        // The description resource is parsed as HTML so its markup is shown as formatting.
        desc_dialog.setText(Html.fromHtml(getResources().getString(R.string.app_update_desc)));

        final AlertDialog mydialog = dialogBuilder.create();
        mydialog.show();

        positive_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                goToPlayStore();
                mydialog.dismiss();
            }
        });

        positive_click.setText(getResources().getString(R.string.app_update));
        negative_click.setText(getResources().getString(R.string.app_update_skip));
        negative_click.setVisibility(View.VISIBLE);

        negative_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callingFlow();
                mydialog.dismiss();
            }
        });
    }
    //deep linking

    String user_id,token;
    String code;
    String function;
    /**
     * Routing by link parameters: function "corporate" while logged in runs autoVerify; no
     * function but a code either stores the code as the access token and opens password reset when
     * logged out, or routes by login state when logged in; anything else auto-logs in when logged
     * out or routes by login state.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A launch without a data URI throws at data.getScheme(), and the catch below absorbs it,
        // so ordinary starts simply skip link handling.
        try {
            Intent i = getIntent();
            Uri data = i.getData();
            data.getScheme();
            data.getHost();
           user_id = data.getQueryParameter("user_id");
           token = data.getQueryParameter("token");
           function = data.getQueryParameter("function");
            code = data.getQueryParameter("code");
            Log.v("deeplinking","user_id "+user_id);
            Log.v("deeplinking","token "+token);
            // The flags are added to the passed intent object after its parameters have been read.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            if(function != null && function.equals("corporate")){
                if (LogoutHandler.isLoggedIn()) {
                    autoVerify();
                }
            }else if(function == null && code != null){
                if(!LogoutHandler.isLoggedIn()){
                    Session.singleton().setAccessToken(code);
                    resetPassword();
                }else{
                    chkIfLoggedIn();
                }

            }else {
                if (!LogoutHandler.isLoggedIn()) {
                    autoLogin();
                } else {
                    chkIfLoggedIn();
                }

            }
        }catch(Exception e){
        }

    }

    /**
     * Sets the destination before the request so callingFlow does not start another screen while
     * login is pending; the result arrives in onResponse.
     */
    private void autoLogin(){
        redirectionActivity = PhotoUploadActivity.class;
        AuthManager.singleton().autoLogin(41, user_id, token, this,GCMManager.getDeviceData(getApplicationContext()));
    }
    /**
     * The splash is finished and the reset screen started, with redirectionActivity set so later
     * routing skips nextActivity.
     */
    private void resetPassword(){
        finish();
        redirectionActivity=ResetPasswordActivity.class;
        startActivity(new Intent(this,ResetPasswordActivity.class));
    }
    /**
     * Example: user_id 12 and token t give SERVER_URL + "user/autoverify/12/t"; request code 44 is
     * what onTaskCompleted matches, and the progress-dialog flag is set.
     */
    private void autoVerify(){
        NetworkRequest networkRequest = new NetworkRequest(this);
        String url = SERVER_URL + AUTO_VERIFY_URL + user_id + "/" + token;
        try {
            JSONObject requestedObject = new JSONObject();
            requestedObject.put("method", 0);
            requestedObject.put("url", url);
            requestedObject.put("requestCode", 44);
            requestedObject.put("progDialogToBeShown", true);
            Log.v("url"," "+url);
            networkRequest.networkCall(requestedObject, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Records the screen chosen from login and upload state and starts it; unlike nextActivity,
     * the splash is not finished here.
     */
    private void chkIfLoggedIn() {
        if(LogoutHandler.isLoggedIn()){
            if (!CommonUtilities.chkIfUserDataUploaded())
                redirectionActivity=PhotoUploadActivity.class;
            else
                redirectionActivity=HomeActivity.class;
            startActivity(new Intent(this,redirectionActivity));
        } else{
            redirectionActivity=CarouselActivity.class;
            startActivity(new Intent(this,redirectionActivity));
        }
    }

    /**
     * A status other than 200 shows the server message and opens LoginActivity; a 200 with a null
     * user does nothing further.
     */
    @Override
    public void onResponse(int requestCode, int status, User user, String mResponseMessage) {

        if (status != 200) {
            Toast.makeText(this, mResponseMessage, Toast.LENGTH_SHORT).show();
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        if(user!=null)
            doLogIn(user);
    }
    /**
     * Each profile field is saved only when it is non-null and not the text "null" in any letter
     * case, so a value already stored stays in place when the server omits that field.
     */
    private void doLogIn(User user) {

        if (user.mUserDetail != null && user.mUserDetail.mUserId != null && !user.mUserDetail.mUserId.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("user_id", user.mUserDetail.mUserId);

        if (user.mUserDetail != null && user.mUserDetail.mFirstName != null && !user.mUserDetail.mFirstName.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("firstname", user.mUserDetail.mFirstName);

            if (user.mUserDetail != null && user.mUserDetail.mWeight != null && !user.mUserDetail.mWeight.equalsIgnoreCase("null")) {
                SharedPreferenceManager.singleton().save("weight", user.mUserDetail.mWeight);
            }

        if (user.mUserDetail != null && user.mUserDetail.mHeight != null && !user.mUserDetail.mHeight.equalsIgnoreCase("null")) {
            SharedPreferenceManager.singleton().save("height", user.mUserDetail.mHeight);
        }

        if (user.mUserDetail != null && user.mUserDetail.email != null && !user.mUserDetail.email.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("email", user.mUserDetail.email);

        if (user.mUserDetail != null && user.mUserDetail.mLastName != null && !user.mUserDetail.mLastName.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("lastname", user.mUserDetail.mLastName);

        if (user.mUserDetail != null && user.mUserDetail.mGender != null && !user.mUserDetail.mGender.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("gender", user.mUserDetail.mGender);

        if (user.mUserDetail != null && user.mUserDetail.mBirthdate != null && !user.mUserDetail.mBirthdate.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("birthDate", user.mUserDetail.mBirthdate);

        if (user.mUserDetail != null && user.mUserDetail.mCity != null && !user.mUserDetail.mCity.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("city", user.mUserDetail.mCity);

        if (user.mUserDetail != null && user.mUserDetail.mImageUrl != null && !user.mUserDetail.mImageUrl.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("image", user.mUserDetail.mImageUrl);



        // password
        if (user.mUserDetail != null && user.mUserDetail.mPassword != null && !user.mUserDetail.mPassword.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("password", user.mUserDetail.mPassword);

        if (user.mUserDetail != null && user.mUserDetail.mAppShortCode != null && !user.mUserDetail.mAppShortCode.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("user_app", user.mUserDetail.mAppShortCode);

        if (user.mUserDetail != null && user.mUserDetail.mGoal != null && !user.mUserDetail.mGoal.equalsIgnoreCase("null"))
            SharedPreferenceManager.singleton().save("goals", user.mUserDetail.mGoal);


        // The sync flag is reset on every auto-login so the data sync runs again for this user.
        SharedPreferenceManager.singleton().save("isDataSyncDone",false);
        // Missing gender, height or weight, checked here with case-sensitive equals, sends the
        // user to photo upload; otherwise to home. NEW_TASK together with CLEAR_TASK removes the
        // splash and any older screens from the task.
        if (user.mUserDetail == null || user.mUserDetail.mGender == null || user.mUserDetail.mGender.equals("null") || user.mUserDetail.mHeight == null || user.mUserDetail.mHeight.equals("null") || user.mUserDetail.mWeight == null || user.mUserDetail.mWeight.equals("null")) {

            this.redirectionActivity = PhotoUploadActivity.class;
            Intent intent = new Intent(getApplicationContext(), PhotoUploadActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            this.redirectionActivity = HomeActivity.class;
            Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }


    }

    @Override
    public void onTaskCompleted(String response, int requestCode) {
        // Only the auto-verify request, code 44, is handled: the response body is not read, the
        // splash closes and home opens.
        if (requestCode == 44) {
            finish();
            this.redirectionActivity = HomeActivity.class;
            startActivity(new Intent(this, HomeActivity.class));
        }

    }

    @Override
    public void onError(String err, int requestCode) {

    }
    /**
     * Only opens the store; callingFlow is not called, so routing does not go on past the splash.
     */
    @Override
    public void onMandatoryUpdate() {
        Log.i(TAG, "onMandatoryUpdate");
        goToPlayStore();
    }

    @Override
    public void onSoftUpdate() {
        // Shows the optional update dialog; choosing skip continues the normal routing.
        Log.i(TAG, "onSoftUpdate");
        showUpdatePopup();
    }

    @Override
    public void onNoUpdate() {
        // No update is needed, so routing goes on at once.
        Log.i(TAG, "onNoUpdate");
        callingFlow();
    }


    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.relative_running:
                // Three ripples are started on each tap.
                rippleRunning.newRipple();
                rippleRunning.newRipple();
                rippleRunning.newRipple();

                // commit writes synchronously, so the chosen program_type is saved before
                // onCreateFlow starts routing to the next screen.
                editor.putString("program_type", "running");
                editor.commit();

                onCreateFlow();

                break;
            case R.id.relative_walking:
                rippleWalking.newRipple();
                rippleWalking.newRipple();
                rippleWalking.newRipple();
                editor.putString("program_type", "walking");
                editor.commit();
                onCreateFlow();

                break;
        }

    }
}
