/*
 * Shows the signed-in user's profile screen: name, age and place, department, email, photo, a
 * computed run level, a timeline of feed entries, a pager and a daily steps card. onCreateView
 * binds the views, starts the user-details, pager and timeline loads, and gates the timeline load
 * on the write-storage permission. Network results arrive through SDK callbacks that update fields
 * shared across the class, while the main-thread handler posts the pager setup and the level text.
 * onResume refreshes details (after the first successful load), re-registers the
 * notification-count receiver that onPause removes, and re-checks the step-tracking connection,
 * whose data returns through onSuccess or onFailure.
 */
package com.prirevio.prototyze.ui.home.profile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.manager.LifeStyleManager;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.manager.UserProfileManager;
import com.android.mobiefit.sdk.model.GoogleFitData;
import com.android.mobiefit.sdk.model.UserDetails;
import com.android.mobiefit.sdk.model.UserProfileFeed;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.application.MobiefitRun;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.ui.program.ProgramProgressActivity;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.ui.dravafen.DravaFenConnectActivity;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * ProfileFragment class fragment class to display the user profile details and user's completed level details
 */
public class ProfileFragment extends Fragment implements Toolbar.OnMenuItemClickListener, View.OnClickListener, ProfilePresenter.onConnectionListener {
    // UI references
    private Toolbar toolbar;
    /**
     * Timeline list; its adapter is bound to timelineFeeds, so updates go through that list plus
     * notifyDataSetChanged.
     */
    private RecyclerView mRecyclerView;
    private TextViewWithFont mUserName;
    private TextViewWithFont mUserDetails;
    private TextViewWithFont mUserEmail;
    private TextViewWithFont mTrainingProgress;
    private CircleImageView mProfilePic;
    private ImageView mEditProfile;
    private TextViewWithFont mLevel;
    private TextViewWithFont mDepartment;
    /**
     * Created on the activity's main looper in onCreateView; setPagerContents, setUserLevel and
     * the delayed refresh in onResume all post to it, so it must exist before any of them run.
     */
    private Handler mMainHandler;
    /**
     * Set in onAttach, which runs before onCreateView, so the view-creation path can use it;
     * setPagerContents still checks it for null.
     */
    private Activity mActivity;
    private View mView;
    /**
     * Backing list shared with mListAdapter; getList clears and refills this same instance rather
     * than replacing it, so the adapter keeps seeing the data.
     */
    private List<UserProfileFeed> timelineFeeds;
    /**
     * Loading card shown by showProgressDialog and hidden by hideProgressDialog.
     */
    private CardView custom_progress_view;

    private TimelineRecyclerViewAdapter mListAdapter;
    /**
     * Formats the current time into the date argument of the timeline request; built in
     * onCreateView and reused in onRequestPermissionsResult.
     */
    private DateFormat dateFormat;

    FragmentManager fm;

    private RelativeLayout mGoogleFitLayout;
    private TextViewWithFont mConnectToGoogleFitLabel;
    private TextViewWithFont mConnectToGoogleFitSubLabel;
    private TextViewWithFont mGoogleFitGoalLabel;
    private TextViewWithFont mGoogleFitAchievedLabel;

    /**
     * Stays false until the first successful getUserDetails, so the initial onResume does not
     * repeat the request that onCreateView already started.
     */
    private boolean mResumeRequest; // request Profile Information only after 1st launch
    /**
     * Last URL loaded into mProfilePic; setUserDetails compares against it so Picasso reloads only
     * when the URL differs.
     */
    private String mImageUrl = null;// Used to verify whether the profile image is changed or not

