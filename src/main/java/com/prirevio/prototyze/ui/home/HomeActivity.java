/*
 * Hosts the home screen. On creation it asks for the run and walk paid status, starts a data sync,
 * registers the push token, sets analytics user properties, and then shows the fragment chosen by
 * the launching intent. The bottom bar and the side drawer share one item handler,
 * onNavigationItemSelected, which either swaps the fragment in container_home or starts another
 * activity, and then closes the drawer. The two paid-status answers fill runUserPaidStatus and
 * walkUserPaidStatus, and the drawer's purchase and program items change only once both are set. A
 * free run goes from the drawer item through an audio check and an optional download screen to a
 * crashed-session check, and only then does startJustRun build a one-segment level and launch it.
 */
package com.prirevio.prototyze.ui.home;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.DataSyncManager;
import com.android.mobiefit.sdk.manager.DeviceManager;
import com.android.mobiefit.sdk.manager.LifeStyleManager;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.manager.ScheduleManager;
import com.android.mobiefit.sdk.manager.UserProgramManager;
import com.android.mobiefit.sdk.model.UserDetails;
import com.android.mobiefit.sdk.model.internal.Program;
import com.android.mobiefit.sdk.model.internal.ProgramLevel;
import com.android.mobiefit.sdk.model.internal.ProgramSegment;
import com.android.mobiefit.sdk.model.internal.UserActivity;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.dmplayer.manager.MediaController;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.challenges.FrChallengeListFragment;
import com.prirevio.prototyze.content.ContentFragment;
import com.prirevio.prototyze.databinding.ActivityHomeBinding;
import com.prirevio.prototyze.fcm.FcmUtilis;
import com.prirevio.prototyze.notification.Utils;
import com.prirevio.prototyze.ui.audio.DownloadAudioFilesActivity;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.Train.TrainOnlyFragment;
import com.prirevio.prototyze.ui.home.more.AboutUsActivity;
import com.prirevio.prototyze.ui.home.more.RatingActivity;
import com.prirevio.prototyze.ui.home.more.SettingsActivity;
import com.prirevio.prototyze.ui.home.profile.ConnectGoogleFitActivity;
import com.prirevio.prototyze.ui.home.profile.EditProfileActivity;
import com.prirevio.prototyze.ui.home.profile.ProfileFragment;
import com.prirevio.prototyze.ui.home.profile.ProfilePresenter;
import com.prirevio.prototyze.ui.home.run.CounterActivity;
import com.prirevio.prototyze.ui.home.run.RunSetupActivity;
import com.prirevio.prototyze.ui.selectprogram.RunFragmentV2;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.PermissionUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both navigation listeners, the click listener for the drawer header's back and
 * profile images, the paid-status listener and the network-dialog retry listener, so every
 * callback below arrives on this one activity.
 */
