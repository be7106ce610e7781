/*
 * Shows one blog post as a scrolling page of image, text, quote and video blocks under a header
 * image, with likes, comments, sharing and a short list of related posts. The post arrives either
 * serialized in the launching intent or, when only an id is given, from a server fetch. In both
 * cases settingUpDefaultData fills the header fields, then initView builds the body, sets the like
 * state and requests related posts, whose callback renders them through showRelatedBlog. The
 * action bar starts transparent and fades in as the page scrolls, revealing the title and the
 * comment action. Likes on the main post are toggled on screen first and rolled back if the server
 * reports failure, while likes on related posts are shown only from the server's reply.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.prirevio.prototyze.R;
import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.BlogPost;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.utils.Utilities;
import com.prirevio.prototyze.content.utillities.ContentUtils;
import com.prirevio.prototyze.content.utillities.ImageUtil;
import com.prirevio.prototyze.content.utillities.PageCounterUtils;
import com.prirevio.prototyze.content.utillities.ParallaxScrollView;
import com.prirevio.prototyze.ui.utils.FontCache;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires the page's own like toggle through View.OnClickListener and implements
 * NetworkDialogClickListener so it can pass itself to the no-network dialog.
 */
public class BlogActivity extends MobieFitSdkBaseActivity implements View.OnClickListener, NetworkDialogClickListener {


    private ImageView mHeaderImageView, mBlogAuthorImageView;

    private TextViewWithFont mChannelTextView, mAuthorNameTextView, mDateTextView,
            mLikeTextView,mCommentTextView, mPageViewTextView;
    private TextSwitcher tv_likecounter;

    private ActionBar mActionBar;

    /**
     * Intent extra key shared by showWithActivityOptions, which writes the post under it, and
     * onCreate, which checks for it and reads it back.
     */
    private static String BLOG_POST = "blog_post";

    /**
     * Set once per screen, either from the intent or from the fetch callback; every method from
     * settingUpDefaultData onward dereferences it, so none of them may run before it is assigned.
     */
    private BlogPost mBlogPost;
    /**
     * Like count shown for the main post, changed locally on each tap before the server answers.
     * It starts from mBlogPost.mLikeCount in initLike.
     */
    private int mCurrentLikeCount;
    /**
     * Whether the user currently likes the main post, as shown on screen. onClick flips it before
     * the request, and a failed request flips it back.
     */
    private boolean mIsLiked;

    /**
     * True once the bar is nearly opaque; drives whether the post title is shown in the action
     * bar.
     */
    private boolean mMenuVisible;
    /**
     * Read by onCreateOptionsMenu to show or hide the comment action; it is updated on every
     * scroll event.
     */
    private boolean mContentMenuVisible;

    /**
     * Holds only the most recently initialized player; onBackPressed uses it to leave full screen.
     */
    private YouTubePlayer mYouTubePlayer;
    /**
     * Mirrors the player's full-screen state as reported by its OnFullscreenListener, so the back
     * key can exit full screen before leaving the activity.
     */
    private boolean mFullScreen;

    private CardView channel_name_head;

    /**
     * Related posts from the last successful list request, replaced wholesale in the
     * loadRelatedBlog callback and rendered by showRelatedBlog.
     */
    private List<BlogPost> mBlogPostList = new ArrayList<>();

    /**
     * Id of the post to fetch when the activity is opened with a challenge_id extra instead of a
     * full post.
     */
    private int blogId;
    private RelativeLayout relative_placeholder;
    private LinearLayout linear_progress;



    /**
     * Starts this activity for an already loaded post, passing the options bundle so a
     * shared-element transition can run; the post goes in under BLOG_POST and is read back in
     * onCreate with getSerializableExtra.
     */
    public static void showWithActivityOptions(Activity activity, ActivityOptionsCompat options, BlogPost blogPost) {
        Intent intent = new Intent(activity, BlogActivity.class);
        intent.putExtra(BLOG_POST, blogPost);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // On KitKat and later the status bar is made translucent, so the layout draws under it;
        // the toolbar gets top padding of toolbar_pad to keep its content below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            toolbar.setPadding(0,(int)getResources().getDimension(R.dimen.toolbar_pad),0,0) ;
        }