    /**
     * The arguments Bundle is empty; it is attached so the fragment always has a non-null
     * arguments object.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();

        Fragment fragment = new ProfileFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Receiver to get the notification update
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Registered in onResume for the "unique_name" action and unregistered in onPause, so it
        // only fires while the fragment is resumed.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Menu item 1 is the one item initViews leaves visible, and its icon is cast to
            // LayerDrawable so the host activity can draw a count badge on it.
            LayerDrawable icon = (LayerDrawable) toolbar.getMenu().getItem(1).getIcon();
            ((HomeActivity) getActivity()).getNotificationCount(icon);
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Decides which state the steps card shows as soon as the view exists; onResume runs the
        // same check again on each return.
        ProfilePresenter.singleton().isGoogleFitConnected(getActivity(), new ProfilePresenter.IsGoogleFitConnectionListener() {
            @Override
            public void onResponse(boolean isConnected) {
                // Because && binds tighter than ||, this is true when isConnected is true, or when
                // both the fitness band and the step-tracking device flags are true.
                if (isConnected || MobiefitRun.getInstance().getIsFitnessbandConnected() && MobiefitRun.getInstance().getIsStepTrackingDeviceConnected()) {
                    if (isConnected) {
                        // Only a direct isConnected result requests step data, passing this
                        // fragment as the listener that receives onSuccess or onFailure; the
                        // device-flag branch shows the connected layout without fetching.
                        ProfilePresenter.singleton().build(getActivity(), ProfileFragment.this, true);
                    }
                    showConnectedState();
                } else {
                    showNotConnectedState();
                }
            }
        });
    }

    private void showConnectedState() {
        // Shows the step count and remaining-steps labels that onSuccess fills in, and swaps the
        // titles to the steps wording.
        mGoogleFitGoalLabel.setVisibility(View.VISIBLE);
        mGoogleFitAchievedLabel.setVisibility(View.VISIBLE);
        mConnectToGoogleFitLabel.setText(R.string.profile_steps_title);
        mConnectToGoogleFitSubLabel.setText(getContext().getResources().getString(R.string.profile_steps_today));
    }

    private void showNotConnectedState() {
        mConnectToGoogleFitLabel.setText(getContext().getResources().getString(R.string.profile_steps_connect));
        mConnectToGoogleFitSubLabel.setText(getContext().getResources().getString(R.string.profile_steps_connect_hint));
        // INVISIBLE rather than GONE keeps the labels' space, so the card's layout does not shift
        // between the two states.
        mGoogleFitGoalLabel.setVisibility(View.INVISIBLE);
        mGoogleFitAchievedLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is kept in mView because setPagerContents looks up the pager from it inside a
        // posted Runnable, after this method has returned.
        mView = inflater.inflate(R.layout.fragment_profile, container, false);

        mMainHandler = new Handler(getActivity().getMainLooper());

        // Must exist before the adapter is built further down, since the adapter is given this
        // same list.
        timelineFeeds=new ArrayList<>();
        // Binds every view field first; showProgressDialog, setClickListener and the callbacks
        // below all depend on those references.
        initViews(mView);
        showProgressDialog();
        setClickListener();
        getUserDetails();
        // The handler was created just above; without it this call would return without setting up
        // the pager.
        setPagerContents();
        // T and Z are quoted, so they are printed as literal characters; no time zone is set on
        // the formatter, so the time is formatted in the device's default zone.
        dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        fm = getActivity().getSupportFragmentManager();
        mListAdapter = new TimelineRecyclerViewAdapter(getActivity(), fm, timelineFeeds);
        // Nested scrolling is turned off so the list scrolls together with its enclosing layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mListAdapter);
        // The timeline is fetched only when write-storage permission is already granted; otherwise
        // the request result triggers the fetch in onRequestPermissionsResult.
        if (checkPermission())
            getList(dateFormat.format(new Date())); // call to list the timeLine feeds list,
        else
            requestPermission();

        return mView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is stored; for any other context mActivity keeps its previous
        // value.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    /**
     * method to get the Date timeline List
     *
     * @param date Date used to get the List based on the date
     */
    private void getList(String date) {
        // The callback runs when the SDK delivers the result, possibly after the view has changed,
        // and it touches timelineFeeds and the RecyclerView directly.
        UserProfileManager.getInstance().getProfileFeedList(date, new GenericCallback<List<UserProfileFeed>>() {
            @Override
            public void onRequestSuccess(List<UserProfileFeed> feedList) {
                Log.i("ProfileFragment", "onRequestSuccess");
                // The shared list is cleared before refilling so repeated loads replace the
                // entries instead of appending duplicates.
                timelineFeeds.clear();
                List<UserProfileFeed>filteredTimelineFeedList=new ArrayList<>();
                for (UserProfileFeed feed :feedList){

                    // Entries with both short codes are kept unless the program is one of the four
                    // step or activity codes or the level is "daily_steps"; entries missing either
                    // code are kept unless the program code is one of those four.
                    if (feed.mProgramShortCode!=null && feed.mLevelShortCode!=null) {
                        if (!feed.mProgramShortCode.equals("run_googlefit")&&!feed.mProgramShortCode.equals("run_googlefit_activity")
                                &&!feed.mProgramShortCode.equals("healthkit_steps")&&!feed.mProgramShortCode.equals("healthkit_activity")) {
                            if (feed.mLevelShortCode != null && !feed.mLevelShortCode.equals("daily_steps"))
                                filteredTimelineFeedList.add(feed);
                        }
                    }else {
                        if (feed.mProgramShortCode!=null&&(feed.mProgramShortCode.equals("run_googlefit")||feed.mProgramShortCode.equals("run_googlefit_activity")
                                ||feed.mProgramShortCode.equals("healthkit_steps")||feed.mProgramShortCode.equals("healthkit_activity"))){
                            // step and activity tracking feeds are not shown in the timeline
                        }
                        else
                            filteredTimelineFeedList.add(feed);
                    }
                }
                // Filtered entries are built in a separate list and added in one step, then the
                // adapter is told the whole data set changed.
                timelineFeeds.addAll(filteredTimelineFeedList);
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // The progress card is hidden here on success; the failure branch below only logs.
                hideProgressDialog();
            }

            @Override
            public void onRequestFailure(Throwable throwable, String error) {
                throwable.printStackTrace();
                Log.i("ProfileFragment", "onRequestFailure");
            }
        });
    }


