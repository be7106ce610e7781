/*
 * Shows one video post in a YouTube player above a list whose first row describes the post and
 * whose other rows page in further videos from its channel. The post comes from a serialized extra
 * or is fetched by id; settingUpDefaultData then loads the player, builds the list and adds the
 * header. The player initializes asynchronously, so both onInitializationSuccess and
 * settingUpDefaultData load mShortCode, and whichever runs second finds what the other set.
 * Playback position survives stop and restore through currentTime, orientation changes resize the
 * player, and likes flip in the UI first and revert if the server call fails.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.android.mobiefit.sdk.utils.Utilities;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.CircleImageTransformer;
import com.prirevio.prototyze.content.utillities.ContentUtils;
import com.prirevio.prototyze.content.utillities.ImageUtil;
import com.prirevio.prototyze.content.utillities.PageCounterUtils;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerFragment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the player listener so that YouTubePlayerFragment.initialize can report back to this
 * activity, both on first start and after any re-initialization.
 */
public class VideoListActivity extends MobieFitSdkBaseActivity implements YouTubePlayer.OnInitializedListener {
    public final String shortCode[] = {"0mQLTWvXbXM", "1vFVXljZoZM", "y1FF64dIWa0", "tEkJANb75aI", "cBD1RF6VLPI"};
    /**
     * The same key is used to write the extra in showWithActivityOptions and to read it in
     * onCreate, so the two must stay in step.
     */
    private static String BLOG_POST = "blog_post";
    private RecyclerView mVideoRecyclerView;
    private VideoAdapter mVideoListAdapter;
    /**
     * The same list instance is handed to VideoAdapter, so posts appended here in loadMore are
     * already visible to the adapter before it is notified.
     */
    List<BlogPost> mVideoPostList = new ArrayList<>();
    /**
     * Set while a page request is in flight, so scroll events arriving in the meantime do not
     * start a second request.
     */
    private boolean mIsLoadingMore;
    /**
     * Cleared once a page brings the total to something other than a multiple of 10, which stops
     * further paging.
     */
    private boolean mCanLoadMore = true;
    /**
     * Starts at 0 and is incremented before each request, so the first request asks for page 1.
     */
    private int mCurrentPage = 0;
    /**
     * Null until the post is known; onInitializationSuccess checks for null and leaves loading to
     * settingUpDefaultData in that case.
     */
    private String mShortCode;
    private BlogPost mVideoPost;
    private YouTubePlayer mYouTubePlayer;
    private YouTubePlayerFragment mYoutubePlayerFragment;
    private int videoId;
    /**
     * Written by the player's full-screen listener and by setFullScreenMode, and read by
     * onBackPressed to decide whether back leaves full screen or closes the screen.
     */
    private boolean mFullScreen;
    /**
     * Playback position in milliseconds, captured in onStop and onSaveInstanceState, restored in
     * onRestoreInstanceState and passed to loadVideo in onResume.
     */
    private int currentTime;