        mBlogAuthorImageView = (ImageView) findViewById(R.id.video_author_image);
        mHeaderImageView = (ImageView) findViewById(R.id.header_image);
        mAuthorNameTextView = (TextViewWithFont) findViewById(R.id.author_name);
        mDateTextView = (TextViewWithFont) findViewById(R.id.date);
        mLikeTextView = (TextViewWithFont) findViewById(R.id.like);
        tv_likecounter = (TextSwitcher) findViewById(R.id.tv_likecounter);
        mPageViewTextView = (TextViewWithFont) findViewById(R.id.views);
        mCommentTextView = (TextViewWithFont) findViewById(R.id.comment);
        mChannelTextView = (TextViewWithFont) findViewById(R.id.channel_name);
        relative_placeholder = (RelativeLayout) findViewById(R.id.relative_placeholder);
        linear_progress = (LinearLayout) findViewById(R.id.linear_progress);

        // Both the like label and the counter route to onClick, where each runs the same toggle.
        tv_likecounter.setOnClickListener(this);
        mLikeTextView.setOnClickListener(this);


        // With no connection neither loading path runs, and only the placeholder with the
        // no-network view is shown. If the intent carries neither extra, the views stay unfilled.
        if (NetworkUtils.isConnectedToNetwork(BlogActivity.this)) {
            // post opened by id: fetch it from the server
            if (getIntent().hasExtra("challenge_id")) {
                Log.v("BlogActivity","blog data1");

                // The placeholder and progress cover the page until the fetched post arrives.
                relative_placeholder.setVisibility(View.VISIBLE);
                linear_progress.setVisibility(View.VISIBLE);

                blogId = getIntent().getIntExtra("challenge_id",0);
                // getIntExtra returns the default 0 when the extra was stored as a String, so in
                // that case the id is parsed from its string form instead.
                if (blogId==0)
                    blogId = Integer.parseInt(getIntent().getStringExtra("challenge_id"));

                try {



                    Log.v("BlogActivity","blog data2");

                    // Asks for the single post with an empty JSON body; the listener runs later,
                    // and only an OK status assigns mBlogPost and fills the page.
                    ContentManger.singleton().fetchSinglePost(blogId,new JSONObject(),new ContentManger.PostDetailResponseListener() {
                        @Override
                        public void onRequestCompleted(MobieFitStatusCode statusCode, BlogPost post, String message) {

                            if (statusCode.equals(MobieFitStatusCode.OK))
                            {

                                mBlogPost = post;

                                Log.v("BlogActivity","blog data"+mBlogPost.toString());
                                // Hiding the placeholder reveals the content that
                                // settingUpDefaultData is about to fill.
                                relative_placeholder.setVisibility(View.GONE);
                                settingUpDefaultData();

                            }
                            else
                            {

                                // On failure only the progress indicator is hidden; the
                                // placeholder stays up and nothing else is drawn.
                                linear_progress.setVisibility(View.INVISIBLE);

                                Log.v("BlogActivity","ERROR"+message+"CODE"+statusCode);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            //flow from the app
            else if (getIntent().hasExtra(BLOG_POST)) {

                // Post handed over by showWithActivityOptions, so no network request is needed
                // before filling the page.
                mBlogPost = (BlogPost) getIntent().getSerializableExtra(BLOG_POST);

                settingUpDefaultData();

            }

        }
        else {

            relative_placeholder.setVisibility(View.VISIBLE);
            findViewById(R.id.noNetworkView).setVisibility(View.VISIBLE);

        }


    }

    /**
     * First step once mBlogPost is known. It fills the header counters and author line, wires the
     * author and comment taps, then runs initView and setActionBar, and reports the page view
     * last. channel_name_head is looked up here because initView colours it and would fail if this
     * lookup had not already run.
     */
    private void settingUpDefaultData() {

        String numberOfLikeCount = ContentUtils.getContentLikeStrings(mBlogPost.mLikeCount);
        tv_likecounter.setText(numberOfLikeCount);
        mPageViewTextView.setText(mBlogPost.mPageViewsCount + " Views");
        // initView later replaces this text with the post title.
        mAuthorNameTextView.setText(mBlogPost.mChannelName);
        mDateTextView.setText(mBlogPost.mDate);
        channel_name_head = (CardView) findViewById(R.id.channel_name_head);
        // Tapping the author name or the author image opens the post's channel in
        // TopicDetailActivity, passing 500 as the third argument.
        mAuthorNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.show(BlogActivity.this, mBlogPost.mChannelId, 500);
            }
        });
        mBlogAuthorImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicDetailActivity.show(BlogActivity.this, mBlogPost.mChannelId, 500);
            }
        });

        mCommentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comment screen gets the post URL with the post id appended; with no URL the
                // tap does nothing.
                if(mBlogPost.mPostURL!=null && !mBlogPost.mPostURL.isEmpty())
                FaceBookCommentActivity.show(BlogActivity.this,mBlogPost.mPostURL + mBlogPost.mId , mBlogPost.mPostTitle);
            }
        });

        initView();
        setActionBar();

        // Runs once per displayed post, after all views have been set up.
        PageCounterUtils.incrementPageCountAPI(this,mBlogPost.mId);
    }

    /**
     * Sets and initializes the actionBar.
     */
    public void setActionBar() {
        // One ColorDrawable is kept for the bar's whole life, so the scroll listener can change
        // its alpha in place instead of replacing the background.
        final ColorDrawable cd = new ColorDrawable(getResources().getColor(R.color.brand_teal));
        /*
		 * ACTIONBAR
		 */
        mActionBar = getSupportActionBar();
        // Starts with the menu flag on and rebuilds the menu once; the scroll listener then
        // recomputes both flags.
        mMenuVisible = true;
        supportInvalidateOptionsMenu();
        if (mActionBar != null) {
            mActionBar.setHomeAsUpIndicator(R.drawable.ic_nav_bar_back);
            mActionBar.setBackgroundDrawable(cd);
            mActionBar.setTitle(" ");
            // Alpha 0 makes the bar fully transparent over the header image until the page is
            // scrolled.
            cd.setAlpha(0);
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setDisplayShowHomeEnabled(false);
            ParallaxScrollView parallaxScrollView = (ParallaxScrollView) findViewById(R.id.scroll_view);
            parallaxScrollView.setOnScrollViewListener(new ParallaxScrollView.OnScrollViewListener() {
                @Override
                public void onScrollChanged(ParallaxScrollView v, int l, int t, int oldl, int oldt) {
                    // Each scroll event recomputes the alpha, and the same value gates the title
                    // and the comment action. The menu is invalidated so onCreateOptionsMenu runs
                    // again with the new mContentMenuVisible.
                    cd.setAlpha(getAlphaforActionBar(v.getScrollY()));
                    Log.d("Alpha", "" + getAlphaforActionBar(v.getScrollY()));
                    // Both flags need alpha above 200. Because alpha is truncated to an int,
                    // scrollY 512 gives 200 and keeps them off, while 513 gives 201 and turns them
                    // on.
                    mMenuVisible = getAlphaforActionBar(v.getScrollY()) > 200;
                    mContentMenuVisible = getAlphaforActionBar(v.getScrollY()) > 200;
                    BlogActivity.this.supportInvalidateOptionsMenu();
                    if (mMenuVisible) {
                        mActionBar.setTitle(mBlogPost.mPostTitle);
                    } else {
                        mActionBar.setTitle(" ");
                    }
                }

                // Maps scroll distance linearly onto 0 to 255 over 0 to 650 pixels and clamps
                // outside that range. For example, scrollY 325 gives (255 / 650) * 325 = 127.5,
                // truncated to 127; any scroll past 650 gives 255.
                private int getAlphaforActionBar(int scrollY) {
                    int minDist = 0,
                            maxDist = 650;
                    if (scrollY > maxDist) {
                        return 255;
                    } else if (scrollY < minDist) {
                        return 0;
                    } else {
                        int alph = (int) ((255.0 / maxDist) * scrollY);
                        return alph;
                    }

                }
            });
        }
    }

    /**
     * Runs each time the menu is invalidated during scrolling. Share is always visible, and the
     * comment action appears only once the bar has faded in.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_blog, menu);
        MenuItem shareItem = menu.findItem(R.id.action_share);
        MenuItem commentItem = menu.findItem(R.id.action_comment);
        shareItem.setVisible(true);
        commentItem.setVisible(mContentMenuVisible);
        return true;
    }

    /**
     * Builds the post body inside empty_linear_layout in the order of mContentList, then loads the
     * header and channel images and starts the like state and the related-posts request.
     */
    public void initView() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty_linear_layout);
        channel_name_head.setCardBackgroundColor(ContentUtils.getColorAccordingToChannelName(mBlogPost.mChannelName,this));
        mAuthorNameTextView.setText(mBlogPost.mPostTitle);
        mChannelTextView.setText(mBlogPost.mChannelName);
        // Content types are matched case-insensitively; any other type adds nothing. A video block
        // is appended inside showYouTubeView itself, so view stays null for it and it still lands
        // in list order.
        for (int i = 0; i < mBlogPost.mContentList.size(); i++) {
            View view = null;

            if (mBlogPost.mContentList.get(i).mContentType.equalsIgnoreCase("image")) {
                view = getImageView(mBlogPost.mContentList.get(i).mContentImage);

            } else if (mBlogPost.mContentList.get(i).mContentType.equalsIgnoreCase("text")) {
                view = getTextView(mBlogPost.mContentList.get(i).mContentText);
            } else if (mBlogPost.mContentList.get(i).mContentType.equalsIgnoreCase("video")) {
                showYouTubeView(mBlogPost.mContentList.get(i).mContentVideo);
            } else if (mBlogPost.mContentList.get(i).mContentType.equalsIgnoreCase("quote")) {
                view = getQuoteView(mBlogPost.mContentList.get(i).mContentQuote, mBlogPost.mContentList.get(i).mContentQuoteDesciption);
            }

            if (view != null)
                linearLayout.addView(view);
        }

        ImageUtil.setImage(this, mBlogPost.mBannerImage, mHeaderImageView, R.drawable.place_holder, R.drawable.place_holder);
        ImageUtil.setCircularImage(this, mBlogPost.mChannelLogoURL, mBlogAuthorImageView, R.drawable.ic_placeholder, R.drawable.ic_placeholder);
        // The name matches the one used for the thumbnail Pair in showRelatedBlog, so opening a
        // related post animates its thumbnail into this header image.
        ViewCompat.setTransitionName(mHeaderImageView, "transitionImage");

        initLike();
        loadRelatedBlog();

    }



    /**
     * Seeds the local like state from the post, which onClick and hitLikePostAPI then change. The
     * liked state is drawn with blog_unlike and the unliked state with blog_like, the same pairing
     * used throughout this class.
     */
    private void initLike() {
        mCurrentLikeCount = mBlogPost.mLikeCount;
        String numberOfLikeCount = ContentUtils.getContentLikeStrings(mBlogPost.mLikeCount);
        tv_likecounter.setText(numberOfLikeCount);

        mIsLiked = mBlogPost.mIsUserLike;

        setFavoriteLeftDrawable(mLikeTextView, mBlogPost.mIsUserLike ? R.drawable.blog_unlike : R.drawable.blog_like);
    }

    /**
     * Sends the like request for the main post after onClick has already changed the screen. Only
     * a non-OK status acts: it undoes that change using the already flipped mIsLiked.
     */
    private void hitLikePostAPI() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("post_id", mBlogPost.mId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (NetworkUtils.isConnectedToNetwork(BlogActivity.this)) {
            ContentManger.singleton().LikePost(jsonObject, new MobieFitRequest.ResponseHandler() {
                @Override
                public void requestCompleted(JSONObject response, MobieFitStatusCode statusCode, String message) {
                    if (statusCode != MobieFitStatusCode.OK) {
                        // request failed: revert the optimistic like toggle
                        setFavoriteLeftDrawable(mLikeTextView, mIsLiked ? R.drawable.blog_like : R.drawable.blog_unlike);
                        // Starting from 10 likes, a tap makes the count 11 and sets mIsLiked to
                        // true. A failed reply then sees mIsLiked true, restores blog_like, sets
                        // the count back to 10 and sets mIsLiked to false.
                        mCurrentLikeCount = mIsLiked ? --mCurrentLikeCount : ++mCurrentLikeCount;
                        String numberOfLikeCount = ContentUtils.getContentLikeStrings(mCurrentLikeCount);
                        tv_likecounter.setText(numberOfLikeCount);
                        mIsLiked = !mIsLiked;
                    }
                }
            });
        } else {
            Utils.showNoNetworkDialog(BlogActivity.this,BlogActivity.this,null,null);
        }
    }

    /**
     * Text block with the OpenSans Regular font at size 12 (scaled pixels), full width, with 10dp
     * margins above and below.
     */
    public TextViewWithFont getTextView(String text) {
        TextViewWithFont textView = new TextViewWithFont(this);
        Typeface typeface = FontCache.getFontTypeFace(this, "fonts/OpenSans-Regular.ttf");
        textView.setTypeface(typeface);
        textView.setText(text);
        textView.setTextSize(12);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, (int) Utilities.dp2px(getResources(), 10), 0, (int) Utilities.dp2px(getResources(), 10));
        textView.setLayoutParams(layoutParams);

        return textView;

    }

    public View getQuoteView(String quote, String extraText) {
        View view = View.inflate(this, R.layout.quote_layout, null);
        TextViewWithFont quoteTextView = (TextViewWithFont) view.findViewById(R.id.quote_text_view);
        TextViewWithFont extraQuoteTextView = (TextViewWithFont) view.findViewById(R.id.quote_extra_text);
        // Wraps the quote in double quotes, so Eat well is shown as "Eat well"; the description
        // goes in the second text view unchanged.
        quote = "\"" + quote + "\"";
        quoteTextView.setText(quote);
        extraQuoteTextView.setText(extraText);
        return view;
    }

    /**
     * Full-width image whose height wraps its content, centre-cropped, with the same placeholder
     * drawable passed for both image slots.
     */
    public ImageView getImageView(String image) {
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageUtil.setImage(this, image, imageView, R.drawable.place_holder, R.drawable.place_holder);
        return imageView;
    }


    /**
     * Appends a video block that first shows only a thumbnail for the given short code. The player
     * fragment is created and initialized only on the first tap, which keeps pages with several
     * videos from starting a player for each one.
     */
    public void showYouTubeView(final String shortCode) {
        View view = View.inflate(BlogActivity.this, R.layout.full_video_layout, null);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.empty_linear_layout);
        linearLayout.addView(view);
        final ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.youtube_thumbnail_view);
        final RelativeLayout thumbnailLayout = (RelativeLayout) view.findViewById(R.id.thumbnail_view);
        final View videoContainer = view.findViewById(R.id.video_view);
        ImageUtil.setYouTubeThumbnail(this, shortCode, thumbnailImageView, R.drawable.place_holder);
        thumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is hidden and made unclickable so a second tap cannot add another
                // fragment to the same container.
                thumbnailLayout.setVisibility(View.GONE);
                thumbnailImageView.setClickable(false);

                YouTubePlayerFragment fragment;
                fragment = new YouTubePlayerFragment();
                fragment = YouTubePlayerFragment.newInstance();
                // YouTubePlayerFragment is a platform fragment, so it goes through
                // getFragmentManager, not the support manager used for the share dialog.
                // Each video block has its own container, so it gets its own id before the
                // fragment is added to it.
                videoContainer.setId(View.generateViewId());
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.add(videoContainer.getId(), fragment);
                transaction.commit();
                if (fragment != null) {
                    // Initialization is asynchronous and uses the key in the youtube_api_access
                    // string resource. On success this player replaces any earlier one in
                    // mYouTubePlayer, reports full-screen changes into mFullScreen and loads the
                    // short code.
                    fragment.initialize(getResources().getString(R.string.youtube_api_access), new YouTubePlayer.OnInitializedListener() {
                        @Override
                        public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                            mYouTubePlayer = youTubePlayer;
                            mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                                @Override
                                public void onFullscreen(boolean b) {
                                    mFullScreen = b;
                                }
                            });
                            mYouTubePlayer.loadVideo(shortCode);
                        }

                        @Override
                        public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While a video is full screen, the back key only leaves full screen; otherwise normal
        // back navigation runs.
        if (mFullScreen && mYouTubePlayer != null) {
            mYouTubePlayer.setFullscreen(false);
            mFullScreen = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Puts the drawable on the left of the text at its intrinsic size and clears the other three
     * positions.
     */
    public void setFavoriteLeftDrawable(TextViewWithFont textView, int drawable) {
        Drawable d = getResources().getDrawable(drawable);
        textView.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Share and comment return true even when the post has no URL, so the event is consumed
        // whether or not anything opens.
        if (id == R.id.action_share) {
                if(mBlogPost!=null && mBlogPost.mPostURL!=null && !mBlogPost.mPostURL.isEmpty())
                    showShareFragment(mBlogPost.mPostURL);
                return true;
        }
        // Same URL-plus-id comment target as the comment label wired in settingUpDefaultData.
        if(id == R.id.action_comment)
        {
            if(mBlogPost!=null && mBlogPost.mPostURL!=null && !mBlogPost.mPostURL.isEmpty())
                FaceBookCommentActivity.show(BlogActivity.this,mBlogPost.mPostURL+mBlogPost.mId,mBlogPost.mPostTitle);
            return true;
        }

        if (id == android.R.id.home) {
            // Routed through onBackPressed so the Up button also leaves full-screen video first.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Requests up to four related posts from the first page: posts with the blog filter from the
     * current channel, excluding the current post by id. On OK the list replaces mBlogPostList and
     * is drawn; otherwise a long toast shows the server message.
     */
    private void loadRelatedBlog() {

        // Prepare JSONObject

        JSONObject secratsSummaryObject = new JSONObject();
        JSONArray jsonArraySessionId;
        JSONArray jsonArrayPostsId;
        JSONArray jsonArrayCategory;
        try {
            secratsSummaryObject.put("page", 1);
            secratsSummaryObject.put("per_page", 4);
            jsonArraySessionId = new JSONArray();
            jsonArraySessionId.put(mBlogPost.mChannelId);

            jsonArrayCategory = new JSONArray();
            jsonArrayCategory.put("blog");

            jsonArrayPostsId = new JSONArray();
            jsonArrayPostsId.put(mBlogPost.mId);

            secratsSummaryObject.put("exclude", jsonArrayPostsId);
            secratsSummaryObject.put("filter", jsonArrayCategory);
            secratsSummaryObject.put("channel_ids", jsonArraySessionId);
            Log.d("BlogActivity", "JSon body" + secratsSummaryObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ContentManger.singleton().fetchPostList(secratsSummaryObject, new ContentManger.PostListResponseListener() {
            @Override
            public void onRequestCompleted(MobieFitStatusCode mobieFitStatusCode, List<BlogPost> list, String s) {
                if (mobieFitStatusCode == MobieFitStatusCode.OK) {
                    mBlogPostList = list;
                    showRelatedBlog();
                } else {
                    Toast.makeText(BlogActivity.this, "Error " + s, Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Appends related posts under related_linear_layout. A divider and the NEXT STORY label are
     * added only when the list is non-empty, and an empty list adds nothing at all.
     */
    private void showRelatedBlog() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.related_linear_layout);
        if (mBlogPostList.size() > 0) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, (int) Utilities.dp2px(getResources(), 10), 0, (int) Utilities.dp2px(getResources(), 10));
            // Height is set after construction, so the divider is 2 pixels tall, not 2dp, with
            // 10dp vertical margins.
            layoutParams.height = 2;
            View view = new View(this);
            view.setBackgroundColor(Color.parseColor("#aaaaaa"));
            view.setLayoutParams(layoutParams);
            linearLayout.addView(view);

            TextViewWithFont textView = new TextViewWithFont(this);
            Typeface typeface = FontCache.getFontTypeFace(this, "fonts/OpenSans-Regular.ttf");
            textView.setTypeface(typeface);
            textView.setText("NEXT STORY ");
            textView.setTextSize(12);
            textView.setTextColor(Color.parseColor("#909090"));

            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams2.setMargins((int) Utilities.dp2px(getResources(), 10), (int) Utilities.dp2px(getResources(), 10)
                    , (int) Utilities.dp2px(getResources(), 10), (int) Utilities.dp2px(getResources(), 10));
            textView.setLayoutParams(layoutParams2);


            linearLayout.addView(textView);
        }
        for (int i = 0; i < mBlogPostList.size(); i++) {
            final BlogPost post = mBlogPostList.get(i);
            View view = View.inflate(this, R.layout.video_list_item, null);


            final ImageView thumnailImage = (ImageView) view.findViewById(R.id.video_thumbnail);
            TextViewWithFont textView = (TextViewWithFont) view.findViewById(R.id.video_title);
            TextViewWithFont channel_name = (TextViewWithFont) view.findViewById(R.id.video_sub_title);
            channel_name.setTextColor(Color.parseColor("#808080"));
            channel_name.setMaxLines(2);
            channel_name.setText(post.mPostDescription);
            View playButton = view.findViewById(R.id.video_play_button);
            // The play button in this shared list item layout is hidden because these rows are
            // blog posts, not videos.
            playButton.setVisibility(View.GONE);
            textView.setText(post.mPostTitle);

            final TextViewWithFont likeTextView = (TextViewWithFont) view.findViewById(R.id.like);
            TextViewWithFont view1 = (TextViewWithFont) view.findViewById(R.id.views);
            final TextSwitcher tv_like_counter = (TextSwitcher) view.findViewById(R.id.tv_likecounter);
            String contentLikeCount = ContentUtils.getContentLikeStrings(post.mLikeCount);
            tv_like_counter.setText(contentLikeCount);
            likeTextView.setTag(mBlogPost.mId);
            // Each row starts from the like state that came with the list; unlike the main post,
            // it is not changed locally before the server replies.
            setFavoriteLeftDrawable(likeTextView, post.mIsUserLike ? R.drawable.blog_unlike : R.drawable.blog_like);

            likeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (NetworkUtils.isConnectedToNetwork(getApplicationContext())) {
                        JSONObject postJsonObject = new JSONObject();
                        try {
                            postJsonObject.put("post_id", post.mId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ContentManger.singleton().LikePost(postJsonObject, new MobieFitRequest.ResponseHandler() {
                            @Override
                            public void requestCompleted(JSONObject jsonObject, MobieFitStatusCode statusCode, String s) {
                                // Only an OK reply updates the row, and it uses the server's
                                // data.user_like and data.like_count rather than toggling locally.
                                // If either field is missing, the row shows 0 and the unliked
                                // icon.
                                if (statusCode == MobieFitStatusCode.OK) {
                                    int currentLikeCount = 0;
                                    boolean isLiked = false;
                                    try {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        isLiked = jsonObject1.getBoolean("user_like");
                                        currentLikeCount = jsonObject1.getInt("like_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String newLikeCount = ContentUtils.getContentLikeStrings(currentLikeCount);
                                    tv_like_counter.setText(newLikeCount);
                                    setFavoriteLeftDrawable(likeTextView, isLiked ? R.drawable.blog_unlike : R.drawable.blog_like);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            });
            // The counter runs the same like request as the label above, so tapping either one
            // gives the same result.
            tv_like_counter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (NetworkUtils.isConnectedToNetwork(getApplicationContext())) {
                        JSONObject postJsonObject = new JSONObject();
                        try {
                            postJsonObject.put("post_id", post.mId);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        ContentManger.singleton().LikePost(postJsonObject, new MobieFitRequest.ResponseHandler() {
                            @Override
                            public void requestCompleted(JSONObject jsonObject, MobieFitStatusCode statusCode, String s) {
                                if (statusCode == MobieFitStatusCode.OK) {
                                    int currentLikeCount = 0;
                                    boolean isLiked = false;
                                    try {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                                        isLiked = jsonObject1.getBoolean("user_like");
                                        currentLikeCount = jsonObject1.getInt("like_count");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    String newLikeCount = ContentUtils.getContentLikeStrings(currentLikeCount);
                                    tv_like_counter.setText(newLikeCount);
                                    setFavoriteLeftDrawable(likeTextView, isLiked ? R.drawable.blog_unlike : R.drawable.blog_like);
                                }
                            }
                        });
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.error_no_internet), Toast.LENGTH_LONG).show();
                    }
                }
            });
            view1.setText(post.mPageViewsCount + " views");
            TextViewWithFont commentTextView = (TextViewWithFont) view.findViewById(R.id.comment);
            commentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens comments for the related post using its URL with its id appended.
                    FaceBookCommentActivity.show(BlogActivity.this,post.mPostURL+post.mId,post.mPostTitle);
                }
            });
            ImageUtil.setImage(this, post.mBannerImage, thumnailImage, R.drawable.mobilefit_blog_place_holder, R.drawable.mobilefit_blog_place_holder);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the related post in a new BlogActivity, sharing the thumbnail under
                    // transitionImage so it animates into that screen's header.
                    showWithActivityOptions(BlogActivity.this, ActivityOptionsCompat.makeSceneTransitionAnimation(BlogActivity.this, new Pair<View, String>(thumnailImage, "transitionImage")), post);
                }
            });
            ImageView shareImage = (ImageView) view.findViewById(R.id.share_video);
            shareImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the related post's URL through the same dialog the menu uses.
                    showShareFragment(post.mPostURL);
                }
            });
            linearLayout.addView(view);
            linearLayout.invalidate();
        }

    }

    /**
     * Shows ShareFragment as a dialog through the support fragment manager, passing the text under
     * the message argument; with no connection the no-network dialog appears instead.
     */
    private void showShareFragment(String message) {
        if (NetworkUtils.isConnectedToNetwork(BlogActivity.this)) {
            FragmentManager fm = BlogActivity.this.getSupportFragmentManager();
            ShareFragment shareFragment = new ShareFragment();
            Bundle bundle = new Bundle();
            bundle.putString("message", message);
            shareFragment.setArguments(bundle);
            shareFragment.show(fm, "dialog");
        } else {
            Utils.showNoNetworkDialog(BlogActivity.this,BlogActivity.this,null,null);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Updates the screen before any network result. If the post was liked, it shows
            // blog_like and lowers the count; if not, it shows blog_unlike and raises it. It then
            // flips mIsLiked and sends the request, which reverts all three on failure.
            case R.id.like:
                setFavoriteLeftDrawable(mLikeTextView, mIsLiked ? R.drawable.blog_like : R.drawable.blog_unlike);
                mCurrentLikeCount = mIsLiked ? --mCurrentLikeCount : ++mCurrentLikeCount;
                String numberOfLikeCount = ContentUtils.getContentLikeStrings(mCurrentLikeCount);
                tv_likecounter.setText(numberOfLikeCount);
                mIsLiked = !mIsLiked;
                hitLikePostAPI();
                break;

            // The counter runs exactly the same toggle as the like label above.
            case R.id.tv_likecounter:
                setFavoriteLeftDrawable(mLikeTextView, mIsLiked ? R.drawable.blog_like : R.drawable.blog_unlike);
                mCurrentLikeCount = mIsLiked ? --mCurrentLikeCount : ++mCurrentLikeCount;
                numberOfLikeCount = ContentUtils.getContentLikeStrings(mCurrentLikeCount);
                tv_likecounter.setText(numberOfLikeCount);
                mIsLiked = !mIsLiked;
                hitLikePostAPI();
                break;
        }
    }

    @Override
    public void onNetworkDialogRetry() {

    }
}
