/*
 * Shows one channel's posts as an endless vertical list under a header that describes the channel
 * and holds a follow toggle. onCreate takes either a Channel or just its id from the intent. With
 * only an id it first loads the channel, and both paths then request page 1 of posts for that id
 * through ContentManger. Each later page is requested when the scroll listener reports the end of
 * the list, with a progress footer appended in the adapter until the reply arrives. Scrolling also
 * fades in the toolbar background, and the nested adapter maps header views, post rows and footer
 * views onto one position range.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.BlogPost;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ImageUtil;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Purpose of this activity is
 * Show topic Detail (List of stories in a given topic).
 */

public class TopicDetailActivity extends MobieFitSdkBaseActivity {

    /**
     * Holds the list whose adapter is created only when the first page of posts arrives.
     */
    private RecyclerView mBlogRecyclerView;

    /**
     * Stays null until the first successful page, and that null is what makes fetchContent and its
     * callback use the full-screen progress instead of a footer. After the first page it is the
     * same list object the adapter reads, so later pages are appended into it.
     */
    private List<BlogPost> mPostList  ;

    /**
     * Created lazily in updateAdapter on the first successful page; until then no footer or header
     * exists.
     */
    private ContentListAdapter mContentListAdapter;

    /**
     * Page number of the most recent post request; raised before each load-more request and
     * lowered again when that request fails.
     */
    private int mCurrentPageNo = 1;

    /**
     * True while a load-more request is in flight, so further end-of-list callbacks do not start
     * overlapping requests.
     */
    private boolean mIsLoadingMore ;
    /**
     * Recomputed after every successful page from the total post count; stays false until the
     * first page arrives, so no load-more can start before it.
     */
    private boolean mCanLoadMore ;

    /**
     * Toolbar background whose alpha follows the scroll offset; set fully transparent in onCreate.
     */
    private ColorDrawable mColorDrawable;
    /**
     * Follow button from the header view, restyled and rebound by initFollowButtonClick after each
     * successful toggle.
     */
    private TextViewWithFont mYouthIconFollowButtonFontTV ;

    /**
     * Set when toolbar alpha passes 200, which also switches the title to the channel name.
     */
    private boolean mMenuVisible ;

    /**
     * Channel being shown; it must be set before the adapter is created because the header reads
     * its name, meta and follow state.
     */
    private Channel mChannel ;

    /**
     * Channel ids sent with each post request; onCreate adds exactly one id, and
     * fetchChannelDetailsAndContent reads the first.
     */
    private ArrayList<Integer> mChannelIds = new ArrayList<>();

    /**
     * For external Activity to  launch Channel Detail Activity
     * @param context
     * @param channel is the channel for which we have to show the detail
     */
    public static void show(Activity context, Channel channel){
        Intent intent = new Intent(context , TopicDetailActivity.class);
        // Passes the whole Channel, read back with getSerializableExtra in onCreate, so the screen
        // can request posts without a channel lookup.
        intent.putExtra("channel",channel);
        context.startActivity(intent);
    }

    /**
     * * For external Activity to  launch Channel Detail Activity
     * @param context
     * @param channelId is the channel's id for which we have to show the detail
     */
    public static void show(Activity context, int channelId, int requestCode){
        Intent intent = new Intent(context , TopicDetailActivity.class);
        // Only the id is passed, so onCreate must load the channel details before it can request
        // posts.
        intent.putExtra("channel_id",channelId);
        context.startActivityForResult(intent , requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_detail);
        mBlogRecyclerView = findViewById(R.id.recycler_view);
        // When both extras are present the Channel object wins and the id is ignored; with
        // neither, no request is made and the list stays empty.
        mChannel = (Channel)getIntent().getSerializableExtra("channel");
        int channelId = getIntent().getIntExtra("channel_id" , -1);
        // The listener installed here reads mColorDrawable only when a scroll happens, after it
        // has been created below.
        initRecyclerView();
        mColorDrawable = new ColorDrawable(getResources().getColor(R.color.brand_teal));
        Toolbar toolbar = findViewById(com.android.mobiefit.sdk.R.id.toolbar);
        toolbar.setTitleTextColor(Color.WHITE);
        setSupportActionBar(toolbar);

        // setStatusBarColor exists only from API 21, so older devices keep the default status bar
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
        // Starts the toolbar background fully transparent so the header shows through until the
        // list is scrolled.
        mColorDrawable.setAlpha(0);

        if ( getSupportActionBar() != null) {
            // Empty title until the scroll listener decides the bar is opaque enough to show the
            // channel name.
            getSupportActionBar().setTitle("");
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back_arrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setBackgroundDrawable(mColorDrawable);
        }
        // A passed Channel already carries its id and header data, so posts are requested straight
        // away; an id alone needs the channel lookup first.
        if ( mChannel != null){
            mChannelIds.add(mChannel.mid);
            // mCurrentPageNo is still 1 here.
            fetchContent(mCurrentPageNo,null);
        }else if ( channelId != -1){
            mChannelIds.add(channelId);
            fetchChannelDetailsAndContent();
        }
    }

