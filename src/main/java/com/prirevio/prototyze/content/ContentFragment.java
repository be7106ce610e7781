/*
 * Hosts a tabbed screen of content lists. It sets up the activity toolbar, fetches the channel
 * categories through ContentManger and, on success, builds a ViewPager with a Featured tab
 * followed by one ContentListFragment per category. The fetch runs only when the device is online;
 * otherwise the error_retry view is shown. Tab changes update mCurrentPosition and
 * mTopicListFragment, which refreshPage uses to send search, filter and follow results from
 * onActivityResult to the visible tab. A broadcast receiver registered between onResume and
 * onPause passes the notification icon to HomeActivity.getNotificationCount, and a modal progress
 * dialog covers the category request.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ContentClickedListener;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home of ContentListFragment
 */
public class ContentFragment extends Fragment implements ContentClickedListener {

    private List<Channel> mCategoryList = new ArrayList<Channel>();
    /**
     * The log tag is taken from ContentListActivity's name, not from this class.
     */
    private static final String TAG = ContentListActivity.class.getSimpleName();
    /**
     * Pager adapter type nested in ContentListActivity; each tab's index follows the order of the
     * addFragment calls.
     */
    private ContentListActivity.ContentHomePagerAdapter mHomePagerAdapter;

    private ViewPager mContentHomeViewPager;
    private TabLayout mContentHomeTabLayout;
    private MenuItem mNotifMenuItem;

    /**
     * After fetchCategoryList runs, mTopicListFragment refers to the fragment of the last category
     * built in the loop, until a category tab is selected.
     */
    private ContentListFragment mFeatureListFragment, mYouthIconListFragment, mTopicListFragment;

    private ProgressDialog mProgressDialog;
    private String mProgressDialogMessage;
    /**
     * Index of the selected tab, changed only in onPageSelected; it starts at 0, the Featured tab.
     */
    private int mCurrentPosition;
    private MenuItem mSerachMenuItem;
    /**
     * Previous page index, used only to log the direction of a page change.
     */
    private int lastPage = 0;
    Toolbar toolbar;
    RelativeLayout error_retry;

    private String SEARCH = "search";

    // filterids
    public static int
            CONTENT_FILTER = 400,
            CONTENT_SEARCH = 300,
            YOUTH_ICON_FOLLOW = 500;