    /**
     * Method to Display the PagerContent in the view
     */
    private void setPagerContents() {

        // Returns quietly when called before the handler or the attached activity exist.
        if (mMainHandler == null || mActivity == null) return;

        // The pager setup is posted, so it runs on a later main-loop pass after onCreateView
        // returns and mView is complete.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {

                ViewPager viewPager = (ViewPager) mView.findViewById(R.id.carouselViewPager);

                // Uses the activity's fragment manager, not this fragment's child manager, for the
                // pager's page fragments.
                ProfilePagerAdapter fragmentPagerAdapter = new ProfilePagerAdapter(
                        ((FragmentActivity) mActivity).getSupportFragmentManager());

                // Keeps two pages on each side of the current one alive, so those pages are not
                // recreated when swiped back.
                viewPager.setOffscreenPageLimit(2);
                viewPager.setAdapter(fragmentPagerAdapter);
            }
        });
    }

    /**
     * ToolBar Menu item click to open the notificationList
     *
     * @param item Menu item to be clicked
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.action_notifications:
                // Only the notifications item starts a screen; every other item falls to default
                // and is still reported as handled by returning true.
                startActivity(new Intent(mActivity, NotificationListActivity.class));
                break;

            default://Do Nothing
                break;
        }

        return true;
    }


    /**
     * method to get the User Details
     */
    private void getUserDetails() {

        // On success the header is filled from the server data; on failure it falls back to values
        // cached by saveToPreferences.
        LifeStyleManager.singleton().getUserDetails(new GenericCallback<UserDetails>() {
            @Override
            public void onRequestSuccess(UserDetails details) {
                // Marks that a first load succeeded, so later onResume calls schedule a refresh.
                mResumeRequest = true;
                CommonUtilities.hideProgressDialog();
                if (details != null) {
                    setUserDetails(details, null);
                    // The level text is empty only until setUserLevel has run, so the cache write
                    // and level request happen on the first success only; later refreshes update
                    // the header but do not re-save preferences.
                    if (mLevel.getText().length() == 0) {
                        saveToPreferences(details);
                        getUserLevel();
                    }
                }
            }

            @Override
            public void onRequestFailure(Throwable throwable, String error) {

                // A connected device shows the server's error text; an offline device shows the
                // no-internet message instead.
                if (NetworkUtils.isConnectedToNetwork(mActivity))
                    customToast("Error:", error);
                else
                    customToast(getContext().getResources().getString(R.string.alert_title_oops),
                            getContext().getResources().getString(R.string.no_internet_connection));

                CommonUtilities.hideProgressDialog();
                // Rebuilds the header from preferences so the screen still shows the last saved
                // profile when the request fails.
                setProfileDetailsFromPreference();
            }
        });
    }

    /**
     * method to Save the user details to shared Preferences
     *
     * @param details User details of user
     */
    private void saveToPreferences(UserDetails details) {
        // These keys must match the ones setProfileDetailsFromPreference reads back; the email is
        // stored under "email", not under the field name.
        final SharedPreferenceManager preferenceManager = SharedPreferenceManager.singleton();
        // Weight, height, country and gender are saved, but the fallback path reads back none of
        // them.
        preferenceManager.save("weight", details.mWeight);
        preferenceManager.save("height", details.mHeight);
        preferenceManager.save("city", details.city);
        preferenceManager.save("state", details.state);
        preferenceManager.save("country", details.country);
        preferenceManager.save("firstname", details.firstname);
        preferenceManager.save("lastname", details.lastname);
        preferenceManager.save("gender", details.gender);
        preferenceManager.save("birthDate", details.birthDate);
        preferenceManager.save("department", details.department);
        preferenceManager.save("organization", details.organization);
        preferenceManager.save("email", details.primaryEmail);
    }

    /**
     * Method to get the profile details from user preference
     */
    private void setProfileDetailsFromPreference() {
        SharedPreferenceManager preferenceManager = SharedPreferenceManager.singleton();

        // Only the fields needed by setUserDetails are restored; the image field stays unset, so
        // no photo is loaded from this path.
        UserDetails details = new UserDetails();
        details.firstname = preferenceManager.getString("firstname");
        details.lastname = preferenceManager.getString("lastname");

        String mBirthDate = preferenceManager.getString("birthDate");
        details.birthDate = mBirthDate.toString();
        // The birth date is parsed here with the "yyyy-MM-dd" pattern and passed in, so
        // setUserDetails skips its own parse that uses a null pattern.
        Date date = Utils.getCurrentTimeZoneDateFromUTC("yyyy-MM-dd",mBirthDate);// Converting UTC time to Local time zone

        details.state = preferenceManager.getString("state");
        details.city = preferenceManager.getString("city");

        details.organization = preferenceManager.getString("organization");
        details.department = preferenceManager.getString("department");
        details.primaryEmail = preferenceManager.getString("email");

        setUserDetails(details,date);

        // The cache holds no level, so the level is requested again whenever the label is still
        // empty.
        if (mLevel.getText().length() == 0)
            getUserLevel();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause so the receiver is registered exactly while the
        // fragment is resumed.
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));

        // Skipped on the first resume after creation, because onCreateView has already started the
        // details request.
        if (mResumeRequest) {

            // The refresh runs 1100 ms after resuming rather than immediately.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getUserDetails();
                }
            }, 1100L);
        }
        // Repeats the connection check from onViewCreated so the steps card reflects a connection
        // made while another screen was open.
        ProfilePresenter.singleton().isGoogleFitConnected(getActivity(), new ProfilePresenter.IsGoogleFitConnectionListener() {
            @Override
            public void onResponse(boolean isConnected) {
                if (isConnected || MobiefitRun.getInstance().getIsFitnessbandConnected() && MobiefitRun.getInstance().getIsStepTrackingDeviceConnected()) {
                    if (isConnected) {
                        ProfilePresenter.singleton().build(getActivity(), ProfileFragment.this, true);
                    }
                    showConnectedState();
                } else {
                    showNotConnectedState();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver registered in onResume.
        getActivity().unregisterReceiver(mMessageReceiver);
    }


    /**
     * method to get the user Level in MobiefitRun
     */
    private void getUserLevel() {

        // The level is derived on the client from the "distance" entry of the totals map.
        UserProfileManager.getInstance().getTotalRunDetails(new GenericCallback<HashMap<String, Float>>() {
            @Override
            public void onRequestSuccess(HashMap<String, Float> info) {
                if (info != null) {
                    // The value is divided by 1000 and compared against upper bounds 50, 250,
                    // 1000, 2500, 5000 and 15000 for levels 1 to 6, with 7 above that; for example
                    // 120000 gives 120, which is not below 50 but is below 250, so level 2.
                    float distance = info.get("distance");
                    int level = 1; // default
                    if (distance != 0) { // zero distance stays at level 1
                        float levelVal = distance / 1000.0f;
                        if (levelVal < 50)
                            level = 1;
                        else if (levelVal < 250)
                            level = 2;
                        else if (levelVal < 1000)
                            level = 3;
                        else if (levelVal < 2500)
                            level = 4;
                        else if (levelVal < 5000)
                            level = 5;
                        else if (levelVal < 15000)
                            level = 6;
                        else
                            level = 7;
                    }

                    // Runs only when the map is non-null; on failure or a null map the label stays
                    // empty, so the next details load asks again.
                    setUserLevel(level);
                }
            }

            @Override
            public void onRequestFailure(Throwable throwable, String error) {
            }
        });

    }

    private void setUserLevel(final int level) {
        // Posted to the main handler so the label is set on the UI thread whatever thread
        // delivered the totals.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mLevel.setText("Level " + level);
            }
        });
    }

    /**
     * Method to Set the user details
     *
     * @param details UserDetails pojo type model consisting user Details
     * @param date    birth day date of user
     */
    private void setUserDetails(UserDetails details, Date date) {
        // The first name and a trailing space are prepended only when non-empty, so a missing
        // first name leaves just the last name.
        String mUserNameTxt = (details.firstname != null && details.firstname.length() > 0 ? details.firstname + " " : "");
        mUserName.setText(mUserNameTxt + details.lastname);

        String place = "";

        // City and state are joined as "state - city" when both exist, or either one alone; with
        // neither, place stays empty.
        if (details.city == null || details.city.isEmpty()) {
            if (details.state != null && !details.state.isEmpty())
                place = details.state;
        } else {

            if (details.state == null || details.state.isEmpty())
                place = details.city;
            else
                place = details.state + " - " + details.city;
        }

        if (details.birthDate != null) {
            // A null date means the caller is the server path, so the stored birth date string is
            // parsed here with a null pattern.
            if (date == null)
                date = Utils.getCurrentTimeZoneDateFromUTC(null,details.birthDate); // Converting UTC time to Local time zone if date is null

            if (date != null) {
                Calendar today = Calendar.getInstance(); //Current date
                Calendar birthDate = Calendar.getInstance(); // Date of birth
                birthDate.setTime(date);

                // Returns age given the date of birth
                int age = today.get(Calendar.YEAR) - birthDate.get(Calendar.YEAR);
                if (today.get(Calendar.MONTH) < birthDate.get(Calendar.MONTH)
                        || (today.get(Calendar.MONTH) == birthDate.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) < birthDate.get(Calendar.DAY_OF_MONTH)))
                    age--;

                // An age of zero or less is left out, and the age text is placed before any
                // location, such as "33 <years_old>, state - city".
                if (age > 0) {
                    Context context = MobiefitRun.getInstance();
                    if (place.isEmpty())
                        place = age + " " + context.getResources().getString(R.string.years_old);
                    else
                        place = age + " " + context.getResources().getString(R.string.years_old) + ", " + place;
                }
            }
        }

        mUserDetails.setText(place);

        String department = (details.department == null ? "" : details.department);
        String organization = (details.organization == null ? "" : details.organization);
        String email = (details.primaryEmail == null ? "" : details.primaryEmail);

        // The comma is used only when both parts are present; otherwise whichever part exists, or
        // an empty string, is shown.
        if (!department.isEmpty() && !organization.isEmpty())
            mDepartment.setText(department + ", " + organization);
        else
            mDepartment.setText((department + organization));

        if (!email.isEmpty()) {

            mUserEmail.setText(email);
        } else {
            mUserEmail.setText("");
        }