public class HomeActivity extends MobieFitSdkBaseActivity implements
        BottomNavigationView.OnNavigationItemSelectedListener, NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, SelectProgramPresenter.UserPaidStatusListener, NetworkDialogClickListener {

    private static String TAG = HomeActivity.class.getSimpleName();
    /**
     * Kept so onActivityResult can send results to the profile fragment and skip it in the general
     * loop. It is reassigned on each profile tab selection and stays set after another tab
     * replaces it, which is why onActivityResult checks isAdded before using it.
     */
    private Fragment editProfileFragment;
    ActivityHomeBinding binding;
    /**
     * Drawer header views. They are null until initNavigationView inflates the header, and both
     * the drawer-open listener and the getUserDetails callback write to them.
     */
    TextViewWithFont tvProfileName, tvEmailId, tvCity;
    CircleImageView ivProfile;
    ImageView ivBack;
    /**
     * Starting tab index from getScreenIndex: 0 is run, 1 challenges, 2 profile and 3 content. Any
     * other value falls back to the run tab.
     */
    private int screen;
    private ProgramLevel pgmLevel;
    /**
     * Free-run day number, set asynchronously by getDayCount to the stored level count plus one,
     * or to 1 on failure. As an int field it reads 0 until one of those callbacks has run.
     */
    private int currentDayNo;

    /**
     * Each status is null until its own callback arrives. onRequestSuccess waits until both are
     * set before it touches the drawer menu.
     */
    private UserProgramDAO.UserPaidStatus runUserPaidStatus, walkUserPaidStatus;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before anything below runs, because the paid-status callbacks and
        // initNavigationView reach their views through it.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_home);

        // Requested first. The answers arrive in onRequestSuccess, which reads binding.sideMenu,
        // so the binding set just above is needed by then.
        getUserPaidStatus();
        MobiefitRun.getInstance().connectGoogleApiClient();
        // Must come before initNavigationView, which reads screen to pick and load the first tab.
        screen = getScreenIndex();
        // Fetched early so that currentDayNo normally holds the next day by the time the user
        // starts a free run.
        getDayCount();

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        // Shows the installed version name at the bottom of the side menu.
        binding.sideMenu.txtVersion.setText(version);

        initNavigationView();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        try {
            // The analytics user properties come from stored profile strings. Any exception thrown
            // while reading or setting them is swallowed, so this block cannot stop the rest of
            // onCreate.
            String domain_email = CommonUtilities.emailDomainSplit(SharedPreferenceManager.singleton().getString("email"));
            String gender = "";
            // Gender defaults to an empty string when nothing is stored, so the log line and the
            // property get "" rather than null.
            if (SharedPreferenceManager.singleton().getString("gender") != null) {
                gender = SharedPreferenceManager.singleton().getString("gender");
            }
            Log.v("user_gender", "gender" + gender);
            mFirebaseAnalytics.setUserProperty("domain_mail", "" + domain_email);
            mFirebaseAnalytics.setUserProperty("mobiefitGender", gender);
            mFirebaseAnalytics.setUserProperty("city", SharedPreferenceManager.singleton().getString("city"));
            mFirebaseAnalytics.setUserProperty("state", SharedPreferenceManager.singleton().getString("state"));
            mFirebaseAnalytics.setUserProperty("country", SharedPreferenceManager.singleton().getString("country"));
        } catch (Exception e) {

        }

        // Sends the current push token before the sync starts. Both calls run in the background
        // from here and only log their outcome, so the home screen does not wait for them.
        updateFCMToken();
        DataSyncManager.singleton().sync(new GenericCallback<JSONObject>() {
            @Override
            public void onRequestSuccess(JSONObject data) {

                try {
                    Log.i("Sync Success ", "" + data.toString());
                    // A positive fraudCount raises a notification that carries both fraudCount and
                    // syncedCount. If either key is missing, getInt throws JSONException, which is
                    // only printed, so no notification is shown.
                    if (data.getInt("fraudCount") > 0) {
                        FcmUtilis.showAndSaveFraudDetectionNotification(getApplicationContext(), data.getInt("fraudCount"), data.getInt("syncedCount"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {
                Log.i("Sync failure ", "" + error);
            }
        });
    }

    /**
     * Wires both navigation listeners and loads the starting tab. It then inflates the drawer
     * header, binds its views, fills them from the profile request and refreshes them from stored
     * preferences each time the drawer opens.
     */
    private void initNavigationView() {
        BottomNavigationView navigation = binding.bottomNavigation;

        HomeHelper.removeShiftMode(navigation);

        navigation.setOnNavigationItemSelectedListener(this);
        binding.sideMenu.navView.setNavigationItemSelectedListener(this);

        // Each branch checks the item and then passes it straight to onNavigationItemSelected,
        // which loads the fragment. For example, an intent with screen 2 checks the profile item
        // and shows a new ProfileFragment, while screen 7 behaves like 0.
        if (screen == 0) {
            navigation.getMenu().findItem(R.id.action_run).setChecked(true);
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_run));
        } else if (screen == 1) {
            navigation.getMenu().findItem(R.id.action_challenges).setChecked(true);
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_challenges));
        } else if (screen == 2) {
            navigation.getMenu().findItem(R.id.action_profile).setChecked(true);
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_profile));
        } else if (screen == 3) {
            navigation.getMenu().findItem(R.id.action_content).setChecked(true);
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_content));
        } else {
            navigation.getMenu().findItem(R.id.action_run).setChecked(true);
            onNavigationItemSelected(navigation.getMenu().findItem(R.id.action_run));
        }

        // The header is inflated only after the starting tab is loaded, so code reached from the
        // selection above must not use these header fields, which are still null at that point.
        View header = binding.sideMenu.navView.inflateHeaderView(R.layout.nav_header_home);
        tvProfileName = (TextViewWithFont) header.findViewById(R.id.tvProfileName);
        tvEmailId = (TextViewWithFont) header.findViewById(R.id.tvEmailId);
        tvCity = (TextViewWithFont) header.findViewById(R.id.tvCity);
        ivProfile = (CircleImageView) header.findViewById(R.id.ivProfile);
        ivBack = (ImageView) header.findViewById(R.id.ivBack);

        ivProfile.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Called only after the header views are bound, because its success callback writes to
        // them.
        getUserDetails();


        binding.homeDrawer.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View view, float v) {

            }

            @Override
            public void onDrawerOpened(View view) {
                // Each opening rewrites the header from stored preferences, so the drawer shows
                // the saved values rather than whatever the last getUserDetails response wrote.
                tvProfileName.setText(SharedPreferenceManager.singleton().getString("firstname") + " " + SharedPreferenceManager.singleton().getString("lastname"));
                tvEmailId.setText(SharedPreferenceManager.singleton().getString("email"));
                tvCity.setText(SharedPreferenceManager.singleton().getString("city") + " " + SharedPreferenceManager.singleton().getString("state"));
            }

            @Override
            public void onDrawerClosed(View view) {

            }

            @Override
            public void onDrawerStateChanged(int i) {

            }

        });
    }

    /**
     * Fills the drawer header from the server profile. A failed request leaves the header as it
     * was, with no message to the user.
     */
    private void getUserDetails() {
        LifeStyleManager.singleton().getUserDetails(new GenericCallback<UserDetails>() {
            @Override
            public void onRequestSuccess(UserDetails data) {
                String fname = "";
                // The first name and its trailing space are added only when it is non-empty. For
                // example, a null first name with last name X gives "X", and first name Y gives "Y
                // X".
                if (data.firstname != null && data.firstname.length() > 0)
                    fname = data.firstname + " ";
                tvProfileName.setText(fname + data.lastname);

                // A null email becomes an empty string. City and state have no such guard and are
                // joined with a single space as they are.
                String primaryEmail = data.primaryEmail == null ? "" : data.primaryEmail;
                tvEmailId.setText(primaryEmail);
                tvCity.setText(data.city + " " + data.state);

                String image = data.image;
                if (image != null && !image.isEmpty()) {
                    // The image is requested square, at the view's current width plus 10 pixels,
                    // and center-cropped. For example, an 80-pixel-wide view gives a 90 by 90
                    // request.
                    int size = ivProfile.getWidth() + 10;


                    // Picasso gets the application-level MobiefitRun.mInstance as its context
                    // rather than this activity.
                    Picasso.with(MobiefitRun.mInstance).load(image)
                            .resize(size, size)
                            .centerCrop().into(ivProfile);

                }

            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {

            }
        });
    }

    /**
     * Requests the user's purchase status for the run and walk program types
     */
    private void getUserPaidStatus() {
        // Both requests report to onRequestSuccess with their program type string, which is how
        // the two answers are told apart there.
        SelectProgramPresenter.singleton().getUserPaidStatusForProgramType("RUN", this);
        SelectProgramPresenter.singleton().getUserPaidStatusForProgramType("WALK", this);
    }

    /**
     * A screen extra wins, falling back to 0 if it is somehow unreadable. Otherwise a true
     * isJustRun flag selects index 1, the challenges tab, and anything else gives 0, the run tab.
     */
    private int getScreenIndex() {
        if (getIntent().hasExtra("screen")) {
            return getIntent().getIntExtra("screen", 0);
        } else if (getIntent().hasExtra("isJustRun") && getIntent().getExtras().getBoolean("isJustRun")) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_run:
                // What the run tab shows depends on the stored program, trainer and language
                // setup.
                CheckAndReplaceHomeFragment();
                break;
            case R.id.action_challenges:
                getSupportFragmentManager().beginTransaction().replace(R.id.container_home, new FrChallengeListFragment()).commit();
                break;
            case R.id.action_profile:
                AppAnalyticsHelper.singleton().actionBottomNavigationProfile();
                // A fresh ProfileFragment is created on each selection and stored, so activity
                // results can be routed to it.
                editProfileFragment = ProfileFragment.newInstance();
                getSupportFragmentManager().beginTransaction().replace(R.id.container_home, editProfileFragment).commit();

                // The fit-connection screen opens at most once. The shown flag is saved before the
                // screen starts, so later profile visits return early even if the user never
                // connects.
                ProfilePresenter.singleton().isGoogleFitConnected(this, new ProfilePresenter.IsGoogleFitConnectionListener() {
                    @Override
                    public void onResponse(boolean isConnected) {
                        boolean shown = SharedPreferenceManager.singleton().getBoolean("is_google_connect_shown");
                        if (isConnected || shown) {
                            return;
                        }
                        SharedPreferenceManager.singleton().save("is_google_connect_shown", true);
                        Intent fit = new Intent(HomeActivity.this, ConnectGoogleFitActivity.class);
                        fit.putExtra("isFromHome", true);
                        startActivity(fit);
                    }
                });
                break;
            case R.id.action_content:
                AppAnalyticsHelper.singleton().actionBottomNavigationContent();
                getSupportFragmentManager().beginTransaction().replace(R.id.container_home, new ContentFragment()).commit();
                break;
            case R.id.nav_programs:
                AppAnalyticsHelper.singleton().actionRunningTrainingPrograms();
                startActivity(new Intent(this, SelectProgramActivity.class).putExtra("isProgramList", true));
                break;
            case R.id.nav_freerun:
                // A free run needs its audio for the stored language and trainer. When the audio
                // is missing, the download screen is tried first.
                boolean isAudioPresent = AudioPlayer.isAudioPresent("freerun", SharedPreferenceManager.singleton().getString("language_shortcode"), SharedPreferenceManager.singleton().getString("trainer_shortcode"));
                if (isAudioPresent) {
                    checkForCrashedSession();
                } else {
                    callDownloadAudioFilesActivity();
                }
                break;
            case R.id.nav_devices:
                AppAnalyticsHelper.singleton().actionDevicesMoreSc();
                startActivity(new Intent(this, DravaFenConnectActivity.class));
                break;
            case R.id.nav_settings:
                AppAnalyticsHelper.singleton().actionSettingsMoreSc();
                startActivity(new Intent(this, SettingsActivity.class));
                break;
            case R.id.nav_about:
                AppAnalyticsHelper.singleton().actionAboutUsMoreSc();
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.nav_ratingAndFeedback:
                startActivity(new Intent(this, RatingActivity.class));
                break;

            case R.id.nav_gopro:
                Intent goProStartIntent = new Intent(this, GoProActivity.class);
                startActivity(goProStartIntent);
                break;
            case R.id.nav_gopro_walk:
                goProStartIntent = new Intent(this, GoProActivity.class).putExtra("isWalk", true);
                startActivity(goProStartIntent);
                break;

            default:
                break;
        }

        binding.homeDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Shows RunFragmentV2 when any of program, trainer_shortcode or language_shortcode is stored
     * as an empty string. TrainOnlyFragment appears only when all three are non-empty.
     */
    private void CheckAndReplaceHomeFragment() {

        if (SharedPreferenceManager.singleton().getString("program").equals("") || SharedPreferenceManager.singleton().getString("trainer_shortcode").equals("") || SharedPreferenceManager.singleton().getString("language_shortcode").equals("")) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_home, new RunFragmentV2()).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.container_home, new TrainOnlyFragment()).commit();
        }

    }

    @Override
    protected void onResume() {
        // The application tracks the foreground activity. It is set before the superclass resume
        // and cleared again in onPause and onDestroy.
        MobiefitRun.getInstance().setCurrentActivity(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        MobiefitRun.getInstance().setCurrentActivity(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        MobiefitRun.getInstance().setCurrentActivity(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void checkForGpsPermission() {
        // Asks for fine location with request code 1. The result reaches
        // onRequestPermissionsResult, which only passes it to the superclass.
        PermissionUtils.requestPermission(this, 1, Manifest.permission.ACCESS_FINE_LOCATION, true);
    }


    @Override
    public void onBackPressed() {
        // Back never finishes this activity directly. It closes the drawer and asks for
        // confirmation in a custom dialog.
        this.binding.homeDrawer.closeDrawer(GravityCompat.START);

        LayoutInflater li = LayoutInflater.from(this);
        View dialogView = li.inflate(R.layout.dialog_pd_box, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        TextView positiveButton = (TextView) dialogView.findViewById(R.id.positive_click);
        TextView negativeButton = (TextView) dialogView.findViewById(R.id.negative_click);
        TextView title = (TextView) dialogView.findViewById(R.id.title_dialog);
        TextView desc = (TextView) dialogView.findViewById(R.id.desc_dialog);

        title.setText(getResources().getString(R.string.info));
        desc.setText(Html.fromHtml(getResources().getString(R.string.exit_app_msg)));

        // show it
        final AlertDialog mydialog = builder.create();
        mydialog.show();

        // set listeners

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Yes pauses any playing track and then starts the launcher home screen, which
                // sends the app to the background instead of finishing this activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (MediaController.getInstance().getPlayingSongDetail() != null) {
                    MediaController.getInstance().pauseAudio(MediaController.getInstance().getPlayingSongDetail());
                }
                startActivity(intent);
                mydialog.dismiss();
            }
        });
        // The negative button is hidden by default in this layout, so it is made visible here and
        // both labels are overridden. No only dismisses the dialog, leaving the user on this
        // screen.
        negativeButton.setVisibility(View.VISIBLE);
        positiveButton.setText("YES");
        negativeButton.setText("NO");
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mydialog.dismiss();
            }
        });

    }

    /**
     * Sets a badge on the given icon to the local notification count, or to 0 when the count
     * request fails.
     */
    public void getNotificationCount(final LayerDrawable icon) {
        LocalNotificationsManager.getNotificationCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer data) {
                Log.i("getNotificationList", "RequestSuccess........   " + data);
                Utils.setBadgeCount(HomeActivity.this, icon, data);
            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {
                Log.e("getNotificationList", "...........onRequestFailure");
                Utils.setBadgeCount(HomeActivity.this, icon, 0);
            }
        });
    }

    public void updateFCMToken() {

        // The token can still be null this early and is passed on unchanged. The callback only
        // logs success or failure.
        String token = FirebaseInstanceId.getInstance().getToken();
        Log.d("FCM instanceId", "" + token);

        DeviceManager.setFCMToken(token, new GenericCallback() {

            @Override
            public void onRequestSuccess(Object data) {
                Log.d("FCM instanceId", "FCM Registered sucessfully");
            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {
                Log.d("FCM instanceId", "FCM Registraton failed");
            }
        });
    }

    /**
     * A returned activity with id 0 means there is no crashed session, so a fresh free run starts.
     * Any other id hands recovery to HomeHelper with this activity. On failure nothing starts and
     * only the message is logged.
     */
    public void checkForCrashedSession() {
        ScheduleManager.getCrashedUserActivity(new GenericCallback<UserActivity>() {
            @Override
            public void onRequestSuccess(UserActivity data) {
                Log.i(TAG, "onRequestSuccess");
                if (data.id == 0) {
                    startJustRun();
                } else {
                    HomeHelper.singleton().getCrashedActivity(0, HomeActivity.this);
                }
            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {
                Log.i(TAG, msg);
            }
        });
    }

    /**
     * Builds a free-run level in memory with one optional HIGH_INTENSITY_RUN segment, in week 1,
     * with both day and level set to currentDayNo. For example, a stored count of 4 gives day 5
     * and level 5. The level is also kept in pgmLevel.
     */
    public void startJustRun() {
        ContentValues contentValues = new ContentValues();
        Program program = getProgram();

        ProgramSegment segment = new ProgramSegment();
        segment.optional = true;
        segment.shortcode = "HIGH_INTENSITY_RUN";
        segment.category = "NA";
        segment.order = 1;
        contentValues.put("id", "1");
        contentValues.put("day", String.valueOf(currentDayNo));
        contentValues.put("week", "1");
        contentValues.put("level", String.valueOf(currentDayNo));
        contentValues.put("name", "FreeRun");
        contentValues.put("shortcode", "freerun");

        pgmLevel = new ProgramLevel(contentValues, program);

        Intent intent;
        pgmLevel.segments.add(segment);

        // When dontShowRunSetup is set, the setup screen is skipped and the run goes straight to
        // the counter. Both targets receive the same extras.
        if (SharedPreferenceManager.singleton().getBoolean("dontShowRunSetup")) {
            intent = new Intent(this, CounterActivity.class);

        } else {
            intent = new Intent(this, RunSetupActivity.class);
        }
        intent.putExtra("isFreeRun", true);
        intent.putExtra("currentLevel", pgmLevel);
        // The segments list is cast to ArrayList for the parcelable extra, so ProgramLevel must
        // hold its segments in an ArrayList or this cast fails at runtime.
        intent.putParcelableArrayListExtra("segments", (ArrayList<? extends Parcelable>) pgmLevel.segments);
        intent.putExtra("program", pgmLevel.program);
        startActivity(intent);
    }

    /**
     * The free-run Program has id 0 and shortcode freerun, the same shortcode used for the level,
     * the audio check and the level count.
     */
    private Program getProgram() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", "FreeRun");
        contentValues.put("_id", "0");
        contentValues.put("shortcode", "freerun");
        Program program = new Program(contentValues);
        return program;
    }

    /**
     * Turns the stored free-run level count into the next day number. For example, 0 stored levels
     * gives day 1, the same value the failure path sets.
     */
    private void getDayCount() {
        UserProgramManager.instance.getLevelCount("freerun", new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer data) {
                currentDayNo = data + 1;
            }

            @Override
            public void onRequestFailure(Throwable error, String msg) {
                Log.i(TAG, msg);
                currentDayNo = 1;
            }
        });
    }

    /**
     * When offline, the download is skipped and the crashed-session check runs anyway, so a free
     * run can still start without audio. When online, the download screen reports back under
     * request code 222.
     */
    public void callDownloadAudioFilesActivity() {
        if (NetworkUtils.isConnectedToNetwork(this)) {
            Intent intent = new Intent(this, DownloadAudioFilesActivity.class);
            intent.putExtra("audio", "freerun");
            startActivityForResult(intent, 222);
        } else {
            checkForCrashedSession();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "requestCode" + requestCode);
        // The profile fragment receives the result here only while it is attached; the loop below
        // skips it.
        if (editProfileFragment != null && editProfileFragment.isAdded()) {
            editProfileFragment.onActivityResult(requestCode, resultCode, data);
        }
        // Request code 222 comes from the audio download screen. Whatever its result code, the
        // free-run flow resumes with the crashed-session check.
        if (requestCode == 222) {
            checkForCrashedSession();
        }
        // Every other attached fragment gets the result. An exception thrown by one stops the loop
        // and is only logged.
        try {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment == editProfileFragment) {
                    continue;
                }
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        String BUG_19917_WORKAROUND = "WORKAROUND_FOR_BUG_19917_KEY";
        outState.putString(BUG_19917_WORKAROUND, "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view) {
        // Handles only the drawer header's back and profile images, the two views registered in
        // initNavigationView.
        switch (view.getId()) {
            case R.id.ivBack:
                binding.homeDrawer.closeDrawer(GravityCompat.START);
                break;
            case R.id.ivProfile:
                if (this == null || isFinishing()) {
                    return;
                }
                boolean isConnected = NetworkUtils.isConnectedToNetwork(this);
                // Editing the profile needs a connection. When offline, a CustomToast with the
                // slow-connection message and a retry label is shown instead.
                if (isConnected) {
                    startActivity(new Intent(this, EditProfileActivity.class));
                } else {
                    CustomToast.make((ViewGroup) findViewById(R.id.root_view), getString(R.string.slow_connection_msg), getString(R.string.retry));
                    CustomToast.show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String data, UserProgramDAO.UserPaidStatus isPaidUser) {
        if (data.equals("RUN"))
            runUserPaidStatus = isPaidUser;
        if (data.equals("WALK"))
            walkUserPaidStatus = isPaidUser;

        if (runUserPaidStatus == null || walkUserPaidStatus == null) {
            return;
        }

        // Although the local is named bottomMenu, this is the side drawer's menu, where the
        // purchase and program items live.
        Menu bottomMenu = binding.sideMenu.navView.getMenu();
        MenuItem gopro = bottomMenu.findItem(R.id.nav_gopro);
        MenuItem goproWalk = bottomMenu.findItem(R.id.nav_gopro_walk);
        MenuItem programs = bottomMenu.findItem(R.id.nav_programs);

        // Neither type is paid, so both purchase items are offered and the program list is hidden.
        if (runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID) && walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID)) {
            gopro.setVisible(true);
            goproWalk.setVisible(true);
            programs.setVisible(false);
        }

        if (runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.PARTIAL_PAID) && (walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.PARTIAL_PAID) || walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID))) {
            gopro.setVisible(true);
            goproWalk.setVisible(true);
            programs.setVisible(true);
        }

        if (runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.FULL_PAID) && (walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.PARTIAL_PAID) || walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID))) {
            gopro.setVisible(false);
            goproWalk.setVisible(true);
            programs.setVisible(true);
        }

        if (walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.FULL_PAID) && (runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.PARTIAL_PAID) || runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.NOT_PAID))) {
            gopro.setVisible(true);
            goproWalk.setVisible(false);
            programs.setVisible(true);
        }

        if (runUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.FULL_PAID) && walkUserPaidStatus.equals(UserProgramDAO.UserPaidStatus.FULL_PAID)) {
            gopro.setVisible(false);
            goproWalk.setVisible(false);
            programs.setVisible(true);
        }
    }

    @Override
    public void onNetworkDialogRetry() {

    }
}