    /**
     * Opens another instance of this screen for the given post, passing it as a serializable extra
     * and applying the caller's transition options, such as the shared-element animation built in
     * showVideo.
     */
    public static void showWithActivityOptions(Activity activity, ActivityOptionsCompat options, BlogPost blogPost) {
        Intent intent = new Intent(activity,
                VideoListActivity.class);
        intent.putExtra(BLOG_POST, blogPost);
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_detail_layout);
        // The name must match the one used in the Pair in showVideo so that the shared-element
        // transition lands on the player container.
        ViewCompat.setTransitionName(findViewById(R.id.youtube_player), "transitionImage");
        // The player fragment is added before any data is loaded, so its initialization runs
        // alongside the post fetch.
        addYouTubeFragment();
        // Without a network only a toast is shown; the player fragment is still added, but no
        // post, header or list is set up.
        if (NetworkUtils.isConnectedToNetwork(VideoListActivity.this)) {

            // The challenge_id extra takes priority; BLOG_POST is only read when it is absent.
            if (getIntent().hasExtra("challenge_id")) {
                Log.v("VideoListActivity", "blog data1");
                // getIntExtra returns its default of 0 when the extra is missing or not an int,
                // which is what sends a string id to the parse below; a non-numeric string makes
                // Integer.parseInt throw here, outside the try.
                videoId = getIntent().getIntExtra("challenge_id", 0);
                if (videoId == 0) {
                    // The id may arrive as a string extra instead of an int
                    videoId = Integer.parseInt(getIntent().getStringExtra("challenge_id"));
                }

                try {
                    Log.v("VideoListActivity", "blog data2");
                    // Asynchronous: settingUpDefaultData runs only from the callback, and only on
                    // an OK status; any other status is logged and the screen keeps just the
                    // player container.
                    ContentManger.singleton().fetchSinglePost(videoId, new JSONObject(), new ContentManger.PostDetailResponseListener() {
                        @Override
                        public void onRequestCompleted(MobieFitStatusCode mobieFitStatusCode, BlogPost blogPost, String errorMessage) {
                            if (mobieFitStatusCode.equals(MobieFitStatusCode.OK)) {
                                mVideoPost = blogPost;
                                Log.v("VideoListActivity", "blog data" + mVideoPost.toString());
                                settingUpDefaultData();
                            } else {
                                Log.v("VideoListActivity", "ERROR" + errorMessage + "CODE" + mobieFitStatusCode);
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With neither extra present, mVideoPost stays null and nothing beyond the player
                // container is set up.
                if (getIntent().hasExtra(BLOG_POST)) {
                    // The cast relies on the value written by showWithActivityOptions under the
                    // same key.
                    mVideoPost = (BlogPost) getIntent().getSerializableExtra(BLOG_POST);
                    settingUpDefaultData();
                }
            }

        } else {
            Toast.makeText(this, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }

    }

    @SuppressWarnings("deprecation")
    private void settingUpDefaultData() {

        Log.v("VideoListActivity", "video Id" + mVideoPost.mId);
        mShortCode = mVideoPost.mBannerVideoShortcode;
        if (mYouTubePlayer != null) {
            try {
                mYouTubePlayer.loadVideo(mShortCode);
            } catch (IllegalStateException e) {
                // Player was released; onResume loads the video again
                e.printStackTrace();
            }
        }
        mVideoRecyclerView = (RecyclerView) findViewById(R.id.video_recylcer_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(VideoListActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mVideoRecyclerView.setLayoutManager(layoutManager);
        // The adapter receives mVideoPostList itself, not a copy, which is why loadMore only needs
        // to append and notify.
        mVideoListAdapter = new VideoAdapter(VideoListActivity.this, mVideoPostList);
        // The page number the listener supplies is ignored; mCurrentPage counts pages instead, and
        // the two flags block overlapping requests and stop paging after a short page.
        EndlessRecyclerViewScrollListener scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                if (!mIsLoadingMore && mCanLoadMore) {
                    mCurrentPage += 1;
                    loadMore(mCurrentPage);
                }
            }
        };
        mVideoRecyclerView.addOnScrollListener(scrollListener);
        // The adapter is attached before the header is added, so the header's notifyItemInserted
        // reaches a RecyclerView that is already bound to it.
        mVideoRecyclerView.setAdapter(mVideoListAdapter);
        mVideoListAdapter.addHeader(getHeaderView());
        PageCounterUtils.incrementPageCountAPI(VideoListActivity.this, mVideoPost.mId);
    }

    /**
     * Does nothing until settingUpDefaultData has created the adapter. The request asks for the
     * given page of posts filtered to "video" in the current post's channel, excluding the current
     * post by id. If building the JSON throws, the request is still sent with the fields that were
     * added before the failure.
     */
    private void loadMore(int page) {
        if (mVideoListAdapter != null) {
            mIsLoadingMore = true;
            // A new spinner is made for each request and captured as final, so the callback
            // removes exactly the footer it added.
            final View view = getProgressBar();
            mVideoListAdapter.addFooter(view);
            JSONObject postList = new JSONObject();

            try {

                postList.put("page", page);
                JSONArray mChannels = new JSONArray();
                mChannels.put(mVideoPost.mChannelId);
                JSONArray filter = new JSONArray();
                filter.put("video");
                JSONArray exclude = new JSONArray();
                exclude.put(mVideoPost.mId);
                postList.put("exclude", exclude);
                postList.put("filter", filter);
                postList.put("channel_ids", mChannels);

            } catch (JSONException e) {
                e.printStackTrace();
            }

            ContentManger.singleton().fetchPostList(postList, new ContentManger.PostListResponseListener() {
                @Override
                public void onRequestCompleted(MobieFitStatusCode statusCode, List<BlogPost> posts, String errorMessage) {
                    // The footer is removed before the status is checked, so the spinner
                    // disappears on failure as well as on success.
                    mVideoListAdapter.removeFooter(view);
                    if (statusCode == MobieFitStatusCode.OK) {
                        mVideoPostList.addAll(posts);
                        // Worked example: a first page of 10 gives 10 % 10 == 0, so paging stays
                        // on; a next page of 7 gives 17, which turns it off. An empty page leaves
                        // the total unchanged, so a total of 20 keeps paging on.
                        mCanLoadMore = mVideoPostList.size() % 10 == 0;
                        mVideoListAdapter.mVideoList = mVideoPostList;
                        mVideoListAdapter.notifyDataSetChanged();
                        // mIsLoadingMore is cleared on both success and failure, so onLoadMore
                        // can request again.
                        mIsLoadingMore = false;
                    } else {
                        // Clearing the flag on failure lets the next scroll retry; mCurrentPage
                        // has already moved on, so the retry asks for the following page number.
                        mIsLoadingMore = false;
                        Toast.makeText(VideoListActivity.this, "Error " + errorMessage, Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Returns a new indeterminate spinner on each call, so addFooter's duplicate check never
     * rejects it. The CENTER_IN_PARENT rule (-1 is RelativeLayout.TRUE) takes effect because
     * footer holders wrap their views in a RelativeLayout.
     */
    public View getProgressBar() {
        ProgressBar progressBar = new ProgressBar(VideoListActivity.this);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressBar.setLayoutParams(lp);
        return progressBar;
    }

    /**
     * Inflates the description row from mVideoPost and wires its like, comment and share actions.
     * Like state is held in mHeaderCurrentLikeCount and mHeaderIsLike rather than in mVideoPost,
     * so only this header's listeners see the toggled values.
     */
    public View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.video_detail_description_header_layout, null);
        ((TextViewWithFont) view.findViewById(R.id.description)).setText(mVideoPost.mPostDescription);
        ((CardView) view.findViewById(R.id.channel_name_head)).setCardBackgroundColor(ContentUtils.getColorAccordingToChannelName(mVideoPost.mChannelName, this));
        ((TextViewWithFont) view.findViewById(R.id.author_name)).setText(mVideoPost.mChannelName);
        ((TextViewWithFont) view.findViewById(R.id.video_title)).setText(mVideoPost.mPostTitle);
        ((TextViewWithFont) view.findViewById(R.id.date)).setText(mVideoPost.mDate);
        final TextViewWithFont likeTextView = (TextViewWithFont) view.findViewById(R.id.like);
        final TextSwitcher tv_likecounter = (TextSwitcher) view.findViewById(R.id.tv_likecounter);
        tv_likecounter.setText(ContentUtils.getContentLikeStrings(mVideoPost.mLikeCount));
        // Seeds the header's like state from the post; later toggles change only these fields, not
        // mVideoPost.
        mHeaderCurrentLikeCount = mVideoPost.mLikeCount;
        mHeaderIsLike = mVideoPost.mIsUserLike;
        setFavoriteLeftDrawable(likeTextView, mVideoPost.mIsUserLike ? R.drawable.red_heart : R.drawable.black_heart);

        likeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Worked example: a liked post with 5 likes drops to 4 and shows the black heart,
                // then the flag flips to false; an unliked post with 5 goes to 6 with the red
                // heart.
                mHeaderCurrentLikeCount = mHeaderIsLike ? --mHeaderCurrentLikeCount : ++mHeaderCurrentLikeCount;
                String str = ContentUtils.getContentLikeStrings(mHeaderCurrentLikeCount);
                tv_likecounter.setText(str);
                // The drawable is chosen from the flag before it flips, so a post that was liked
                // switches to the black heart.
                setFavoriteLeftDrawable(likeTextView, mHeaderIsLike ? R.drawable.black_heart : R.drawable.red_heart);
                mHeaderIsLike = !mHeaderIsLike;

                // Offline, the toggle already shown is kept and only a toast is added; nothing is
                // sent.
                if (NetworkUtils.isConnectedToNetwork(getApplicationContext())) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("post_id", mVideoPost.mId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The request carries only post_id, the same for liking and unliking, so which
                    // way it goes is decided on the server side.
                    ContentManger.singleton().LikePost(jsonObject, new MobieFitRequest.ResponseHandler() {
                        @Override
                        public void requestCompleted(JSONObject responseDetails, MobieFitStatusCode statusCode, String errorMessage) {
                            if (statusCode != MobieFitStatusCode.OK) {
                                // Roll back the optimistic like toggle
                                mHeaderCurrentLikeCount = mHeaderIsLike ? --mHeaderCurrentLikeCount : ++mHeaderCurrentLikeCount;
                                String str = ContentUtils.getContentLikeStrings(mHeaderCurrentLikeCount);
                                tv_likecounter.setText(str);
                                setFavoriteLeftDrawable(likeTextView, mHeaderIsLike ? R.drawable.black_heart : R.drawable.red_heart);
                                mHeaderIsLike = !mHeaderIsLike;
                            }
                        }
                    });
                } else {

                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
                }
            }
        });

        // The counter carries the same toggle-then-request handler as the like label, so tapping
        // either one has the same effect.
        tv_likecounter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mHeaderCurrentLikeCount = mHeaderIsLike ? --mHeaderCurrentLikeCount : ++mHeaderCurrentLikeCount;
                String str = ContentUtils.getContentLikeStrings(mHeaderCurrentLikeCount);
                tv_likecounter.setText(str);
                setFavoriteLeftDrawable(likeTextView, mHeaderIsLike ? R.drawable.black_heart : R.drawable.red_heart);
                mHeaderIsLike = !mHeaderIsLike;

                if (NetworkUtils.isConnectedToNetwork(getApplicationContext())) {

                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("post_id", mVideoPost.mId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    ContentManger.singleton().LikePost(jsonObject, new MobieFitRequest.ResponseHandler() {
                        @Override
                        public void requestCompleted(JSONObject responseDetails, MobieFitStatusCode statusCode, String errorMessage) {
                            if (statusCode != MobieFitStatusCode.OK) {
                                mHeaderCurrentLikeCount = mHeaderIsLike ? --mHeaderCurrentLikeCount : ++mHeaderCurrentLikeCount;
                                String str = ContentUtils.getContentLikeStrings(mHeaderCurrentLikeCount);
                                tv_likecounter.setText(str);
                                setFavoriteLeftDrawable(likeTextView, mHeaderIsLike ? R.drawable.black_heart : R.drawable.red_heart);
                                mHeaderIsLike = !mHeaderIsLike;
                            }
                        }
                    });
                } else {

                    Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
                }
            }
        });
        ((TextViewWithFont) view.findViewById(R.id.views)).setText(mVideoPost.mPageViewsCount + " views");
        ((TextViewWithFont) view.findViewById(R.id.comment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The comment screen receives the post URL with the post id appended, plus the
                // title.
                FaceBookCommentActivity.show(VideoListActivity.this, mVideoPost.mPostURL + mVideoPost.mId, mVideoPost.mPostTitle);
            }
        });

        final ImageView authorImageView = (ImageView) view.findViewById(R.id.video_author_image);

        authorImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (mVideoPost.mBlogCategoryShortCode.equalsIgnoreCase("young_star_body")) {}
            }
        });
        // Picasso crops the channel logo to a circle, sized to fit the view, and shows the share
        // icon while loading and if loading fails.
        String channelLogo = mVideoPost.mChannelLogoURL;
        Picasso.with(this).load(channelLogo).fit().transform(new CircleImageTransformer())
                .placeholder(ContextCompat.getDrawable(VideoListActivity.this, R.drawable.ic_fb_share_image)).error(R.drawable.ic_fb_share_image).into(authorImageView);

        ((ImageView) view.findViewById(R.id.share_video)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the share action for analytics before opening the share dialog with the
                // post URL as its message.
                AppAnalyticsHelper.singleton().actionShareVideoArticle(mVideoPost.mPostURL);
                ShareFragment dialogFragment = new ShareFragment();
                Bundle b = new Bundle();
                b.putString("message", mVideoPost.mPostURL);
                dialogFragment.setArguments(b);
                dialogFragment.show(getSupportFragmentManager(), "shareDialog");
            }
        });
        return view;
    }

    /**
     * Sets the heart as the left compound drawable at its intrinsic size; the nulls clear any top,
     * right or bottom drawable.
     */
    public void setFavoriteLeftDrawable(TextViewWithFont textViewWithFont, int resId) {
        textViewWithFont.setCompoundDrawablesWithIntrinsicBounds(getApplicationContext().getResources().getDrawable(resId), null, null, null);
    }

    /**
     * YouTubePlayerFragment is a framework fragment, so it goes through getFragmentManager rather
     * than the support manager. The commit is asynchronous, and initialize reports back through
     * onInitializationSuccess or onInitializationFailure.
     */
    public void addYouTubeFragment() {

        mYoutubePlayerFragment = YouTubePlayerFragment.newInstance();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.youtube_player, mYoutubePlayerFragment);
        transaction.commit();
        mYoutubePlayerFragment.initialize(getResources().getString(R.string.youtube_api_key), VideoListActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mYouTubePlayer != null) {
            try {
                mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                    @Override
                    public void onFullscreen(boolean b) {
                        mFullScreen = b;
                        Log.d("VideoListActivity", "onresume set Fullscreen " + mFullScreen);
                    }
                });
                // Resumes at currentTime, the position captured in onStop or restored from saved
                // state.
                mYouTubePlayer.loadVideo(mShortCode, currentTime);
            } catch (IllegalStateException e) {
                // Player was released; initialize a new one
                mYoutubePlayerFragment.initialize(getResources().getString(R.string.youtube_api_key), VideoListActivity.this);
            }
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {

        // Only a player that was not restored (the flag is false) is kept and given a listener and
        // a video; a restored player is left as it is.
        if (!b) {
            mYouTubePlayer = youTubePlayer;
            this.mYouTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean b) {
                    mFullScreen = b;
                    Log.d("VideoListActivity", "set Fullscreen " + mFullScreen);
                }
            });
            // Null means the post has not arrived yet; settingUpDefaultData loads the video once
            // it does.
            if (mShortCode != null) {
                this.mYouTubePlayer.loadVideo(mShortCode);
            }
        }

    }

    @Override
    public void onBackPressed() {
        Log.d("VideoListActivity", "Fullscreen " + mFullScreen);
        // While in full screen, back only leaves full screen and returns to portrait; it closes
        // the screen only when the player is not full screen.
        if (mFullScreen && mYouTubePlayer != null) {
            mYouTubePlayer.setFullscreen(false);
            mFullScreen = false;
            setPortraitMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
        // Request code 100 ties the error dialog to onActivityResult, which retries initialization
        // when that code returns.
        if (youTubeInitializationResult.isUserRecoverableError()) {
            youTubeInitializationResult.getErrorDialog(this, 100).show();
        } else {
            Toast.makeText(this, getString(R.string.internet_error), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            // Retries player initialization after the user has dealt with the recoverable error
            // from onInitializationFailure.
            mYoutubePlayerFragment.initialize(getResources().getString(R.string.youtube_api_key), this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Any exception, such as one from a null or already released player, is caught here, so
        // saving state goes ahead and currentTime keeps its earlier value.
        try {

            outState.putInt("current_play_time", mYouTubePlayer.getCurrentTimeMillis());
            currentTime = mYouTubePlayer.getCurrentTimeMillis();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // getInt returns 0 when the key is absent, which restarts playback from the beginning.
        currentTime = savedInstanceState.getInt("current_play_time");

    }

    @Override
    protected void onStop() {
        // The position is read before release, because a released player throws
        // IllegalStateException on later calls; onResume and settingUpDefaultData catch that case.
        if (mYouTubePlayer != null) {
            currentTime = mYouTubePlayer.getCurrentTimeMillis();
            mYouTubePlayer.release();
        }
        super.onStop();
    }

    /**
     * Clears the forced non-full-screen window flag and sets the full-screen flag, then lets the
     * player container fill the parent.
     */
    public void setFullScreenMode() {
        Log.d("VideoListActivity", "Orientation SCREEN_ORIENTATION_LANDSCAPE");
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.youtube_player).setLayoutParams(getFullScreenParams());
        if (mYouTubePlayer != null && !mYouTubePlayer.isPlaying()) {
            mYouTubePlayer.setFullscreen(true);
        }
        mFullScreen = true;
    }

    public void setPortraitMode() {
        Log.d("VideoListActivity", "Orientation SCREEN_ORIENTATION_PORTRAIT");
        // Portrait is forced at once so the window turns back from landscape, and the Runnable
        // below lifts the lock after 3000 ms so rotation works again.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        findViewById(R.id.youtube_player).setLayoutParams(getPortraitModeParam());
        if (mYouTubePlayer != null && mYouTubePlayer.isPlaying()) {
            mYouTubePlayer.setFullscreen(false);
        }
        // Release the forced portrait orientation after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed call is skipped if the activity is finishing or destroyed by the
                // time it runs.
                if (!isFinishing() && !isDestroyed()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                }
            }
        }, 3000);
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Log.d("VideoListActivity", "Config 2");
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setFullScreenMode();
        } else {
            setPortraitMode();
        }
    }

    private RelativeLayout.LayoutParams getFullScreenParams() {
        return new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    }

    private RelativeLayout.LayoutParams getPortraitModeParam() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Replaces the WRAP_CONTENT height with a fixed height computed from 200 by
        // Utilities.dp2px.
        params.height = (int) Utilities.dp2px(getResources(), 200);
        return params;
    }

    /**
     * Header like state, written in getHeaderView and flipped by its click listeners and by the
     * rollbacks when a request fails.
     */
    private int mHeaderCurrentLikeCount;
    private boolean mHeaderIsLike;

    /**
     * Pauses the current player before opening another instance of this screen for the tapped
     * post, with the row's thumbnail as the shared element.
     */
    private void showVideo(ImageView transitionImage, BlogPost blogPost) {

        AppAnalyticsHelper.singleton().actionWatchVideo(blogPost.mChannelName);
        ActivityOptionsCompat options = ActivityOptionsCompat.
                makeSceneTransitionAnimation(VideoListActivity.this, new Pair<>((View) transitionImage, "transitionImage"));
        if (mYouTubePlayer != null) {
            mYouTubePlayer.pause();
        }
        VideoListActivity.showWithActivityOptions(VideoListActivity.this, options, blogPost);
    }

    /**
     * Lays out rows as all headers, then videos, then footers. Worked example: with 1 header, 10
     * videos and 1 spinner footer, position 0 is the header, positions 1 to 10 map to video
     * indices 0 to 9, and position 11 maps to footer index 11 - 10 - 1 = 0.
     */
    public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public Context mContext;
        List<BlogPost> mVideoList = new ArrayList<>();
        List<View> headers = new ArrayList<>();
        List<View> footers = new ArrayList<>();

        public VideoAdapter(Context context, List<BlogPost> blogPostList) {
            mContext = context;
            mVideoList = blogPostList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 333 marks a video row, 111 a header and anything else a footer (222 from
            // getItemViewType). Header and footer holders get empty containers, and the actual
            // view is inserted on bind.
            if (viewType == 333) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_item, parent, false);
                return new VideoViewHolder(view);
            } else if (viewType == 111) {
                FrameLayout frameLayout = new FrameLayout(parent.getContext());
                frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HeaderViewHolder(frameLayout);
            } else {
                RelativeLayout relativeLayout = new RelativeLayout(parent.getContext());
                relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new FooterViewHolder(relativeLayout);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (position < headers.size()) {
                View itemView = headers.get(position);
                prepareHeader((HeaderViewHolder) holder, itemView);
            } else if (position >= headers.size() + mVideoList.size()) {
                // Subtracts the video and header counts to get the index within footers.
                View itemView = footers.get(position - mVideoList.size() - headers.size());
                prepareFooter((FooterViewHolder) holder, itemView);
            } else {
                prepareVideoListItem((VideoViewHolder) holder, position - headers.size());
            }
        }

        /**
         * Flips the holder's like state and counter in the UI first. On success the model's
         * mIsUserLike and mLikeCount are flipped to match, so rebinding the row shows the new
         * state; on failure the holder is flipped back. finalPosition is the video index captured
         * at bind time.
         */
        private void likeClickEvent(final VideoViewHolder vh, final int finalPosition) {

            vh.currnetLikeCount = vh.currentIsLike ? --vh.currnetLikeCount : ++vh.currnetLikeCount;
            vh.currnetLikeCount = vh.currnetLikeCount;
            String str = ContentUtils.getContentLikeStrings(vh.currnetLikeCount);
            vh.tv_likecounter.setText(str);
            setFavoriteLeftDrawable(vh.mLikeTextView, vh.currentIsLike ? R.drawable.black_heart : R.drawable.red_heart);
            vh.currentIsLike = !vh.currentIsLike;

            if (NetworkUtils.isConnectedToNetwork(getApplicationContext())) {

                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("post_id", mVideoList.get(finalPosition).mId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ContentManger.singleton().LikePost(jsonObject, new MobieFitRequest.ResponseHandler() {
                    @Override
                    public void requestCompleted(JSONObject responseDetails, MobieFitStatusCode statusCode, String errorMessage) {
                        if (statusCode == MobieFitStatusCode.OK) {
                            mVideoList.get(finalPosition).mIsUserLike = !mVideoList.get(finalPosition).mIsUserLike;
                            if ( mVideoList.get(finalPosition).mIsUserLike)
                                mVideoList.get(finalPosition).mLikeCount = mVideoList.get(finalPosition).mLikeCount+1;
                            else
                                mVideoList.get(finalPosition).mLikeCount =  mVideoList.get(finalPosition).mLikeCount-1;
                        } else {
                            vh.currnetLikeCount = vh.currentIsLike ? --vh.currnetLikeCount : ++vh.currnetLikeCount;
                            String str = ContentUtils.getContentLikeStrings(vh.currnetLikeCount);
                            // setCurrentText updates the TextSwitcher without its switch
                            // animation, unlike the setText used for the optimistic change.
                            vh.tv_likecounter.setCurrentText(str);
                            setFavoriteLeftDrawable(vh.mLikeTextView, vh.currentIsLike ? R.drawable.black_heart : R.drawable.red_heart);
                            vh.currentIsLike = !vh.currentIsLike;
                        }
                    }
                });
            } else {

                // Offline, the optimistic toggle stays on screen and the model is not changed.
                Toast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.internet_error), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public int getItemCount() {
            return headers.size() + mVideoList.size() + footers.size();
        }

        private void prepareHeader(HeaderViewHolder holder, View header) {
            // Any previous child is removed first, because recycled holders may still hold an
            // earlier view.
            holder.base.removeAllViews();
            holder.base.addView(header);
        }

        private void prepareFooter(FooterViewHolder holder, View footer) {
            holder.base.removeAllViews();
            holder.base.addView(footer);
        }

        /**
         * Binds one video row; position is an index into mVideoList, already shifted past the
         * headers by onBindViewHolder.
         */
        private void prepareVideoListItem(final VideoViewHolder vh, final int position) {
            ImageUtil.setYouTubeThumbnail(mContext, mVideoList.get(position).mBannerVideoShortcode, vh.mThumbnailView, R.drawable.topic_banner_placeholder);
            final ImageView thumbnailView = vh.mThumbnailView;
            vh.base.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showVideo(thumbnailView, mVideoList.get(position));
                }
            });

            vh.mViewsTextView.setVisibility(View.GONE);
            vh.mVideoTitle.setText(mVideoList.get(position).mPostTitle);
            vh.mVideoSubTitle.setText("by " + mVideoList.get(position).mChannelName);
            // The holder's like state is reset from the model on every bind, so a recycled holder
            // does not carry over the state of its previous row.
            vh.currentIsLike = mVideoList.get(position).mIsUserLike;
            vh.currnetLikeCount = mVideoList.get(position).mLikeCount;
            setFavoriteLeftDrawable(vh.mLikeTextView, mVideoList.get(position).mIsUserLike ? R.drawable.red_heart : R.drawable.black_heart);
            String str = ContentUtils.getContentLikeStrings(mVideoList.get(position).mLikeCount);
            vh.tv_likecounter.setCurrentText(str);
            vh.mLikeTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    likeClickEvent(vh, position);
                }
            });
            vh.tv_likecounter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    likeClickEvent(vh, position);
                }
            });
            vh.mViewsTextView.setText(mVideoList.get(position).mPageViewsCount + " views");
            vh.mCommentTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FaceBookCommentActivity.show(VideoListActivity.this, mVideoList.get(position).mPostURL + mVideoList.get(position).mId, mVideoList.get(position).mPostTitle);
                }
            });

            vh.mShareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkUtils.isConnectedToNetwork(mContext)) {
                        final FragmentManager fragmentManager;
                        // The cast relies on mContext being the activity passed in
                        // settingUpDefaultData.
                        fragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
                        ShareFragment dialogFragment = new ShareFragment();
                        Bundle b = new Bundle();
                        b.putString("message", mVideoList.get(position).mPostURL);
                        dialogFragment.setArguments(b);
                        dialogFragment.show(fragmentManager, "shareDialog");
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.internet_error), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

        @Override
        public int getItemViewType(int position) {
            // Must agree with the position ranges in onBindViewHolder, which casts the holder
            // according to the same bounds.
            if (position < headers.size()) {
                return 111;
            }
            if (position >= headers.size() + mVideoList.size()) {
                return 222;
            }
            return 333;
        }

        /**
         * Adding a header that is already present does nothing; a new one goes at the end of the
         * header block.
         */
        public void addHeader(View header) {
            if (!headers.contains(header)) {
                headers.add(header);
                notifyItemInserted(headers.size() - 1);
            }
        }

        public void addFooter(View footer) {
            if (!footers.contains(footer)) {
                footers.add(footer);
                // The notified position is the last slot in the list, after all headers, videos
                // and earlier footers.
                notifyItemInserted(headers.size() + mVideoList.size() + footers.size() - 1);
            }
        }

        /**
         * The position is computed from the footer's index before it is removed. The view is also
         * detached from its holder's container so the same view could be added again later.
         */
        public void removeFooter(View footer) {

            if (footers.contains(footer)) {
                notifyItemRemoved(headers.size() + mVideoList.size() + footers.indexOf(footer));
                footers.remove(footer);
                if (footer.getParent() != null) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
            }
        }

        /**
         * Besides the row's views, it holds currentIsLike and currnetLikeCount, the per-row like
         * state that likeClickEvent toggles and reverts.
         */
        public class VideoViewHolder extends RecyclerView.ViewHolder {

            public View base;
            public ImageView mThumbnailView;
            public final TextViewWithFont mVideoTitle;
            public final TextViewWithFont mVideoSubTitle;
            public TextViewWithFont mLikeTextView;
            public TextSwitcher tv_likecounter;
            public TextViewWithFont mViewsTextView;
            public TextViewWithFont mCommentTextView;
            public ImageView mShareImageView;
            public boolean currentIsLike;
            public int currnetLikeCount;

            public VideoViewHolder(View itemView) {
                super(itemView);
                base = itemView;
                mThumbnailView = (ImageView) itemView.findViewById(R.id.video_thumbnail);
                mVideoTitle = (TextViewWithFont) itemView.findViewById(R.id.video_title);
                mVideoSubTitle = (TextViewWithFont) itemView.findViewById(R.id.video_sub_title);
                mLikeTextView = (TextViewWithFont) itemView.findViewById(R.id.like);
                tv_likecounter=(TextSwitcher)itemView.findViewById(R.id.tv_likecounter);
                mViewsTextView = (TextViewWithFont) itemView.findViewById(R.id.views);
                mCommentTextView = (TextViewWithFont) itemView.findViewById(R.id.comment);
                mShareImageView = (ImageView) itemView.findViewById(R.id.share_video);
            }
        }

        /**
         * Wraps the FrameLayout created for header rows; prepareHeader swaps the header view into
         * it.
         */
        public class HeaderViewHolder extends RecyclerView.ViewHolder {

            FrameLayout base;

            public HeaderViewHolder(View itemView) {
                super(itemView);
                base = (FrameLayout) itemView;
            }
        }

        /**
         * Wraps the RelativeLayout created for footer rows, which is what lets the spinner's
         * CENTER_IN_PARENT rule apply.
         */
        public class FooterViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout base;

            public FooterViewHolder(View itemView) {
                super(itemView);
                base = (RelativeLayout) itemView;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player again on destroy if a reference to it is still held.
        if (mYouTubePlayer != null)
        {
            mYouTubePlayer.release();
        }
        super.onDestroy();
    }
}