// profile image should be updated only if image is changed 
        if (mImageUrl == null || !mImageUrl.equals(details.image)) {

            mImageUrl = details.image;
            // Display User Image
            if (mImageUrl != null && !mImageUrl.isEmpty()) {

                // The requested size is the view's current width plus 10 pixels, then the image is
                // center-cropped to that square.
                int size = mProfilePic.getWidth()+10; // slightly larger than the view
                Picasso.with(MobiefitRun.mInstance).load(mImageUrl).resize(size, size)
                        .centerCrop().into(mProfilePic);
            }
        }
        hideProgressDialog();
    }

    /**
     * method to show the custom Toast
     *
     * @param title:   Title to be shown in Toast
     * @param message: Message to be displayed as Custom Toast
     */
    private void customToast(String title, String message) {

        // Toasts are shown only while the activity is not finishing, and they attach to the
        // activity's root_view container.
        if (!mActivity.isFinishing()) {
            CustomToast.make(((ViewGroup) getActivity().findViewById(R.id.root_view)), title, message);
            CustomToast.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trainingProgress:

                // Fetches active program codes first; the result decides between a toast and the
                // progress screen.
                getShortCodeOfActivePrograms();
                break;

            case R.id.editProfile:
                if (this != null && !mActivity.isFinishing()) {

                    // Editing is opened only with a network connection; offline, the no-internet
                    // toast is shown instead.
                    if (NetworkUtils.isConnectedToNetwork(mActivity)) {
                        startActivity(new Intent(mActivity, EditProfileActivity.class));
                    } else
                        customToast(getContext().getResources().getString(R.string.alert_title_oops),
                                getContext().getResources().getString(R.string.no_internet_connection));
                }
                break;

            case R.id.googlefitLayout:
                // Re-checks the connection at tap time, with the same test as the steps card, to
                // pick the steps screen or the connect screen.
                ProfilePresenter.singleton().isGoogleFitConnected(getActivity(), new ProfilePresenter.IsGoogleFitConnectionListener() {
                    @Override
                    public void onResponse(boolean isConnected) {
                        if (isConnected || MobiefitRun.getInstance().getIsFitnessbandConnected() && MobiefitRun.getInstance().getIsStepTrackingDeviceConnected())
                            startActivity(new Intent(mActivity, DailyStepsActivity.class));
                        else {
                            startActivity(new Intent(mActivity, DravaFenConnectActivity.class));
                        }
                    }
                });
        }
    }

    /**
     * API call to get the list of Active Program shortCode which is used to open the program progress screen
     */
    private void getShortCodeOfActivePrograms() {

        UserProfileManager.getInstance().getActiveProgramShortCodes(new GenericCallback<ArrayList<String>>() {
            @Override
            public void onRequestSuccess(ArrayList<String> list) {
                // The free-run codes are removed from the list itself, and an empty result shows a
                // toast rather than opening a screen with nothing to show.
                ArrayList<String> removedList = removeFreeRun(list);
                if (removedList == null || removedList.size() == 0)
                    Toast.makeText(mActivity, mActivity.getResources().getString(R.string.no_program_progress),Toast.LENGTH_SHORT).show();
                else
                    startActivity(new Intent(mActivity, ProgramProgressActivity.class)
                            .putStringArrayListExtra("short_code_list", removedList));
            }

            @Override
            public void onRequestFailure(Throwable throwable, String error) {
                Toast.makeText(mActivity, mActivity.getResources().getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Used only if Free run is present in the shortCode list
     * @param shortCodeList List of shortCode (Program code's)
     * @return the same list without the free run entries
     */
    private ArrayList<String> removeFreeRun(ArrayList<String> shortCodeList) {
        if (shortCodeList != null && !shortCodeList.isEmpty()) {
            // The index is stepped back after each removal so the element that shifts into slot i
            // is checked too; for ["freerun", "FREERUN", "x"] both matches are removed, leaving
            // ["x"].
            for (int i = 0; i < shortCodeList.size(); i++) {
                if (shortCodeList.get(i).equalsIgnoreCase("freerun")) {
                    shortCodeList.remove(i);
                    i--;
                }
            }
        }
        // Returns the same list object it was given, or null when it was given null.
        return shortCodeList;
    }


    /**
     * method to Initialize all the views in of the Xml
     *
     * @param mView Parent View of the layout
     */
    private void initViews(View mView) {

        toolbar = (Toolbar) mView.findViewById(R.id.toolbar_profile);
        // The menu must be inflated before the item visibility and the badge icon below can be
        // used.
        toolbar.inflateMenu(R.menu.menu_profile);

        // Items are addressed by position, so this depends on the order in menu_profile: only the
        // second item stays visible.
        toolbar.getMenu().getItem(0).setVisible(false);
        toolbar.getMenu().getItem(1).setVisible(true);
        toolbar.getMenu().getItem(2).setVisible(false);


        toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
        // The navigation icon opens the host activity's homeDrawer from the start edge, which
        // assumes the host layout contains that drawer.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) getActivity().findViewById(R.id.homeDrawer)).openDrawer(Gravity.START);
            }
        });

        toolbar.setOnMenuItemClickListener(this);
        // Requests the count right away so the badge is filled on first display; the broadcast
        // receiver refreshes it later.
        getNotificationCount((LayerDrawable) toolbar.getMenu().getItem(1).getIcon());
        mUserName = (TextViewWithFont) mView.findViewById(R.id.userName);
        mDepartment = (TextViewWithFont) mView.findViewById(R.id.department);
        mLevel = (TextViewWithFont) mView.findViewById(R.id.level);
        mUserDetails = (TextViewWithFont) mView.findViewById(R.id.userDetails);
        mUserEmail = (TextViewWithFont) mView.findViewById(R.id.userEmail);
        mTrainingProgress = (TextViewWithFont) mView.findViewById(R.id.trainingProgress);
        mEditProfile = (ImageView) mView.findViewById(R.id.editProfile);
        mProfilePic = (CircleImageView) mView.findViewById(R.id.profilePic);
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        custom_progress_view = (CardView) mView.findViewById(R.id.custom_progress_view);
        // The steps card container; taps on it go to onClick under googlefitLayout.
        mGoogleFitLayout=(RelativeLayout)mView.findViewById(R.id.googlefitLayout);
        mConnectToGoogleFitLabel = (TextViewWithFont)mView.findViewById(R.id.connect_to_GoogleFit);
        mConnectToGoogleFitSubLabel = (TextViewWithFont)mView.findViewById(R.id.connect_to_GoogleFit_place_holder);
        mGoogleFitGoalLabel=(TextViewWithFont)mView.findViewById(R.id.connect_to_GoogleFit_step_count);
        mGoogleFitAchievedLabel=(TextViewWithFont)mView.findViewById(R.id.connect_to_GoogleFit_step_count_remaining);

    }

    /**
     * method to setClick Listener's for the Training progress button, the edit profile ImageButton and the Google Fit layout
     */
    private void setClickListener() {
        // All three share this fragment's onClick, which switches on the view id.
        mTrainingProgress.setOnClickListener(this);
        mEditProfile.setOnClickListener(this);
        mGoogleFitLayout.setOnClickListener(this);
    }

    /**
     * method to show the CustomProgress
     */
    private void showProgressDialog() {
        // The null check covers calls made before initViews has bound the card.
        if (custom_progress_view == null)
            return;

        // Changes visibility only when the card is GONE, so repeated calls have no extra effect.
        if (custom_progress_view.getVisibility() == View.GONE)
            custom_progress_view.setVisibility(View.VISIBLE);
    }

    /**
     * method to hide the CustomProgress
     */
    private void hideProgressDialog() {
        if (custom_progress_view == null)
            return;

        // Mirrors showProgressDialog: the card is hidden only if it is currently VISIBLE.
        if (custom_progress_view.getVisibility() == View.VISIBLE)
            custom_progress_view.setVisibility(View.GONE);
    }


    private boolean checkPermission() {
        int WriteExternalStorage = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return WriteExternalStorage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * method to request the external storage write permission
     */
    private void requestPermission() {
        // Request code 1 is the value checked in onRequestPermissionsResult, so the two must stay
        // in step.
        requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Loads the timeline only when the request granted the permission; a denial leaves the
        // timeline unloaded.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showProgressDialog();
            getList(dateFormat.format(new Date())); // call to list the timeLine feeds list,
        }
    }

    /**
     * method to get the notificationCount from server
     *
     * @param icon LayerDrawable to set the number of notifications
     */
    private void getNotificationCount(final LayerDrawable icon) {

        // Both outcomes set the badge, falling back to zero on failure so the icon never keeps a
        // stale count from an error.
        LocalNotificationsManager.getNotificationCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer count) {
                Log.i("getNotificationList", "RequestSuccess........   " + count);
                com.prirevio.prototyze.notification.Utils.setBadgeCount(getActivity(), icon, count);
            }

            @Override
            public void onRequestFailure(Throwable throwable, String error) {
                Log.e("getNotificationList", "...........onRequestFailure");
                com.prirevio.prototyze.notification.Utils.setBadgeCount(getActivity(), icon, 0);
            }
        });
    }

    @Override
    public void onSuccess(ArrayList<GoogleFitData> arrayList) {
        // Holds the step count of the first entry; an empty list leaves it at 0.
        int distance = 0;
        if (!arrayList.isEmpty()) {
            GoogleFitData data = arrayList.get(0);
            distance = data.getSteps();
        }
        mGoogleFitGoalLabel.setText(distance + "");
        // A stored goal of 0, as when none was saved, is replaced by a default of 8000.
        int goalValue = SharedPreferenceManager.singleton().getInt("goalValue") == 0 ? 8000 : SharedPreferenceManager.singleton().getInt("goalValue");
        // The remainder is clamped at zero; for example 5200 steps against 8000 shows "2800 more
        // left", while 9000 steps shows "0 more left".
        mGoogleFitAchievedLabel.setText("" + ((goalValue - distance) < 0 ? 0 : (goalValue - distance)) + " more left");
    }

    @Override
    public void onFailure(String message) {
        // Any failure from the step-data request shows the same generic message.
        Toast.makeText(getActivity(), getContext().getResources().getString(R.string.something_went_wrong), Toast.LENGTH_LONG).show();
    }
}