    View mCurrentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mCurrentView = inflater.inflate(R.layout.content_fragment, container, false);
        // Enables the options menu so that onCreateOptionsMenu adds search and notifications; the
        // progress dialog must exist before fetchCategoryList tries to show it.
        setHasOptionsMenu(true);
        initProgressBar();
        toolbar = (Toolbar) mCurrentView.findViewById(R.id.content_toolbar);
        error_retry = (RelativeLayout) mCurrentView.findViewById(R.id.error_retry);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_drawer_menu_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.homeDrawer);
                drawer.openDrawer(Gravity.START);
            }
        });

        // The selected filters and sort held in the shared Constants are cleared each time the
        // view is created, so a new view starts without a filter.
        Constants.filtersSelected.clear();
        Constants.strSelectedSort = "";


        // When offline, no pager is built and only the retry layout is shown.
        if (NetworkUtils.isConnectedToNetwork(getActivity())) {
            fetchCategoryList();
        } else {
            error_retry.setVisibility(View.VISIBLE);
        }


        return mCurrentView;

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_content_list, menu);
        mSerachMenuItem = menu.findItem(R.id.action_search);
        mNotifMenuItem = menu.findItem(R.id.action_notifications);

        final Drawable drawableserach = mSerachMenuItem.getIcon();

        if (drawableserach != null) {
            // The icon is wrapped and mutated before tinting, so the tint does not change other
            // users of the same drawable.
            Drawable wrapped = DrawableCompat.wrap(drawableserach);
            DrawableCompat.setTint(wrapped.mutate(), ContextCompat.getColor(getActivity(), R.color.content_toolbar_icon));
            mSerachMenuItem.setIcon(wrapped);
        }
        mNotifMenuItem.setVisible(true);
        mSerachMenuItem.setVisible(true);

        //adding badge
        LayerDrawable icon = (LayerDrawable) mNotifMenuItem.getIcon();
        ((HomeActivity) getActivity()).getNotificationCount(icon);

        super.onCreateOptionsMenu(menu, inflater);
    }


    // Click listener from the content list fragments: switches to the tab of the clicked category

    @Override
    public void onContentClicked(String contentName) {

        // Tab i + 1 holds category i because tab 0 is Featured; for example, the third category
        // (index 2) is tab 3. The first category whose name matches wins, nothing changes if none
        // matches, and exceptions, such as a pager not yet built, are only printed.
        try {
            for (int i = 0; i < mCategoryList.size(); i++) {
                if (mCategoryList.get(i).mName.equals(contentName)) {
                    mContentHomeViewPager.setCurrentItem(i + 1, true);
                    return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause pairs each registration with exactly one
        // removal.
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onDestroyView() {
        hideProgressBar();
        super.onDestroyView();
    }


    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the icon of the toolbar menu's item at index 1, which must be a LayerDrawable
            // or the cast throws.
            LayerDrawable icon = (LayerDrawable) toolbar.getMenu().getItem(1).getIcon();
            ((HomeActivity) getActivity()).getNotificationCount(icon);
        }
    };

    // Results from the search, filter and follow screens

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        Log.i(TAG, "requestCode" + requestCode);
        // Each branch requires RESULT_OK, so a cancelled screen leaves the lists untouched.
        if (requestCode == CONTENT_SEARCH && resultCode == Activity.RESULT_OK) {
            String searchText = data.getStringExtra(SEARCH);
            refreshPage(searchText, null, null);

        } else if (requestCode == CONTENT_FILTER && resultCode == Activity.RESULT_OK) {
            try {
                // The filter screen returns a JSON string; a missing sort key gives an empty
                // string through optString, and a missing filter key gives null through
                // optJSONArray.
                JSONObject jsonObjectSort = new JSONObject(data.getStringExtra("filter"));
                String strSortOrder = jsonObjectSort.optString("sort");
                JSONArray strSelectedCategory = jsonObjectSort.optJSONArray("filter");
                refreshPage(null, strSortOrder, strSelectedCategory);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (requestCode == YOUTH_ICON_FOLLOW && resultCode == Activity.RESULT_OK) {

            try {
                JSONObject jsonObjectSort = new JSONObject(data.getStringExtra("filter"));
                // getBoolean throws when the key is absent, which lands in the catch and skips the
                // refresh.
                boolean isFilerClicked = jsonObjectSort.getBoolean("isFilterclicked");

                if (isFilerClicked) {
                    refreshPage(null, null, null);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                break;

            case R.id.action_notifications:
                startActivity(new Intent(getActivity(), NotificationListActivity.class));
                break;

            case R.id.action_search:
                AppAnalyticsHelper.singleton().actionSearchFitnessFeed();
                // Search opens for a result with CONTENT_SEARCH, so the typed text comes back
                // through onActivityResult.
                ContentSearchActivity.show(getActivity(), CONTENT_SEARCH);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the visible tab is refreshed, and the category tabs also reload subscriptions.
     */
    private void refreshPage(String searchText, String strSortOrder, JSONArray filters) {

        // Tab 0 refreshes the Featured list. Any later tab refreshes mTopicListFragment, which
        // onPageSelected points at the visible category, and also reloads its subscriptions.
        if (mCurrentPosition == 0) {
            if (mFeatureListFragment != null) {
                mFeatureListFragment.refreshPage(searchText, strSortOrder, filters);
            }
        } else if (mCurrentPosition > 0) {
            mTopicListFragment.refreshPage(searchText, strSortOrder, filters);
            mTopicListFragment.fetchSubscriptionList();
        }
        else if (mCurrentPosition == 2) {
            mYouthIconListFragment.refreshPage(searchText, strSortOrder, filters);
            mYouthIconListFragment.fetchSubscriptionList();
        }


    }

    private void initViewPagerAndTabs(int tabCount) {

        Log.v("CleverTap", "total Size" + tabCount);

        mContentHomeViewPager = (ViewPager) mCurrentView.findViewById(R.id.homeViewPager);
        // Uses the activity's fragment manager; tabCount is the Featured tab plus one per
        // category.
        mHomePagerAdapter = new ContentListActivity.ContentHomePagerAdapter(getActivity().getSupportFragmentManager(), tabCount);

        mContentHomeTabLayout = (TabLayout) mCurrentView.findViewById(R.id.homeTabLayout);

        mFeatureListFragment = new ContentListFragment();
        // The fragment made here is replaced in the category loop whenever at least one category
        // exists.
        mTopicListFragment = new ContentListFragment();

        Bundle featureBundle = new Bundle();
        // The Featured tab is configured only through its short_type argument.
        featureBundle.putString("short_type", "featured");
        mFeatureListFragment.setArguments(featureBundle);
        mHomePagerAdapter.addFragment(mFeatureListFragment, "Featured");

        mFeatureListFragment.setOnContentClickedListener(this);

    }

    public void fetchCategoryList() {
        showProgressBar();
        Log.w("fetchCategoryList", "-----------start----------------");

        // Requests all channels of type other_run, not only the subscribed ones.
        JSONObject channelTypeJson = new JSONObject();
        try {
            channelTypeJson.put("type", "other_run");
            channelTypeJson.put("subscribed_only", false);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // fetchChannelList
        ContentManger.singleton().fetchChannelList(channelTypeJson, new ContentManger.ChannelListResponseListener() {
            @Override
            public void onRequestCompleted(MobieFitStatusCode statusCode, List<Channel> channelsList, String statusMessage) {
                Log.i(TAG, "statusc code - " + statusCode + " - statusMessage - " + statusMessage);
                try {
                    if (statusCode == MobieFitStatusCode.OK) {
                        mCategoryList = channelsList;

                        // With categories, the pager gets Featured plus one tab per category, so 4
                        // categories give 5 tabs; an empty or null list gives Featured alone.
                        if (mCategoryList != null && mCategoryList.size() > 0) {
                            initViewPagerAndTabs(mCategoryList.size() + 1);
                            for (int i = 0; i < mCategoryList.size(); i++) {
                                mTopicListFragment = new ContentListFragment();
                                Bundle channelCatBundle = new Bundle();
                                channelCatBundle.putString("type", "other_run");
                                // Each category fragment receives its channel id as a string under
                                // TYPE_ID.
                                channelCatBundle.putString("TYPE_ID", String.valueOf(mCategoryList.get(i).mid));
                                channelCatBundle.putBoolean("subscribe", false);
                                mTopicListFragment.setArguments(channelCatBundle);
                                mTopicListFragment.setOnContentClickedListener(ContentFragment.this);
                                mHomePagerAdapter.addFragment(mTopicListFragment, "" + mCategoryList.get(i).mName);
                            }
                        } else {
                            initViewPagerAndTabs(1);
                        }
                        // The adapter and tabs are attached only after every fragment has been
                        // added, so the tab layout is built from the complete list.
                        mContentHomeViewPager.setAdapter(mHomePagerAdapter);
                        mContentHomeViewPager.setOnPageChangeListener(mOnPageChangeListener);
                        mContentHomeTabLayout.setupWithViewPager(mContentHomeViewPager);

                    } else {
                        // On a failed status, no pager is set up, and only the toast with the
                        // status message appears.
                        Toast.makeText(getActivity().getApplicationContext(), "Error " + statusMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception while building the tabs is printed, and the dialog is still
                    // hidden below.
                    e.printStackTrace();
                }
                Log.w("fetchCategoryList", "-----------end----------------");
                hideProgressBar();
            }
        });

    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            Log.v("CleverTap", "onPageChangeListener");
        }

        @Override
        public void onPageSelected(int position) {

            if (lastPage > position) {
                lastPage = position;
                Log.v("CleverTap", "towards left");
            } else if (lastPage < position) {
                Log.v("CleverTap", "towards right");
                lastPage = position;
            }
            // Records the tab that refreshPage will target.
            mCurrentPosition = position;
            // a category tab's fragment is the one refreshPage refreshes
            if (position > 0) mTopicListFragment = (ContentListFragment) mHomePagerAdapter.getItem(position);

            // Each listed case shows both menu items; other positions keep whatever visibility was
            // set before.
            switch (position) {
                case 0:
                    mNotifMenuItem.setVisible(true);
                    mSerachMenuItem.setVisible(true);
                    break;
                case 1:
                    mNotifMenuItem.setVisible(true);
                    mSerachMenuItem.setVisible(true);
                    break;
                case 2:
                    mNotifMenuItem.setVisible(true);
                    mSerachMenuItem.setVisible(true);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.v("CleverTap", "onPageScrollStateChanged");
        }
    };


    private void initProgressBar() {
        // Creates a modal dialog that neither the back key nor an outside touch can dismiss;
        // hideProgressBar is what closes it.
        mProgressDialog = new ProgressDialog(getActivity(), 3);
        mProgressDialog.setIndeterminate(true);
        // mProgressDialogMessage is never assigned in this class, so the default text is used.
        mProgressDialog.setMessage(mProgressDialogMessage != null ? mProgressDialogMessage : "Please wait..");
        mProgressDialog.setCancelable(false);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void showProgressBar() {
        // The isShowing checks mean repeated show or hide calls do nothing extra.
        if (mProgressDialog != null && !mProgressDialog.isShowing()) {
            mProgressDialog.show();
            Log.d("ProgressBar", "showing");
        }
    }

    public void hideProgressBar() {
        // onDestroyView calls this, so the dialog is not left open once the view is gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            Log.d("ProgressBar", "hide");
        }
    }

}
