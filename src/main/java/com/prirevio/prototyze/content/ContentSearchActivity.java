/*
 * Shows a search screen for blog posts: a submitted query is sent to ContentManger one page at a
 * time, and the results fill a RecyclerView through the nested ContentListAdapter. Submitting
 * resets the page counter and sets the loaded list to null. Scrolling then calls loadData, which
 * adds a progress footer and asks for the next page. The shared callback in fetchContent appends
 * the results, removes the footer and sets mCanLoadMore to decide whether another page may be
 * requested. While mPostList is null, a request counts as a first page: the full-screen progress
 * is shown and hidden, and an empty answer shows the no-result layout. The adapter binds each
 * post's channel info, images, type-dependent text and its like, comment, share and follow
 * controls; like and follow change on screen before the server replies and are turned back when
 * the reply is not OK.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.BlogPost;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ContentUtils;
import com.prirevio.prototyze.content.utillities.ImageUtil;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentSearchActivity extends MobieFitSdkBaseActivity {

    private static final String TAG = ContentSearchActivity.class.getSimpleName();

    private Toolbar mToolBar;
    private RecyclerView mBlogRecyclerView;

    /**
     * Last page number requested for the current search. It is set to 1 on submit, pre-incremented
     * by loadData and decremented again when a next-page request fails.
     */
    private int mCurrentPageNo;
    /**
     * True from the moment loadData starts a request until any reply arrives, so further scroll
     * callbacks in between start no second request.
     */
    private boolean mIsLoadingMore;
    /**
     * Set only from a successful reply: true while the loaded count is a multiple of 10, false
     * once a short or empty page arrives.
     */
    private boolean mCanLoadMore;

    /**
     * Null until the first non-empty page of the current search arrives. After that the adapter
     * holds this same list object, so pages appended here change the adapter's data directly.
     */
    private List<BlogPost> mPostList;
    private ContentListAdapter mContentListAdapter;
    private SearchManager mSearchManager;
    private SearchView mContentSearchView;
    private ImageView mBackButton;
    /**
     * Query of the last submitted search. It is sent again with every later page, so paging always
     * continues the search that was submitted.
     */
    private String mSearchString;
    private LinearLayout mFirstTimeLinearLayout, mNoResultLinearLayout;

    public static void show(Activity mActivity, int requestCode) {

        Intent intent = new Intent(mActivity, ContentSearchActivity.class);
        mActivity.startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yale_content_search);

        // Must be set before initSearchButton runs, which reads it to attach the searchable
        // configuration; onCreate keeps that order.
        mSearchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        // These three views are looked up before the init methods because the submit listener and
        // the fetch callback switch their visibility.
        mBlogRecyclerView = (RecyclerView)findViewById(R.id.search_recyclerview);
        mFirstTimeLinearLayout = (LinearLayout)findViewById(R.id.new_search_ll);
        mNoResultLinearLayout = (LinearLayout)findViewById(R.id.no_result);

        initActionBar();
        initBackBtn();
        initSearchButton();
        initRecyclerView();
    }

    private void initActionBar(){

        mToolBar = (Toolbar)findViewById(R.id.content_toolbar);
        setSupportActionBar(mToolBar);
        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // The window must draw the system bar backgrounds and must not be translucent, or the
            // color set below is not shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(this.getResources().getColor(R.color.status_bar_color));
        }
    }

    private void initBackBtn(){
        mBackButton = (ImageView)findViewById(R.id.backBtn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initSearchButton(){

        mContentSearchView = (SearchView)findViewById(R.id.searchBtn);
        // Opens the SearchView already expanded, with its text field ready, instead of collapsed
        // to an icon.
        mContentSearchView.onActionViewExpanded();
        // Uses the searchable configuration registered for this activity's own component.
        mContentSearchView.setSearchableInfo(mSearchManager.getSearchableInfo(getComponentName()));
        mContentSearchView.setQueryHint(getResources().getString(R.string.youth_search_hint));
        // The query field and search plate are reached through appcompat's internal view ids,
        // since SearchView exposes no setter for their colors.
        EditText searchEditText = (EditText) mContentSearchView.findViewById(android.support.v7.appcompat.R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.common_text_color));

        View searchPlate = mContentSearchView.findViewById(android.support.v7.appcompat.R.id.search_plate);
        // The lookup can return null when the layout has no view with this id, so the background
        // is set only when it exists.
        if (searchPlate!=null) {
            searchPlate.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        mContentSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // An empty submit starts no request, but true is still returned so the SearchView
                // treats the submit as handled.
                if(!TextUtils.isEmpty(query)){

                    mSearchString = query;
                    mCurrentPageNo = 1;
                    // Setting the list to null makes fetchContent and its callback treat the reply
                    // as a first page: full-screen progress, and the no-result view if nothing
                    // comes back.
                    mPostList = null;
                    // No footer view is passed for a first page; its progress is the full-screen
                    // one.
                    fetchContent(mCurrentPageNo,null);

                    //Set layout visibility

                    mFirstTimeLinearLayout.setVisibility(View.GONE);
                    mNoResultLinearLayout.setVisibility(View.GONE);
                    mBlogRecyclerView.setVisibility(View.VISIBLE);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Returning false leaves text changes to the SearchView's default handling; typing
                // alone never starts a search.
                return false;
            }
        });
    }

    private void initRecyclerView(){

        LinearLayoutManager mLinearLayoutManager;

        mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (null != mBlogRecyclerView) {
            mBlogRecyclerView.setLayoutManager(mLinearLayoutManager);
        }

        // The page and totalItemsCount arguments are ignored; which page to ask for comes from
        // mCurrentPageNo.
        final EndlessRecyclerViewScrollListener mScrollListener = new EndlessRecyclerViewScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // Loads only when no request is running and the last reply showed a full page.
                if (!mIsLoadingMore && mCanLoadMore) {
                    loadData();
                }
            }
        };

        if (null != mBlogRecyclerView) {
            mBlogRecyclerView.addOnScrollListener(mScrollListener);
        }
    }

    private void loadData() {
        // Set before the request starts, so scroll callbacks that fire while it runs are turned
        // away by the check in onLoadMore.
        mIsLoadingMore = true;
        View v = getProgressBar();
        if (null != mContentListAdapter) {
            // The progress view is shown as the last row of the list while the next page loads.
            mContentListAdapter.addFooter(v);
        }
        // Pre-increment: with page 1 loaded, the counter becomes 2 and page 2 is requested.
        int pageno = ++mCurrentPageNo;
        fetchContent(pageno, v);
    }

    private void fetchContent(int pageno, final View currentView) {

        // Full-screen progress only for a first page; later pages show the footer progress
        // instead.
        if (mPostList == null) {
            showProgressBar();
        }

        JSONObject jObj = new JSONObject();
        try {

            // Request body, for example {"page":2,"search":"yoga"}.
            jObj.put("page", pageno);
            jObj.put("search", mSearchString);
            Log.d(TAG, "JSon body" + jObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fetchContent(jObj, currentView);
    }
    private void fetchContent(JSONObject jObj, final View currentView){

        // The callback's parameter mPostList hides the activity's field of the same name, so the
        // field is always reached as ContentSearchActivity.this.mPostList.
        ContentManger.singleton().fetchPostList(jObj, new ContentManger.PostListResponseListener() {
            @Override
            public void onRequestCompleted(MobieFitStatusCode statusCode, List<BlogPost> mPostList, String postString) {

                // Cleared on every reply, including failures, so scrolling can start a new request
                // afterwards.
                mIsLoadingMore = false;
                // Checked before the list is assigned below, so only replies to a first-page
                // request hide the full-screen progress.
                if (ContentSearchActivity.this.mPostList == null) {

                    hideProgressBar();
                }

                if (statusCode == MobieFitStatusCode.OK) {

                    // A null or empty first page hides the list and shows the no-result view. After
                    // earlier pages were loaded it only ends paging.
                    if (null != mPostList && mPostList.size() > 0) {

                        // The first page keeps the returned list object itself; later pages are
                        // appended to it.
                        if (ContentSearchActivity.this.mPostList == null) {
                            ContentSearchActivity.this.mPostList = mPostList;
                        } else {
                            ContentSearchActivity.this.mPostList.addAll(mPostList);
                        }
                        // a full page of 10 means more results may follow
                        mCanLoadMore = ContentSearchActivity.this.mPostList.size() % 10 == 0;

                        // Traced: pages of 10 and 7 leave 17 items, 17 % 10 is 7, so paging stops;
                        // pages of 10 and 10 leave 20, 20 % 10 is 0, so another load may follow.
                        updateAdapter(currentView);

                        Log.d(TAG, "PostList" + ContentSearchActivity.this.mPostList.size());
                    }else if (ContentSearchActivity.this.mPostList != null) {

                        // no further results: the loaded ones stay and paging stops
                        mCanLoadMore = false;
                        if (null != currentView) {
                            // No new items, so only the footer row is removed; the loaded posts
                            // stay as they are.
                            mContentListAdapter.removeFooter(currentView);
                        }
                    }else {

                        // show no result
                        mBlogRecyclerView.setVisibility(View.GONE);
                        mFirstTimeLinearLayout.setVisibility(View.GONE);
                        mNoResultLinearLayout.setVisibility(View.VISIBLE);

                    }
                } else if (null != currentView) {

                    // a failed next page drops its footer, and the same page is asked for on the next load
                    mContentListAdapter.removeFooter(currentView);
                    // Example: a failed request for page 3 sets the counter back to 2, so the next
                    // scroll load asks for page 3 again.
                    mCurrentPageNo--;
                    // The toast shows the string passed to the callback for this failure.
                    Toast.makeText(ContentSearchActivity.this, "Error " + postString, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void updateAdapter(View currentView) {

        Log.d("YouthIcon", "update adapter called");

        if (mContentListAdapter != null) {

            // For a new search this points the adapter at the new list; for later pages it is the
            // same object already held.
            mContentListAdapter.mBlogPostList = mPostList;
            if (null != currentView) {
                // The footer is removed before the refresh so that the item count used for the
                // refresh no longer includes it.
                mContentListAdapter.removeFooter(currentView);
            }
            mContentListAdapter.notifyDataSetChanged();
        } else {

            // First results of the activity's life: the adapter is created here and gets the list
            // object itself.
            mContentListAdapter = new ContentListAdapter(this, mPostList);
            mBlogRecyclerView.setAdapter(mContentListAdapter);
        }
    }

    public View getProgressBar() {
        // A new view is made on each call. The caller keeps this same object so removeFooter can
        // find it again by identity in the adapter's footer list.
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE; the rule takes effect because footer rows are
        // RelativeLayouts.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressBar.setLayoutParams(params);
        return progressBar;
    }


    /**
     * Lays out rows as headers first, then one row per post, then footers; each row type is bound
     * in onBindViewHolder by its position range.
     */
    public static class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final LayoutInflater inflater;
        /**
         * Progress views added by the activity while a page loads; each is shown in its own footer
         * row.
         */
        List<View> footers = new ArrayList<>();
        List<View> headers = new ArrayList<>();
        /**
         * Public because the activity replaces it when a new search returns results.
         */
        public List<BlogPost> mBlogPostList;
        private Handler mHandler;
        private Context mContext;

        public ContentListAdapter(Context context, List<BlogPost> mPostList) {
            this.inflater = LayoutInflater.from(context);
            mBlogPostList = mPostList;
            mContext = context;
        }

        public void addFooter(View view) {
            if (!footers.contains(view)) {
                footers.add(view);
                // Example: with 20 posts and no footer before, the new footer count is 1 and
                // position 20 + 1 - 1 = 20 is reported as inserted.
                notifyItemInserted(mBlogPostList.size() + footers.size() - 1);
            }
        }

        public void removeFooter(View view) {
            if (footers.contains(view)) {
                // The position is computed while the view is still in the list, so indexOf finds
                // it; with 20 posts and one footer, position 20 is reported removed.
                notifyItemRemoved(mBlogPostList.size() + (footers.indexOf(view)));
                footers.remove(view);
                // Detaching the view from its row lets it be added to another parent later; a View
                // can have only one parent.
                if (view.getParent() != null)
                    ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With no headers and 20 posts, positions 0 to 19 get type 111 and position 20 gets
            // type 222; onCreateViewHolder builds a matching holder for each type.
            if (position < headers.size()) return 333;
            else if (position >= headers.size() + mBlogPostList.size()) return 222;
            else return 111;
        }

        private void prepareHeader(HeaderViewHolder holder, View aView) {
            holder.base.removeAllViews();
            // The header may still be attached to an earlier row, and addView would throw if it
            // already had a parent.
            ViewGroup parent = (ViewGroup) aView.getParent();
            if (parent != null)
                parent.removeView(aView);
            holder.base.addView(aView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < headers.size()) {
                View header = headers.get(position);
                prepareHeader((HeaderViewHolder) holder, header);
            } else if (position >= headers.size() + mBlogPostList.size()) {
                // Example: with no headers and 20 posts, position 20 maps to footer index 20 - 20
                // - 0 = 0.
                View footer = footers.get(position - mBlogPostList.size() - headers.size());
                prepareFooter((FooterViewHolder) holder, footer);
            } else {
                prepareContent((ContentListViewHolder) holder, position - headers.size());
            }

        }

        @Override
        public int getItemCount() {
            // Every header, every post and every footer takes one row.
            return headers.size() + mBlogPostList.size() + footers.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (333 == viewType) {
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                frameLayout.setLayoutParams(layoutParams);
                return new HeaderViewHolder(frameLayout);
            } else if (222 == viewType) {
                final RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
                final ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                relativeLayout.setLayoutParams(layoutParams);
                return new FooterViewHolder(relativeLayout);
            } else {
                // The parent is passed for layout params, with false so RecyclerView attaches the
                // row itself.
                View view = inflater.inflate(R.layout.layout_yale_content_list_item, parent, false);
                return new ContentListViewHolder(view);
            }

        }

        private void prepareFooter(FooterViewHolder holder, View view) {
            // Clears what the recycled row showed before adding the current footer view.
            holder.base.removeAllViews();
            holder.base.addView(view);
        }


        private void prepareContent(final ContentListViewHolder currentHolder, int position) {
            // The position here has already had the header count subtracted, so it indexes the
            // post list directly.
            final BlogPost currentPost = mBlogPostList.get(position);

            // Date, channel name, likes, views and comments
            initBlogPosTBasicInfo(currentHolder, currentPost);

            // Channel logo and banner image or video thumbnail
            initBlogPostImageViews(currentHolder, currentPost);

            // Title, body and play button depending on the post type
            initMiddleViewBasedOnBlogPostType(currentHolder, currentPost);

            // Banner click opens the blog or video page
            initNavigationBasedOnBlogPostType(currentHolder, currentPost);

            // Share dialog with the post URL
            initShareButtonClick(currentHolder, currentPost);

            // Follow button state and click handling
            initFollowButtonClick(currentHolder, currentPost);
        }

        private void initBlogPosTBasicInfo(final ContentListViewHolder currentHolder, final BlogPost currentPost) {


            // The channel name also picks the card color through ContentUtils.
            currentHolder.mChannelNameFontTV.setText(currentPost.mChannelName);
            currentHolder.channel_name_head.setCardBackgroundColor(ContentUtils.getColorAccordingToChannelName(currentPost.mChannelName,(Activity) mContext));
            currentHolder.mChannelDateFontTV.setText(currentPost.mDate);


            // Like count and liked state are copied into the holder on every bind, so a recycled
            // holder never keeps another post's values.
            currentHolder.mCurrentLikeCount = currentPost.mLikeCount;
            // The count is passed twice: once to choose the plural form and once as the number put
            // into the text.
            String likeQuantity = mContext.getResources().getQuantityString(R.plurals.com_single_plural_likes, currentHolder.mCurrentLikeCount,currentHolder.mCurrentLikeCount);
            currentHolder.tv_likecounter.setText(likeQuantity);
            
            if (currentPost.mIsUserLike) {
                currentHolder.misLiked = true;
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.com_like_icon_on);
            } else {
                currentHolder.misLiked = false;
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.com_like_icon);
            }

            currentHolder.mViewFontTV.setText(currentPost.mPageViewsCount+" Views");

            // The icon and the counter both start the same like request.
            currentHolder.mLikeFontTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onclick");
                    hitLikePostAPI(currentHolder, currentPost.mId, currentPost);

                }

            });
            currentHolder.tv_likecounter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i(TAG, "onclick");
                    hitLikePostAPI(currentHolder, currentPost.mId, currentPost);

                }
            });

            currentHolder.mCommentTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment screen opens only when online; it gets the post URL with the
                    // post id appended, and the title.
                    if ((NetworkUtils.isConnectedToNetwork(mContext))) {
                        Intent i = new Intent(mContext, FaceBookCommentActivity.class);
                        i.putExtra("url", currentPost.mPostURL + currentPost.mId);
                        i.putExtra("title", currentPost.mPostTitle);
                        mContext.startActivity(i);
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.com_error_network), Toast.LENGTH_LONG).show();
                }
            });

        }

        private void hitLikePostAPI(final ContentListViewHolder currentHolder, int velueof_mId, final BlogPost blogPost) {

            JSONObject jObj = new JSONObject();
            try {
                // Request body, for example {"post_id":42}.
                jObj.put("post_id", velueof_mId);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Offline, nothing changes except the toast.
            if (NetworkUtils.isConnectedToNetwork(mContext)) {
                // The like state on screen changes before the request is sent, so the tap shows at
                // once.
                changeStateLike(currentHolder);
                ContentManger.singleton().LikePost(jObj, new MobieFitRequest.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject responseObj, MobieFitStatusCode statusCode, String statusMessage) {
                        Log.i(TAG, "status message");
                        Log.i(TAG, "MobieFitStatusCode" + statusCode);
                        if (statusCode != MobieFitStatusCode.OK) {
                            // A reply that is not OK calls the same toggle again, turning the
                            // screen back to its earlier state.
                            changeStateLike(currentHolder);
                        } else {
                            // The model follows only a like the server accepted.
                            blogPost.mIsUserLike = !blogPost.mIsUserLike;
                            // Count follows the flipped flag, so the next bind of this post shows
                            // what the server accepted.
                            if (blogPost.mIsUserLike) blogPost.mLikeCount++;
                            else blogPost.mLikeCount--;
                        }
                    }
                });
            }
            else{

                Toast.makeText(mContext, mContext.getString(R.string.com_error_network), Toast.LENGTH_LONG).show();
            }

        }

        private void changeStateLike(final ContentListViewHolder currentHolder) {

            // Toggles the holder's state. Example: 5 likes, not liked, becomes 6 and liked;
            // toggling again gives back 5.
            if (currentHolder.misLiked) {
                // decrease like by 1
                if (currentHolder.mCurrentLikeCount != 0) {
                    currentHolder.mCurrentLikeCount--;

                    String likeQuantity = mContext.getResources().getQuantityString(R.plurals.com_single_plural_likes, currentHolder.mCurrentLikeCount,currentHolder.mCurrentLikeCount);
                    currentHolder.tv_likecounter.setText(likeQuantity);

                }
                // The icon switches to not liked even when the count was already 0 and was left
                // unchanged.
                setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.com_like_icon);
                currentHolder.misLiked = false;

            } else {
                currentHolder.mCurrentLikeCount++;
                String likeQuantity = mContext.getResources().getQuantityString(R.plurals.com_single_plural_likes, currentHolder.mCurrentLikeCount,currentHolder.mCurrentLikeCount);
                currentHolder.tv_likecounter.setText(likeQuantity);

                setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.com_like_icon_on);
                currentHolder.misLiked = true;
            }

        }

        public void setFavoriteLeftDrawable(TextViewWithFont view, int drawable) {

            // Puts the drawable at the start of the text, sized to its own bounds.
            view.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawable), null, null, null);

        }

        private void initBlogPostImageViews(ContentListViewHolder currentHolder, BlogPost currentPost) {
            // A null logo URL shows the default image instead of starting a load.
            if(currentPost.mChannelLogoURL != null){

                ImageUtil.setCircularImage(mContext, currentPost.mChannelLogoURL, currentHolder.mChannelProfileImage, R.drawable.com_default_leaf, R.drawable.com_default_leaf);


            } else {
                // Cancels a load still running for this recycled view so an earlier post's logo
                // does not appear later.
                Picasso.with(mContext).cancelRequest(currentHolder.mChannelProfileImage);
                currentHolder.mChannelProfileImage.setImageResource(R.drawable.com_default_leaf);
            }
            // set thumbnail based on the post type
            if (!TextUtils.isEmpty(currentPost.mBannerImage) && !currentPost.mPostType.equalsIgnoreCase("video")) {
                // Branch order: a banner image is used for any non-video post; otherwise a video
                // shortcode gives a thumbnail; with neither, the default photo is shown.
                setImage(currentHolder.mContentBannerImage, currentPost.mBannerImage);
            } else if (!TextUtils.isEmpty(currentPost.mBannerVideoShortcode)) {
                ImageUtil.setYouTubeThumbnail(mContext, currentPost.mBannerVideoShortcode, currentHolder.mContentBannerImage, R.drawable.youth_default_photo);
            } else {
                Picasso.with(mContext).cancelRequest(currentHolder.mContentBannerImage);
                currentHolder.mContentBannerImage.setImageResource(R.drawable.youth_default_photo);
            }

        }

        private void initMiddleViewBasedOnBlogPostType(final ContentListViewHolder currentHolder, BlogPost currentPost) {
            // Three post types change these views; each branch sets the visibility of the views it
            // uses because the holder may come from another type.
            if (currentPost.mPostType.equalsIgnoreCase("blog")) {

                currentHolder.mBlogContentTitle.setText(currentPost.mPostTitle);
                currentHolder.mBlogContentBody.setText(currentPost.mPostDescription);
                currentHolder.mBlogContentTitle.setVisibility(View.VISIBLE);
                currentHolder.mBlogContentRelay.setVisibility(View.VISIBLE);
                currentHolder.mBlogContentBody.setVisibility(View.VISIBLE);
                // Blog posts show title and body in the overlay and no play button.
                currentHolder.mPlayButton.setVisibility(View.GONE);
                currentHolder.mChannelContentTitle.setVisibility(View.GONE);

            } else if (currentPost.mPostType.equalsIgnoreCase("slideshow")) {

                currentHolder.mBlogContentBody.setVisibility(View.GONE);
                currentHolder.mBlogContentTitle.setText(currentPost.mPostTitle);
                // Slideshows show only the separate title below the image.
                currentHolder.mBlogContentRelay.setVisibility(View.GONE);

                currentHolder.mChannelContentTitle.setVisibility(View.VISIBLE);
                currentHolder.mChannelContentTitle.setText(currentPost.mPostTitle);
                currentHolder.mPlayButton.setVisibility(View.GONE);

            } else if (currentPost.mPostType.equalsIgnoreCase("video")) {
                currentHolder.mBlogContentBody.setVisibility(View.GONE);
                currentHolder.mBlogContentRelay.setVisibility(View.GONE);

                // Video posts show the separate title and the play button over the thumbnail.
                currentHolder.mChannelContentTitle.setText(currentPost.mPostTitle);
                currentHolder.mChannelContentTitle.setVisibility(View.VISIBLE);
                currentHolder.mChannelContentTitle.setText(currentPost.mPostTitle);
                currentHolder.mPlayButton.setVisibility(View.VISIBLE);
            }
        }

        private void initNavigationBasedOnBlogPostType(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
            currentHolder.mContentBannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blog posts open BlogActivity; all other types open VideoListActivity.
                    if (currentPost.mPostType.equalsIgnoreCase("blog")) {
                        // Navigate to Blog Activity
                        Activity activity = (Activity) mContext;
                        // The banner is shared with the next screen under the transition name
                        // transitionImage; the cast needs the adapter's context to be an Activity.
                        BlogActivity.showWithActivityOptions(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(currentHolder.mContentBannerImage, "transitionImage")),currentPost);

                    } else {
                        Activity activity= (Activity) mContext;
                        VideoListActivity.showWithActivityOptions(activity, ActivityOptionsCompat.makeSceneTransitionAnimation(activity, new Pair<View, String>(currentHolder.mContentBannerImage,"transitionImage")), currentPost);
                    }
                }
            });

        }

        private void initShareButtonClick(final ContentListViewHolder holder, final BlogPost currentPost) {
            holder.mShareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((NetworkUtils.isConnectedToNetwork(mContext))) {
                        // The share dialog needs a support FragmentManager, so the adapter's
                        // context must be a FragmentActivity.
                        FragmentActivity fragmentActivity = (FragmentActivity) mContext;
                        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
                        ShareFragment shareFragment = new ShareFragment();

                        Bundle args = new Bundle();
                        // The share text is the post URL alone.
                        args.putString("message", currentPost.mPostURL);
                        shareFragment.setArguments(args);
                        shareFragment.show(fm, "shareDialog");
                    } else
                        Toast.makeText(mContext, mContext.getString(R.string.com_error_network), Toast.LENGTH_LONG).show();
                }
            });
        }

        private void initFollowButtonClick(final ContentListViewHolder holder, final BlogPost currentPost) {

            // The button is hidden on every bind; its label and colors are still set from the post
            // below.
            holder.mFollowButtonFontTV.setVisibility(View.GONE);

            if (currentPost.mIsUserFollowing) {
                holder.mFollowButtonFontTV.setText("FOLLOWING");

                holder.mFollowButtonFontTV.setTextColor(Color.parseColor("#fffefe"));
                holder.mFollowButtonFontTV.setBackgroundResource(R.drawable.com_follow_button_background);
            } else {
                holder.mFollowButtonFontTV.setText("FOLLOW");

                holder.mFollowButtonFontTV.setTextColor(Color.parseColor("#afafaf"));
                holder.mFollowButtonFontTV.setBackgroundResource(R.drawable.com_follow_bg);
            }

            holder.mFollowButtonFontTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a tap on a label that compares equal to FOLLOW does anything; FOLLOWING
                    // stays as it is.
                    if ("FOLLOW".equals(holder.mFollowButtonFontTV.getText())) {
                        // The request is sent first, but its reply comes later, so the label
                        // changes to FOLLOWING before the server answers.
                        hitToggleFollowAPI(holder, currentPost.mChannelId, "follow");

                        holder.mFollowButtonFontTV.setText("FOLLOWING");
                        holder.mFollowButtonFontTV.setTextColor(Color.parseColor("#fffefe"));
                        holder.mFollowButtonFontTV.setBackgroundResource(R.drawable.com_follow_button_background);
                    }
                }
            });

        }

        private void hitToggleFollowAPI(final ContentListViewHolder holder,int channelId, String action) {

            JSONObject jObj = new JSONObject();
            try {
                jObj.put("channel_id", channelId); // it is mChannelId
                jObj.put("action", action);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Offline, no request is sent.
            if ((NetworkUtils.isConnectedToNetwork(mContext))) {
                ContentManger.singleton().followState(jObj, new MobieFitRequest.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject responseObj, MobieFitStatusCode statusCode, String statusMessage) {
                        // On failure the label is flipped back by reading its current text, not
                        // the post's state.
                        if (statusCode != MobieFitStatusCode.OK) {
                            if ("FOLLOW".equals(holder.mFollowButtonFontTV.getText())) {
                                holder.mFollowButtonFontTV.setText("FOLLOWING");
                                holder.mFollowButtonFontTV.setTextColor(Color.parseColor("#fffefe"));
                                holder.mFollowButtonFontTV.setBackgroundResource(R.drawable.com_follow_button_background);

                            } else if ("FOLLOWING".equals(holder.mFollowButtonFontTV.getText())) {
                                holder.mFollowButtonFontTV.setText("FOLLOW");
                                holder.mFollowButtonFontTV.setTextColor(Color.parseColor("#afafaf"));
                                holder.mFollowButtonFontTV.setBackgroundResource(R.drawable.com_follow_bg);
                            }
                        }
                        // Message 20 is sent only on success and only when a handler has been set.
                        if (statusCode == MobieFitStatusCode.OK && mHandler != null){
                            mHandler.sendEmptyMessage(20);
                        }
                    }
                });
            }
        }

        private void setImage(ImageView image, String imageUrl) {

            // An empty URL returns at once and leaves the view's current image as it is.
            if (TextUtils.isEmpty(imageUrl))
                return;
            // fit() resizes the image to the view's measured size; the default photo is shown
            // while loading and when loading fails.
            Picasso.with(mContext).load(imageUrl).fit().placeholder(ContextCompat.getDrawable(mContext, R.drawable.youth_default_photo)).error(R.drawable.youth_default_photo).into(image);
        }


        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            /**
             * The cast holds because onCreateViewHolder builds header rows as FrameLayouts.
             */
            FrameLayout base;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                base = (FrameLayout) itemView;
            }
        }

        public class FooterViewHolder extends RecyclerView.ViewHolder {

            /**
             * The cast holds because onCreateViewHolder builds footer rows as RelativeLayouts.
             */
            RelativeLayout base;

            public FooterViewHolder(View itemView) {
                super(itemView);
                base = (RelativeLayout) itemView;
            }
        }


        class ContentListViewHolder extends RecyclerView.ViewHolder {

            ImageView mShareImage, mContentBannerImage, mChannelProfileImage;
            CardView channel_name_head;
            TextViewWithFont mChannelNameFontTV, mChannelDateFontTV, mFollowButtonFontTV;
            TextViewWithFont mBlogContentTitle, mBlogContentBody, mChannelContentTitle;
            TextViewWithFont mLikeFontTV;
            TextSwitcher tv_likecounter;
            TextViewWithFont mViewFontTV, mCommentTV;
            RelativeLayout mVideoContentRelay, mBlogContentRelay;
            public ImageView mPlayButton;

            /**
             * Holder-side like state: set from the post on bind, changed by changeStateLike before
             * the server replies, and read again when a failed reply turns it back.
             */
            boolean misLiked;
            int mCurrentLikeCount;

            public ContentListViewHolder(View aContentListViewHolderView) {

                super(aContentListViewHolderView);

                mShareImage = (ImageView) aContentListViewHolderView.findViewById(R.id.share_button);

                mContentBannerImage = (ImageView) aContentListViewHolderView.findViewById(R.id.content_image);
                mChannelProfileImage = (ImageView) aContentListViewHolderView.findViewById(R.id.channel_profile_pic);
                channel_name_head = (CardView) aContentListViewHolderView.findViewById(R.id.channel_name_head);
                mChannelNameFontTV = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.channel_name);
                mChannelDateFontTV = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.channel_date);
                mFollowButtonFontTV = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.follow_button);
                mBlogContentTitle = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.image_text_overlay_Header);
                mBlogContentBody = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.image_text_overlay_body);
                mChannelContentTitle = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.about_content_header);
                mLikeFontTV = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.like);
                tv_likecounter = (TextSwitcher) aContentListViewHolderView.findViewById(R.id.tv_likecounter);
                mViewFontTV = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.views);
                mCommentTV = (TextViewWithFont) aContentListViewHolderView.findViewById(R.id.comment);
                mVideoContentRelay = (RelativeLayout) aContentListViewHolderView.findViewById(R.id.middle_content_relativelayout);
                mBlogContentRelay = (RelativeLayout) aContentListViewHolderView.findViewById(R.id.content_image_relativelayout);
                mPlayButton = (ImageView) aContentListViewHolderView.findViewById(R.id.play_button);

            }
        }
    }
}
