/*
 * Shows a tabbed content feed. On creation it checks connectivity and asks ContentManger for the
 * channel list. The callback builds a pager whose tab 0 is a "featured" ContentListFragment,
 * followed by one ContentListFragment per returned channel, in list order. The page listener
 * records the visible tab in mCurrentPosition, and onActivityResult uses it to route search,
 * sort/filter and follow results to that tab's fragment. A channel name clicked inside any list is
 * looked up in mCategoryList, and the pager jumps to that channel's tab. The pager, adapter and
 * featured fragment are created only inside the channel-list callback, so every later routing step
 * depends on that request having succeeded.
 */
package com.prirevio.prototyze.content;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ContentClickedListener;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentListActivity extends MobieFitSdkBaseActivity implements ContentClickedListener {
    private static final String TAG = ContentListActivity.class.getSimpleName();
    /**
     * Request codes matched in onActivityResult; CONTENT_SEARCH is the one passed to
     * ContentSearchActivity.show from the search menu item.
     */
    public static int CONTENT_SEARCH = 300;
    public static int CONTENT_FILTER = 400;
    public static int YOUTH_ICON_FOLLOW = 500;
    private ViewPager mContentHomeViewPager;
    private TabLayout mContentHomeTabLayout;
    private ActionBar mActionBar;
    private MenuItem mSerachMenuItem;
    private MenuItem mNotifMenuItem;
   private ContentHomePagerAdapter mHomePagerAdapter;
    /**
     * Reassigned for every channel while tabs are built, so after the loop it refers to the last
     * channel's fragment.
     */
    private ContentListFragment mTopicListFragment;
    private ContentListFragment mYouthIconListFragment;
    private ContentListFragment mFeatureListFragment;
    /**
     * Channels from the last successful fetch; the channel at index i is shown on pager tab i + 1,
     * because tab 0 is the featured list.
     */
    private List<Channel> mCategoryList=new ArrayList<>();
    /**
     * Retry panel, made visible only when there is no network at creation time.
     */
    RelativeLayout error_retry;
    /**
     * Set by mOnPageChangeListener; starts at 0, the featured tab.
     */
    private int mCurrentPosition;
    private String SEARCH = "search";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK; any other result code or unknown request code is
        // ignored.
        Log.i(TAG, "requestCode" + requestCode);
        if(requestCode== CONTENT_SEARCH && resultCode== RESULT_OK){
            String strSerachQuery=data.getStringExtra("search");
            refreshPage(strSerachQuery,null,null);
        } else if(requestCode== CONTENT_FILTER && resultCode== RESULT_OK){
            try {
                // The "filter" extra is a JSON string holding a "sort" string and a "filter"
                // array; optString gives "" and optJSONArray gives null when a key is missing.
                // Malformed JSON is only logged, and no refresh happens.
                JSONObject jsonObject=new JSONObject(data.getStringExtra("filter"));
                String strSerachOption=jsonObject.optString("sort");
                JSONArray arryFilters=jsonObject.optJSONArray("filter");
                refreshPage(null,strSerachOption,arryFilters);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(requestCode== YOUTH_ICON_FOLLOW && resultCode== RESULT_OK){
            try {
                JSONObject jsonObject=new JSONObject(data.getStringExtra("filter"));
                // getBoolean throws when "isFilterclicked" is absent, which lands in the catch and
                // skips the refresh.
                boolean isFilterClicked=jsonObject.getBoolean("isFilterclicked");
                if(isFilterClicked){
                  // Passing all nulls reloads the tab with no search query, sort or filters.
                  refreshPage(null,null,null);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Refreshes only the fragment of the current tab. Position 0 goes to the featured fragment;
     * positions 1 and 2 take the fragment stored in the adapter and also refetch its subscription
     * list; positions 3 and above are not refreshed. Example: with mCurrentPosition 1, getItem(1)
     * returns the fragment of the first channel.
     */
    private void refreshPage(String strSerachQuery, String strSerachOption, JSONArray arryFilters) {
        if (mCurrentPosition == 0) {
            mFeatureListFragment.refreshPage(strSerachQuery, strSerachOption, arryFilters);
        }else if (mCurrentPosition == 1) {
            // getItem returns the instance stored by addFragment rather than creating a new one,
            // so the call reaches the fragment the pager is showing.
            ContentListFragment firstChannelFragment = (ContentListFragment) mHomePagerAdapter.getItem(1);
                firstChannelFragment.refreshPage(strSerachQuery, strSerachOption, arryFilters);
            firstChannelFragment.fetchSubscriptionList();
        }
        if (mCurrentPosition == 2) {
            mYouthIconListFragment = (ContentListFragment) mHomePagerAdapter.getItem(2);
            mYouthIconListFragment.refreshPage(strSerachQuery, strSerachOption, arryFilters);
            mYouthIconListFragment.fetchSubscriptionList();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fitness_feed);
        Toolbar toolbar = (Toolbar) findViewById(R.id.content_toolbar);
        error_retry = (RelativeLayout) findViewById(R.id.error_retry);
        setSupportActionBar(toolbar);
        initActionBar();
        // Resets the shared static filter and sort selections so each new screen starts
        // unfiltered.
        Constants.filtersSelected.clear();
        Constants.strSelectedSort="";
        if(NetworkUtils.isConnectedToNetwork(this)) {
            fetchCategoryList();
        }else{
           // When offline, tapping the retry panel hides it and runs the same fetch that the
           // online path runs at once.
           error_retry.setVisibility(View.VISIBLE);
           error_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    error_retry.setVisibility(View.GONE);
                    fetchCategoryList();
                }
            });
            }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_content_list, menu);
        mSerachMenuItem = menu.findItem(R.id.action_search);
        mNotifMenuItem=menu.findItem(R.id.action_notifications);
        mNotifMenuItem.setVisible(true);
        mSerachMenuItem.setVisible(true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_search: {
                // Launched with CONTENT_SEARCH so the query comes back through onActivityResult.
                ContentSearchActivity.show(this, CONTENT_SEARCH);
                break;
            }

            case android.R.id.home: {
                // The toolbar's up arrow behaves like the back button.
                onBackPressed();
                break;
            }
            case R.id.action_notifications:{
                startActivity(new Intent(this, NotificationListActivity.class));
             break;
            }



        }

        // The superclass still receives every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    private void initActionBar() {
        mActionBar = getSupportActionBar();

        if (mActionBar != null) {

            mActionBar.setHomeAsUpIndicator(R.drawable.back_arrow);
            // The HTML font tag is what colours the title text white.
            mActionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Fitness Feed</font>"));
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
        }
    }

    /**
     * totSize becomes the adapter's fixed page count. Only the featured fragment is added here, at
     * index 0, and the caller appends the channel fragments before attaching the adapter.
     */
    private void initViewPagerAndTabs(int totSize) {
        Log.v("CleverTap","total Size"+totSize);
        mContentHomeViewPager = (ViewPager) findViewById(R.id.homeViewPager);
        mHomePagerAdapter = new ContentHomePagerAdapter(getSupportFragmentManager(),totSize);
        mContentHomeTabLayout = (TabLayout) findViewById(R.id.homeTabLayout);
        mFeatureListFragment=new ContentListFragment();
        mTopicListFragment = new ContentListFragment();
        Bundle featuredBundle = new Bundle();
        // The featured list is identified by "short_type" set to "featured", not by the channel
        // keys used for the other tabs.
        featuredBundle.putString("short_type", "featured");
        mFeatureListFragment.setArguments(featuredBundle);
        mHomePagerAdapter.addFragment(mFeatureListFragment, "Featured");
        mFeatureListFragment.setOnContentClickedListener(this);
    }

    /**
     * Shows progress, then requests channels of type "other_run" including unsubscribed ones. The
     * callback either builds the tabs or shows an error toast, and hides the progress bar in both
     * cases because that call sits outside the try.
     */
    public void fetchCategoryList() {
        showProgressBar();
        Log.w("fetchCategoryList", "-----------start----------------");
        JSONObject filterParams = new JSONObject();
        try {
            filterParams.put("type", "other_run");
            filterParams.put("subscribed_only", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContentManger.singleton().fetchChannelList(filterParams, new ContentManger.ChannelListResponseListener() {
            @Override
            public void onRequestCompleted(MobieFitStatusCode statusCode, List<Channel> channelListData, String statusMessage) {
                Log.i(TAG, "statusc code - " + statusCode + " - statusMessage - " + statusMessage);

                try {
                    // Example: OK with 3 channels gives a page count of 4, with tabs Featured
                    // followed by the 3 channel names.
                    if (statusCode == MobieFitStatusCode.OK) {
                        mCategoryList = channelListData;
                        if(mCategoryList!=null && mCategoryList.size()>0) {
                            initViewPagerAndTabs(mCategoryList.size()+1);
                            for (int i = 0; i < mCategoryList.size(); i++) {
                                mTopicListFragment = new ContentListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("type", "other_run");
                                // Each channel tab is keyed by the channel's mid, converted to a
                                // string, with subscribe set to false.
                                bundle.putString("TYPE_ID", String.valueOf(mCategoryList.get(i).mid));
                                bundle.putBoolean("subscribe", false);
                                mTopicListFragment.setArguments(bundle);
                                mTopicListFragment.setOnContentClickedListener(ContentListActivity.this);
                                mHomePagerAdapter.addFragment(mTopicListFragment, "" + mCategoryList.get(i).mName);
                            }
                        }else{
                            // A null or empty channel list still produces the single featured tab.
                            initViewPagerAndTabs(1);
                        }
                        // The adapter is attached only after all fragments are added, because its
                        // count was fixed at construction and getItem reads straight from the
                        // list.
                        mContentHomeViewPager.setAdapter(mHomePagerAdapter);
                        mContentHomeViewPager.setOnPageChangeListener(mOnPageChangeListener);
                        mContentHomeTabLayout.setupWithViewPager(mContentHomeViewPager);

                    } else {
                        // On a non-OK status no pager is built; only the status message is shown.
                        Toast.makeText(getApplicationContext(), "Error " + statusMessage, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.w("fetchCategoryList", "-----------end----------------");
                hideProgressBar();
            }
        });
    }



    @Override
    public void onContentClicked(String channelName) {
        // Linear search for the first channel whose name equals channelName; with no match nothing
        // happens. Exceptions, such as a channel with a null name, are only logged.
        try {
            for (int i = 0; i < mCategoryList.size(); i++) {
                if(mCategoryList.get(i).mName.equals(channelName)){

                   // The + 1 skips the featured tab. Example: a match at index 2 selects tab 3
                   // with a smooth scroll.
                   mContentHomeViewPager.setCurrentItem(i+1,true);
                   return;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists with the same index. getCount returns the
     * size given at construction rather than the list size, so exactly that many fragments must be
     * added before the pager asks for pages.
     */
    public static class ContentHomePagerAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> mFragmentList;
        private List<String> mFragmentTitleList;
        private int mSize;

        public ContentHomePagerAdapter(FragmentManager fm,int size) {
            super(fm);
            mFragmentList = new ArrayList<Fragment>();
            mFragmentTitleList = new ArrayList<String>();
            mSize=size;

        }

        @Override
        public Fragment getItem(int position) {
            Log.d(TAG, "" + position);
            Log.v("CleverTap","position"+position);
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mSize;
        }

        public void addFragment(Fragment fragment, String title) {
            // Both lists are appended together, so title i always belongs to fragment i.
            mFragmentTitleList.add(title);
            mFragmentList.add(fragment);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (mFragmentTitleList != null) {
                return mFragmentTitleList.get(position);
            }
            return super.getPageTitle(position);
        }
    }

    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            Log.v("CleverTap","onPageChangeListener");

        }
        // Previous position, kept only to log the direction of each swipe.
        int lastPage=0;
        @Override
        public void onPageSelected(int position) {
            if(lastPage>position){
                lastPage=position;
                Log.v("CleverTap","towards left");
            }else if(lastPage<position){
                Log.v("CleverTap","towards right");
                lastPage=position;
            }
            mCurrentPosition = position;
            // Tabs 0 to 2 make both menu items visible; other positions leave them as they are.
            switch (position) {
                case 0:{
                    mNotifMenuItem.setVisible(true);
                    mSerachMenuItem.setVisible(true);
                }
                break;
                case 1:{
                    mNotifMenuItem.setVisible(true);
                    mSerachMenuItem.setVisible(true);

                }
                break;
                case 2:
                    mNotifMenuItem.setVisible(true);
                    mSerachMenuItem.setVisible(true);
                    break;

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            Log.v("CleverTap","onPageScrollStateChanged");
        }
    };
}