    /**
     * call the content manager fetch channel Detail and fetch content
     */
    private void fetchChannelDetailsAndContent() {
        // Progress covers both the channel lookup and the first post request; the first post-list
        // callback calls hideProgressBar.
        showProgressBar();
        ContentManger.singleton().fetchChannelDetails(mChannelIds.get(0), new ContentManger.ChannelDetailResponseListener() {
            @Override
            public void onRequestCompleted(MobieFitStatusCode code, Channel channel, String responseMessage) {
                // On success the loaded channel becomes mChannel before the first page is
                // requested, so the header built later can read it.
                if (code == MobieFitStatusCode.OK) {
                    mChannel = channel;
                    fetchContent(mCurrentPageNo,null);
                }else{
                    // Any failure closes the screen and shows the server's message in a long toast
                    // built from the application context.
                    finish();
                    Toast.makeText(getApplicationContext() , "Error " + responseMessage, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * handles the BAck Press
     * @param item menu Item
     * @return true if back arrow item is selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and is handled like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown, so invalidateOptionsMenu in the
        // scroll listener only re-runs this method.
        return false;
    }

    /**
     * Initializes the RecyclerView of the activity
     */
    private void initRecyclerView(){
        // The same manager is handed to the scroll listener below, which works from its positions.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if(mBlogRecyclerView!= null) mBlogRecyclerView.setLayoutManager(layoutManager);
        // The anonymous subclass adds the toolbar fade on top of the base listener and gates its
        // onLoadMore callback.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            // Running sum of vertical scroll deltas since the listener was attached, used as the
            // current scroll position.
            int scroll = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scroll+=dy;
                Log.d("Scroll", " Recylerview " + scroll);
                // Title and menu state switch only once alpha exceeds 200, which first happens at
                // a scroll of 513 pixels (255.0 / 650 * 513 = 201.25, cast to 201; 512 gives 200).
                mMenuVisible = getAlphaforActionBar(scroll) > 200;
                mColorDrawable.setAlpha(getAlphaforActionBar(scroll));
                getSupportActionBar().setBackgroundDrawable(mColorDrawable);
                if (mMenuVisible){
                    getSupportActionBar().setTitle(mChannel.mName);
                }else{
                    getSupportActionBar().setTitle("");
                }
                invalidateOptionsMenu();
            }

            // Maps the scroll offset linearly onto 0..255 over 0..650 pixels and clamps outside
            // that range; for example 325 gives 255.0 / 650 * 325 = 127.5, truncated to 127.
            private int getAlphaforActionBar(int scrollY) {
                int minDist = 0, maxDist = 650;
                if (scrollY > maxDist){
                    return 255;
                } else if (scrollY < minDist){
                    return 0;
                } else {
                    final int alpha = (int) (255.0 / (maxDist - minDist) * scrollY);
                    return alpha ;
                }
            }

            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Only one load-more request at a time, and none once the last total looked like a
                // short final page.
                if (!mIsLoadingMore && mCanLoadMore) {
                    loadData();
                }
            }
        };
        if(mBlogRecyclerView!= null) mBlogRecyclerView.addOnScrollListener( scrollListener);
    }

    /**
     * For Loading the content in endless list
     */
    private void loadData() {
        // Set before the request so scrolling during it cannot start another.
        mIsLoadingMore = true;
        // A fresh footer view is made per load and handed to the callback so exactly that view is
        // removed when the page arrives or fails.
        View progressBarForRecyclerView = getProgressBar();
        if (mContentListAdapter != null){
            mContentListAdapter.addFooter(progressBarForRecyclerView);
        }
        // Because of the pre-increment, the first load uses page 1 and each later load asks for
        // the next page.
        fetchContent(++mCurrentPageNo, progressBarForRecyclerView);
    }

    /**
     * For Fetching content of current page number
     * @param currentPageNo
     * @param progressBarForRecyclerView
     */
    private void fetchContent( int currentPageNo ,  View progressBarForRecyclerView){
        // Null list means this is the first page, so progress is shown full-screen instead of as a
        // list footer.
        if ( mPostList == null) {
            showProgressBar();
        }
        JSONObject requestJson = new JSONObject();
        try {
            // Request body holds the page number and, when any ids are known, a channel_ids array;
            // channel 42 on page 2 gives {"page":2,"channel_ids":[42]}.
            requestJson.put("page" ,currentPageNo);
            if ( mChannelIds.size() > 0){
                JSONArray jsonArray = new JSONArray();
                for ( int channelId:mChannelIds){
                    jsonArray.put(channelId);
                }
                requestJson.put("channel_ids",jsonArray);
            }
            Log.d("TopicDetailActivity","JSon body"+ requestJson.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fetchContent(requestJson , progressBarForRecyclerView);
    }

    /**
     * For Fetching the post list described by the given request body
     * @param jsonObject
     * @param progressBarForRecyclerView
     */
    private void fetchContent(JSONObject jsonObject ,  final View progressBarForRecyclerView){
        // One callback shape serves the first page and each later page; progressBarForRecyclerView
        // is null for the first.
        ContentManger.singleton().fetchPostList(jsonObject, new ContentManger.PostListResponseListener() {
            @Override
            public void onRequestCompleted(MobieFitStatusCode code, List<BlogPost> blogPostList, String responseMessage) {
                // Cleared on every reply, success or failure, so the next end-of-list callback can
                // load again.
                mIsLoadingMore = false;
                if ( mPostList == null) {
                    hideProgressBar();
                }
                if (code == MobieFitStatusCode.OK && blogPostList != null) {
                    if ( mPostList == null) {
                        // The first page's list object is kept as it is and becomes the adapter's
                        // list; later pages are appended to it.
                        mPostList = blogPostList; // update member variable
                    }else{
                        mPostList.addAll( blogPostList);
                    }
                    // A total that is a multiple of 10 is read as possibly more: 20 posts allow
                    // another load, 23 stop it. An empty first page gives 0, which also allows
                    // loading.
                    mCanLoadMore = mPostList.size()% 10 == 0 ;
                    updateAdapter(progressBarForRecyclerView);
                    Log.d("TopicDetailActivity", "PostList" + mPostList.size());
                } else if (progressBarForRecyclerView != null && mContentListAdapter != null) {
                    mContentListAdapter.removeFooter(progressBarForRecyclerView);
                    mCurrentPageNo--;
                }

            }
        });
    }

    /**
     * for updating adapter
     * @param progressBarForRecyclerView progress Bar that shows loading more
     */
    private void updateAdapter(View progressBarForRecyclerView){
        Log.d("YouthIcon", "update adapter called");
        if (mContentListAdapter != null) {
            // Reassigns the list the adapter already holds, then removes the footer before
            // notifying so the row count matches the new data.
            mContentListAdapter.mBlogPostList = mPostList;
            if ( progressBarForRecyclerView != null){
                mContentListAdapter.removeFooter(progressBarForRecyclerView);
            }
            mContentListAdapter.notifyDataSetChanged();
        } else {
            // First page: the adapter is created over mPostList and the channel header is added as
            // row 0, which needs mChannel set.
            mContentListAdapter = new ContentListAdapter(this, mPostList);
            mBlogRecyclerView.setAdapter(mContentListAdapter);
            mContentListAdapter.addHeader(getHeaderView());
        }
    }

    /**
     * initializes the ProgressBar that will show progress of loading the content in response of lazy load
     * @return progress bar view
     */
    public View getProgressBar(){
        // Built on demand so each load-more gets its own footer view.
        ProgressBar progressBar  = new ProgressBar((this));
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which centers the spinner inside the RelativeLayout that
        // FooterViewHolder supplies.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressBar.setLayoutParams(params);
        return progressBar ;
    }

    /**
     * inflates the header with information about the channel
     * @return header view that views channel Information
     */
    public View getHeaderView(){
        // Inflated with no parent; HeaderViewHolder attaches it to its FrameLayout when bound.
        View headerView = getLayoutInflater().inflate(R.layout.topic_detail_header , null );
        mYouthIconFollowButtonFontTV = headerView.findViewById(R.id.follow_button);
        TextViewWithFont shortDescriptionTV = headerView.findViewById(R.id.short_description);
        TextViewWithFont topicName = headerView.findViewById(R.id.topic_name);
        ImageView topicBackgroundIV = headerView.findViewById(R.id.banner_image);
        // Description and banner come from the channel meta and are skipped when it is null; the
        // name is set in every case.
        if ( mChannel.mMeta != null){
            shortDescriptionTV.setText( mChannel.mMeta.mShortDescription);
        }
        topicName.setText(mChannel.mName);
        if ( mChannel.mMeta != null){
            ImageUtil.setImage(TopicDetailActivity.this,mChannel.mMeta.mBannerImageUrl, topicBackgroundIV ,  R.drawable.topic_banner_placeholder, R.drawable.topic_banner_placeholder);
        }
        // The header is built once per adapter, so this runs once here and again only after each
        // successful toggle.
        initFollowButtonClick();
        return headerView;
    }

    /**
     * Shows the follow button according to the channel's follow state
     */
    private void initFollowButtonClick() {
        // Mandatory channels hide the button but keep its space, since INVISIBLE still lays it
        // out. The text below is set either way. A tap follows or unfollows through
        // blog/channel/toggle and shows the new state once the server accepts it.
        if ( mChannel.mMandatory){
            mYouthIconFollowButtonFontTV.setVisibility(View.INVISIBLE);
            mYouthIconFollowButtonFontTV.setClickable(false);
        }
        if ( mChannel.mIsFollowing){
            mYouthIconFollowButtonFontTV.setText(("FOLLOWING"));
            mYouthIconFollowButtonFontTV.setTextColor(Color.parseColor("#fffefe"));
            mYouthIconFollowButtonFontTV.setBackgroundResource(R.drawable.channel_following_bg);
        }else{
            mYouthIconFollowButtonFontTV.setText(("FOLLOW"));
            mYouthIconFollowButtonFontTV.setTextColor(Color.parseColor("#ff553b"));
            mYouthIconFollowButtonFontTV.setBackgroundResource(R.drawable.channel_follow_bg);
        }
        mYouthIconFollowButtonFontTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject body = new JSONObject();
                try {
                    // The action is chosen from the state at tap time, so a channel not yet
                    // followed sends follow.
                    body.put("channel_id", mChannel.mid);
                    body.put("action", mChannel.mIsFollowing ? "unfollow" : "follow");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ContentManger.singleton().followState(body, new MobieFitRequest.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject responseObject, MobieFitStatusCode statusCode, String statusMessage) {
                        if (statusCode == MobieFitStatusCode.OK) {
                            // The flag flips only on OK; calling this method again redraws text
                            // and colors and sets a new listener that reads the new state.
                            mChannel.mIsFollowing = !mChannel.mIsFollowing;
                            initFollowButtonClick();
                        } else {
                            Toast.makeText(TopicDetailActivity.this, statusMessage, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Adapter over one position range: header views first, then one row per post, then footer
     * views. With 1 header, 10 posts and 1 footer, positions 0, 1..10 and 11 map to the header,
     * posts 0..9 and footer 0.
     */
    public static class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        private final LayoutInflater inflater;
        /**
         * Public so the activity can assign its list before notifyDataSetChanged; it must not be
         * null, since counts and view types read its size.
         */
        public List<BlogPost> mBlogPostList ;
        /**
         * Cast to Activity and FragmentActivity in the click handlers, so it has to be the hosting
         * activity.
         */
        private Context mContext;

        public ContentListAdapter(Context context , List<BlogPost> blogPostList){
            inflater = LayoutInflater.from(context);
            mBlogPostList = blogPostList ;
            mContext = context ;
        }
        /**
         * Header and footer rows hold caller-made View objects rather than data; adding a view
         * already present does nothing.
         */
        List<View> headers = new ArrayList<>();
        List<View> footers = new ArrayList<>();

        public void addFooter(View footer){
            if(!footers.contains(footer)) {
                footers.add(footer);
                // Position of the new footer after all headers and posts; the first footer with 1
                // header and 10 posts lands at 11.
                int index = headers.size() + mBlogPostList.size() + (footers.size() - 1);
                notifyItemInserted(index);
            }
        }

        public void removeFooter(View footer){
            if ( footers.contains(footer)){
                // Index is taken before the footer leaves the list, since indexOf needs it
                // present; the view is then detached from its row so it can be added again later.
                int index = headers.size() + mBlogPostList.size()+ footers.indexOf(footer);
                notifyItemRemoved(index);
                footers.remove(footer);
                ViewGroup parent = (ViewGroup) footer.getParent();
                if (parent != null) {
                    parent.removeView(footer);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                // View types 333, 222 and 111 mark header, footer and post rows;
                // onCreateViewHolder builds the matching holder for each.
                return 333;
            } else if (position >= headers.size() + mBlogPostList.size()) {
                return 222;
            }
            return 111;
        }

        public void addHeader(View header){
            // A new header goes after existing ones, so with none it is inserted at position 0.
            if(!headers.contains(header) ) {
                headers.add(header);
                notifyItemInserted(headers.size()-1);
            }
        }

        /**
         * Wraps one header view in the empty FrameLayout made in onCreateViewHolder.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {
            FrameLayout base ;
            public HeaderViewHolder(View itemView) {
                super(itemView);
                base = (FrameLayout) itemView;
            }
        }

        /**
         * A View can have only one parent, so the header is taken out of any row that held it
         * before being added to this holder's frame.
         */
        private void prepareHeader(HeaderViewHolder viewHolder , View header) {
            viewHolder.base.removeAllViews();
            ViewGroup vp = (ViewGroup) header.getParent();
            if (vp != null) {
                vp.removeView(header);
            }
            viewHolder.base.addView(header);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < headers.size()) {
                View header = headers.get(position);
                HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
                prepareHeader(headerViewHolder, header);
            } else if (position >= headers.size() + mBlogPostList.size() ) {
                // Footer index is the position minus all headers and posts.
                View footer = footers.get(position - mBlogPostList.size() - headers.size());
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                prepareFooter(footerViewHolder, footer);
            } else {
                ContentListViewHolder contentListViewHolder = (ContentListViewHolder) holder;
                // Post index leaves out the headers: with one header, position 1 binds post 0.
                prepareContent(contentListViewHolder, position - headers.size());
            }
        }

        @Override
        public int getItemCount() {
            // Header rows count even before any posts are shown.
            return headers.size() + mBlogPostList.size() + footers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 333) {
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                HeaderViewHolder headerViewHolder = new HeaderViewHolder(frameLayout);
                return headerViewHolder;
            } else if (viewType == 222) {
                RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
                relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FooterViewHolder footerViewHolder = new FooterViewHolder(relativeLayout);
                return footerViewHolder;
            }
            // Post rows are inflated without attaching; the RecyclerView attaches them itself.
            View view = inflater.inflate(R.layout.content_inflater, parent, false);
            ContentListViewHolder contentListViewHolder = new ContentListViewHolder(view);
            return contentListViewHolder;
        }


        public class FooterViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout base ;

            public FooterViewHolder(View itemView) {
                super(itemView);
                base = (RelativeLayout) itemView;
            }
        }

        /**
         * Same detach-then-add as prepareHeader, so a footer view can move between recycled
         * holders.
         */
        private void prepareFooter(FooterViewHolder viewHolder , View footer) {
            viewHolder.base.removeAllViews();
            ViewGroup vp = (ViewGroup) footer.getParent();
            if (vp != null) {
                vp.removeView(footer);
            }
            viewHolder.base.addView(footer);
        }

        private void prepareContent(final ContentListViewHolder holder , int position){

            // These steps run on every bind and rewrite each view and listener, so a recycled
            // holder shows only this post.
            final BlogPost currentPostList = mBlogPostList.get(position);
            initBlogPosTBasicInfo(holder, currentPostList);
            initBlogPostImageViews(holder, currentPostList);
            initMiddleViewBasedOnBlogPostType(holder, currentPostList);
            initNavigationBasedOnBlogPostType(holder, currentPostList);
            initShareButtonClick(holder, currentPostList);

        }

        private void initBlogPosTBasicInfo(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
            currentHolder.mChannelNameFontTV.setText((currentPost.mChannelName));
            currentHolder.mChannelDateFontTV.setText((currentPost.mDate));
            // The holder keeps its own like count and flag, reset from the model on each bind and
            // flipped by changeStateLike on taps.
            currentHolder.mCurrentLikeCount = currentPost.mLikeCount;
            currentHolder.mLikeFontTV.setText( (currentHolder.mCurrentLikeCount)+" likes");
            if (currentPost.mIsUserLike) {
                currentHolder.misLiked = true;
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV , R.drawable.topic_post_liked);
            } else {
                currentHolder.misLiked = false;
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV , R.drawable.topic_post_unliked);
            }
            currentHolder.mViewFontTV.setText((currentPost.mPageViewsCount)+" views");
            currentHolder.mLikeFontTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("TopicDetailActivity", "onclick");
                    hitLikePostAPI(currentHolder, currentPost.mId, currentPost);
                }
            });
            currentHolder.mCommentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Comments open only with a network connection; otherwise a no-internet toast
                    // is shown.
                    if (NetworkUtils.isConnectedToNetwork(mContext)) {
                        Intent intent = new Intent(mContext, FaceBookCommentActivity.class);
                        // Comment page address is the post URL with the post id appended.
                        intent.putExtra("url", currentPost.mPostURL + currentPost.mId);
                        intent.putExtra("title", currentPost.mPostTitle);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.content_no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        /**
         * Caches every view of a post row once, when the row is inflated.
         */
        class ContentListViewHolder extends RecyclerView.ViewHolder {

            ImageView mShareImage ;
            ImageView mContentBannerImage ;
            ImageView mChannelProfileImage ;
            TextViewWithFont mChannelNameFontTV;
            TextViewWithFont mChannelDateFontTV;
            TextViewWithFont mFollowButtonFontTV;
            TextViewWithFont mBlogContentTitle;
            TextViewWithFont mBlogContentBody;
            TextViewWithFont mChannelContentTitle;
            public ImageView mPlayButton;
            TextViewWithFont mLikeFontTV;
            TextViewWithFont mViewFontTV;
            TextViewWithFont mCommentTV;

            RelativeLayout mVideoContentRelay ;

            RelativeLayout mBlogContentRelay ;

            /**
             * Like state as shown on screen, which can differ from the model while a like request
             * is pending.
             */
            boolean misLiked;
            int mCurrentLikeCount ;

            public ContentListViewHolder(View view) {
                super(view);
                mShareImage = view.findViewById(R.id.share_button);
                mContentBannerImage = view.findViewById(R.id.content_image);
                mChannelProfileImage = view.findViewById(R.id.channel_profile_pic);
                mChannelNameFontTV = view.findViewById(R.id.channel_name);
                mChannelDateFontTV = view.findViewById(R.id.channel_date);
                mFollowButtonFontTV = view.findViewById(R.id.follow_button);
                mBlogContentTitle = view.findViewById(R.id.image_text_overlay_Header);
                mBlogContentBody = view.findViewById(R.id.image_text_overlay_body);
                mChannelContentTitle = view.findViewById(R.id.about_content_header);
                mLikeFontTV = view.findViewById(R.id.like);
                mViewFontTV = view.findViewById(R.id.views);
                mCommentTV = view.findViewById(R.id.comment);
                mVideoContentRelay = view.findViewById(R.id.middle_content_relativelayout);
                mBlogContentRelay = view.findViewById(R.id.content_image_relativelayout);
                mPlayButton = view.findViewById(R.id.play_button);
            }
        }

        /**
         * Updates the row at once, then undoes it with a second changeStateLike if the request
         * fails or there is no network.
         */
        private void hitLikePostAPI(final ContentListViewHolder currentHolder, int postId, final BlogPost blogPost) {
            changeStateLike(currentHolder);
            JSONObject jsonBody = new JSONObject();
            try {
                // A JSON failure is only printed; the request still goes out.
                jsonBody.put("post_id", (postId));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Offline, no request is sent; the toast is shown and the row is switched back.
            if (NetworkUtils.isConnectedToNetwork(mContext)) {
                ContentManger.singleton().LikePost(jsonBody, new MobieFitRequest.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject response, MobieFitStatusCode responseCode, String responseMessage) {
                        Log.i("TopicDetailActivity", "status message");
                        Log.i("TopicDetailActivity", "MobieFitStatusCode" + responseCode);
                        if (responseCode != MobieFitStatusCode.OK) {
                            changeStateLike(currentHolder);
                        } else {
                            // The model follows only a like the server accepted.
                            blogPost.mIsUserLike = !blogPost.mIsUserLike;
                            if (blogPost.mIsUserLike) blogPost.mLikeCount++;
                            else blogPost.mLikeCount--;
                        }
                    }
                });
            } else {
                Toast.makeText(mContext, mContext.getString(R.string.content_no_internet), Toast.LENGTH_LONG).show();
                changeStateLike(currentHolder);
            }

        }

        private void changeStateLike(final ContentListViewHolder currentHolder) {
            if (currentHolder.misLiked) {
                // A zero count is never decremented, so unliking at 0 leaves the text unchanged
                // while the icon still switches.
                if ( currentHolder.mCurrentLikeCount != 0){
                    currentHolder.mLikeFontTV.setText( (--currentHolder.mCurrentLikeCount)+ " likes");
                }
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV , R.drawable.topic_post_unliked);
                currentHolder.misLiked = false;
            } else {
                // Liking from 4 shows "5 likes"; the pre-increment stores the new count in the
                // holder before it is displayed.
                currentHolder.mLikeFontTV.setText( (++currentHolder.mCurrentLikeCount)+" likes");
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.topic_post_liked);
                currentHolder.misLiked = true;
            }
        }

        public void setFavoriteLeftDrawable(TextViewWithFont textView , int drawableID) {
            // Only the left drawable is set, drawn at its own intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawableID), null, null, null);
        }

        private void initBlogPostImageViews(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
            // With no logo the pending Picasso load for this view is cancelled, so an image
            // requested for an earlier post cannot land on this row.
            if ( currentPost.mChannelLogoURL != null) {
                ImageUtil.setCircularImage(mContext, currentPost.mChannelLogoURL, currentHolder.mChannelProfileImage, R.drawable.topic_channel_placeholder, R.drawable.topic_channel_placeholder);
            } else {
                Picasso.with(mContext).cancelRequest(currentHolder.mChannelProfileImage);
                currentHolder.mChannelProfileImage.setImageResource(R.drawable.topic_channel_placeholder);
            }
            // Non-video posts with a banner use it; otherwise a video shortcode gives a YouTube
            // thumbnail; otherwise the placeholder. mPostType must not be null.
            if (!TextUtils.isEmpty(currentPost.mBannerImage) && !currentPost.mPostType.equalsIgnoreCase("video")) {
                setImage(currentHolder.mContentBannerImage , currentPost.mBannerImage);
            } else if (!TextUtils.isEmpty(currentPost.mBannerVideoShortcode)) {
                ImageUtil.setYouTubeThumbnail(mContext, currentPost.mBannerVideoShortcode, currentHolder.mContentBannerImage, R.drawable.topic_banner_placeholder);
            } else {
                Picasso.with(mContext).cancelRequest(currentHolder.mContentBannerImage);
                currentHolder.mContentBannerImage.setImageResource(R.drawable.topic_banner_placeholder);
            }
        }

        private void initMiddleViewBasedOnBlogPostType(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
            // Blog posts show title and body over the image; slideshows and videos show the title
            // in the header line instead, and only videos show the play button. Any other type
            // changes nothing here.
            if (currentPost.mPostType.equalsIgnoreCase("blog")) {
                currentHolder.mBlogContentTitle.setText((currentPost.mPostTitle));
                currentHolder.mBlogContentBody.setText((currentPost.mPostDescription));
                currentHolder.mBlogContentTitle.setVisibility(View.VISIBLE);
                currentHolder.mBlogContentRelay.setVisibility(View.VISIBLE);
                currentHolder.mBlogContentBody.setVisibility(View.VISIBLE);
                currentHolder.mPlayButton.setVisibility(View.GONE);
                currentHolder.mChannelContentTitle.setVisibility(View.GONE);
            } else if (currentPost.mPostType.equalsIgnoreCase("slideshow")) {
                currentHolder.mBlogContentBody.setVisibility(View.GONE);
                currentHolder.mBlogContentTitle.setText((currentPost.mPostTitle));
                currentHolder.mBlogContentRelay.setVisibility(View.GONE);
                currentHolder.mChannelContentTitle.setVisibility(View.VISIBLE);
                currentHolder.mChannelContentTitle.setText((currentPost.mPostTitle));
                currentHolder.mPlayButton.setVisibility(View.GONE);
            } else if (currentPost.mPostType.equalsIgnoreCase("video")) {
                currentHolder.mBlogContentBody.setVisibility(View.GONE);
                currentHolder.mBlogContentRelay.setVisibility(View.GONE);
                currentHolder.mChannelContentTitle.setText((currentPost.mPostTitle));
                currentHolder.mChannelContentTitle.setVisibility(View.VISIBLE);
                currentHolder.mChannelContentTitle.setText((currentPost.mPostTitle));
                currentHolder.mPlayButton.setVisibility(View.VISIBLE);
            }
        }

        private void initNavigationBasedOnBlogPostType(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
            // The banner opens blog posts in BlogActivity and every other type, slideshows
            // included, in VideoListActivity, sharing the banner image under the name
            // transitionImage.
            currentHolder.mContentBannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPost.mPostType.equalsIgnoreCase("blog")) {
                        Activity activity = (Activity) mContext;
                        Pair[] pairs = {new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")};
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,pairs);
                        BlogActivity.showWithActivityOptions(activity, activityOptionsCompat, currentPost);
                    } else {
                        Activity activity = (Activity) mContext;
                        Pair[] pairs = {new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")};
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,pairs);
                        VideoListActivity.showWithActivityOptions(activity, activityOptionsCompat, currentPost);
                    }
                }
            });

            // Unlike the banner, this title does nothing for slideshows.
            currentHolder.mChannelContentTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPost.mPostType.equalsIgnoreCase("blog")) {
                        Activity activity = (Activity) mContext;
                        Pair[] pairs = {new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")};
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, pairs);
                        BlogActivity.showWithActivityOptions(activity,activityOptionsCompat, currentPost);
                    } else if (!currentPost.mPostType.equalsIgnoreCase("slideshow")) {
                        Activity activity = (Activity) mContext;
                        Pair[] pairs = {new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")};
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,pairs);
                        VideoListActivity.showWithActivityOptions(activity, activityOptionsCompat, currentPost);
                    }
                }
            });

            // Follows the same rules as the title above.
            currentHolder.mBlogContentTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPost.mPostType.equalsIgnoreCase("blog")) {
                        Activity activity = (Activity) mContext;
                        Pair[] pairs = {new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")};
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,pairs);
                        BlogActivity.showWithActivityOptions(activity, activityOptionsCompat, currentPost);
                    } else if (!currentPost.mPostType.equalsIgnoreCase("slideshow")) {
                        Activity activity = (Activity) mContext;
                        Pair[] pairs = {new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")};
                        ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,pairs);
                        VideoListActivity.showWithActivityOptions(activity, activityOptionsCompat, currentPost);
                    }

                }
            });
        }

        private void initShareButtonClick(ContentListViewHolder currentHolder, final BlogPost currentPost) {
            currentHolder.mShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets only the post URL, under the key message, and opens only
                    // with a network connection.
                    if (NetworkUtils.isConnectedToNetwork(mContext)) {
                        FragmentManager fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                        ShareFragment shareFragment = new ShareFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("message", currentPost.mPostURL);
                        shareFragment.setArguments(bundle);
                        shareFragment.show(fragmentManager, "shareDialog");
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.content_no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        private void setImage(ImageView imageView, String bannerImageLink) {
            if (!TextUtils.isEmpty(bannerImageLink)) {
                // fit() scales the image to the view's measured size; a failed load shows the same
                // placeholder as while loading.
                Picasso.with(mContext).load(bannerImageLink).fit().placeholder(ContextCompat.getDrawable(mContext, R.drawable.topic_banner_placeholder)).error(R.drawable.topic_banner_placeholder).into(imageView);
            }
        }
    }
}
