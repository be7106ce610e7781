/*
 * Lets the user pick one sort order and any number of content types, then returns that choice to
 * the calling activity as a JSON string. onCreate must build the views and adapter in initViews
 * before fetchChallengeForType runs, because the fetch adds the loading footer and the optional
 * header to that adapter and enables the Reset button. The selections live in static Constants
 * fields (filtersSelected, strSelectedSort, IS_RESET), not in the activity, so they outlast this
 * screen, and getHeaderView restores them each time it opens. Apply returns sort, filter and
 * followedUnfollowed; Back returns only followedUnfollowed.
 */
package com.prirevio.prototyze.content;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Channels are fetched once per creation and shown in a vertical RecyclerView. The header views
 * and their click handlers exist only when showHeader is true.
 */
public class ContentFilterActivity extends MobieFitSdkBaseActivity {
    private ImageView mBackButton;
    /**
     * Holds the fetched channels; initViews replaces this initial list with a new empty one before
     * any fetch appends to it.
     */
    List<Channel> m_Channel_List = new ArrayList<Channel>();
    ContentFilterAdapter adapter;
    RecyclerView recyclerView;
    RelativeLayout mFilterLayout;
    TextViewWithFont tvReset;
    TextViewWithFont vRecentText, vBlogText, vLikedText, vVideoText, vSlideText, txtTitle;
    ImageButton vTreandButton, vRecentButton, vLikedButton, vBlogButton, vVideoButton, vSlidesButton;
    /**
     * Read from the "showHeader" extra and true when the extra is absent. The header widget fields
     * stay null when it is false, which is why the reset handler checks it before touching them.
     */
    boolean showHeader;
    LinearLayoutManager linearLayoutManager;
    Boolean mSlideselect;

    /**
     * Sort flags (trend, liked, recent) are cleared together whenever one of them turns on, so at
     * most one is on after a click. Type flags (video, blog, slides) toggle independently.
     */
    private boolean mIsTrendFilter, mIsLikedFilter, mIsRecentFilter, mIsVideoFilter, mIsBlogFilter, mIsSlidesFilter;
    /**
     * strStatusSelect tells resetShowStatus which sort button to process, and strClickedStat tells
     * resetShowType which type button to process. Each must be set before calling the matching
     * method, because those methods compare it with equals.
     */
    String strStatusSelect, strClickedStat;
    ProgressDialog mProgressBar;

    /**
     * Sends no "showHeader" extra, so the screen opens with its header shown.
     */
    public static void show(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ContentFilterActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showWithHeader(Activity activity, int requestCode, boolean showHeader) {
        Intent intent = new Intent(activity, ContentFilterActivity.class);
        intent.putExtra("showHeader", showHeader);
        activity.startActivityForResult(intent, requestCode);
    }

    String TAG = ContentFilterActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_filter);
        Constants.IS_RESET = false;
        setTitle(getResources().getString(R.string.content_filter_title));
        initActionBar();
        initBackBtnClick();
        initViews();
        showHeader = getIntent().getBooleanExtra("showHeader", true);
        fetchChallengeForType();
    }

    /**
     * On API 21 and later, lets the window draw the status bar background and colours it
     * colorPrimaryDark; older versions keep the default bar.
     */
    private void initActionBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

    }

    private void initBackBtnClick() {
        mBackButton = findViewById(R.id.backBtn);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a new indeterminate spinner centred in a RelativeLayout parent; the fetch uses it as
     * the adapter footer while the request runs.
     */
    public View getProgressBar() {
        ProgressBar progressBar = new ProgressBar(this);
        progressBar.setIndeterminate(true);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        progressBar.setLayoutParams(params);
        return progressBar;
    }


    /**
     * Sends {"type":"other_body"} to ContentManger and fills the list from the callback. Only
     * status OK with the exact, case-sensitive message "Success" appends the channels, removes the
     * spinner and enables Reset. A non-OK status shows the message as a toast and leaves the
     * spinner in place; OK with any other message changes nothing.
     */
    private void fetchChallengeForType() {
        final View progressBar = getProgressBar();
        adapter.addFooter(progressBar);
        // The header goes in before any channels arrive, so it sits above the list from the start.
        if (showHeader)
            adapter.addHeader(getHeaderView());
        final JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("type", "other_body");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ContentManger.singleton().fetchChannelList(jsonBody,
                new ContentManger.ChannelListResponseListener() {
                    @Override
                    public void onRequestCompleted(MobieFitStatusCode statusCode, List<Channel> channel, String message) {
                        if (statusCode == MobieFitStatusCode.OK) {
                            if (message.equals("Success")) {
                                Log.d(TAG, "channel  list1:" + jsonBody.toString());
                                // Appends to the list, so a second successful callback would add
                                // the same channels again after the first batch.
                                m_Channel_List.addAll(channel);
                                adapter.addChannel(m_Channel_List);
                                adapter.notifyDataSetChanged();
                                adapter.removeFooter(progressBar);
                                tvReset.setClickable(true);
                                tvReset.setEnabled(true);
                                Log.d(TAG, "channel  list:" + m_Channel_List.toString());

                            }
                        } else {

                            Toast.makeText(ContentFilterActivity.this, message, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
    }

    /**
     * Apply button; its handler is set in initViews.
     */
    TextViewWithFont mApplyButton;

    /**
     * Creates the adapter with a new ContentFilters object from getHeader and wires the Apply and
     * Reset buttons; the fetch callback and header code rely on the fields set here.
     */
    private void initViews() {
        mProgressBar = new ProgressDialog(this);
        m_Channel_List = new ArrayList<Channel>();
        recyclerView =  findViewById(R.id.my_recycler_view);
        tvReset =  findViewById(R.id.tvReset);
        // Reset stays disabled until the channel list loads successfully.
        tvReset.setClickable(false);
        tvReset.setEnabled(false);
        mApplyButton =  findViewById(R.id.btnApplyContent);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ContentFilterAdapter(this, getHeader());
        recyclerView.setAdapter(adapter);
        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is set before finish so the caller receives it with RESULT_OK.
                setResult();
                finish();
            }
        });
        // Clears every selection in one step: the static filter list, the sort string and all six
        // flags. The button images are switched to their off state only when the header exists.
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.notifyDataSetChanged();
                Constants.IS_RESET = true;
                // The six header buttons and their text views are assigned only in getHeaderView,
                // which runs only when showHeader is true.
                if (showHeader) {
                    vVideoButton.setImageResource(R.drawable.content_filter_video_off);
                    vVideoText.setTextColor(Color.parseColor("#80000000"));
                    vSlideText.setTextColor((Color.parseColor("#80000000")));
                    vSlidesButton.setImageResource(R.drawable.content_filter_slides_off);
                    vBlogButton.setImageResource(R.drawable.content_filter_blog_off);
                    vBlogText.setTextColor(Color.parseColor("#80000000"));
                    vLikedButton.setImageResource(R.drawable.content_filter_liked_off);
                    vLikedText.setTextColor(Color.parseColor("#80000000"));
                    vRecentText.setTextColor(Color.parseColor("#80000000"));
                    txtTitle.setTextColor(Color.parseColor("#80000000"));
                    vRecentButton.setImageResource(R.drawable.content_filter_recent_off);
                    vTreandButton.setImageResource(R.drawable.content_filter_trend_off);
                }
                mIsTrendFilter = false;
                mIsRecentFilter = false;
                mIsLikedFilter = false;
                mIsSlidesFilter = false;
                mIsVideoFilter = false;
                mIsBlogFilter = false;
                // The list is shared through Constants, so clearing it also affects what the next
                // opening of this screen restores.
                Constants.filtersSelected.clear();
                Constants.strSelectedSort = "";
            }
        });
    }

    /**
     * Packs the current selection into JSON. Example: with Liked on and Video then Blog picked,
     * this gives
     * {"sort":"likes","filter":["video","blog"],"followedUnfollowed":<IS_FOLLOWCLICKED>}, with
     * filters in list order. After Reset it gives "sort":"" and "filter":[].
     */
    private void setResult() {
        JSONObject obj = new JSONObject();
        try {
            JSONArray filters = new JSONArray();
            // The loop alone already handles an empty list; either way "filter" is written as an
            // empty array.
            if (Constants.filtersSelected.size() > 0) {
                for (int i = 0; i < Constants.filtersSelected.size(); i++) {
                    filters.put(Constants.filtersSelected.get(i));
                }
            }
            obj.put("sort", Constants.strSelectedSort);
            obj.put("filter", filters);
            obj.put("followedUnfollowed", Constants.IS_FOLLOWCLICKED);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        // The caller reads the whole selection from the single "filter" extra as a string.
        intent.putExtra("filter", obj.toString());
        setResult(RESULT_OK, intent);
    }


    /**
     * The Back path reports only followedUnfollowed, so a caller reading "sort" or "filter" from
     * this result finds neither key.
     */
    private void setFollowedUnfollowedResult() {
        try {
            Intent intent = new Intent();
            JSONObject obj = new JSONObject();
            obj.put("followedUnfollowed", Constants.IS_FOLLOWCLICKED);
            intent.putExtra("filter", obj.toString());
            setResult(RESULT_OK, intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes a new ContentFilters object each time it is called; initViews passes it to the adapter
     * constructor.
     */
    public ContentFilters getHeader() {
        return new ContentFilters();
    }

    @Override
    public void onBackPressed() {
        setFollowedUnfollowedResult();
        super.onBackPressed();
    }


    /**
     * Inflates the header and stores its widgets in the activity's fields. It then restores the
     * saved state from Constants: each type key found in filtersSelected turns its button on
     * through resetShowType, and strSelectedSort, matched case-insensitively, turns one sort
     * button on through resetShowStatus. Any other sort value, including "", leaves the sort
     * buttons as inflated. Last, it attaches the click handlers.
     */
    public View getHeaderView() {
        // Inflated with a null parent because the adapter attaches the view later; the annotation
        // silences the lint warning about the null root.
        @SuppressLint("InflateParams") final View view = getLayoutInflater().inflate(R.layout.content_filter_header, null);
        txtTitle = view.findViewById(R.id.state_filter_text1);
        vTreandButton = view.findViewById(R.id.trend_filter);
        vLikedButton = view.findViewById(R.id.liked_filter);
        vLikedText = view.findViewById(R.id.liked_filter_text);
        vRecentButton = view.findViewById(R.id.recent_filter);
        vRecentText = view.findViewById(R.id.recent_filter_text);
        vBlogButton = view.findViewById(R.id.blog_filter);
        vVideoButton = view.findViewById(R.id.video_filter);
        vSlidesButton = view.findViewById(R.id.slides_filter);
        vBlogText = view.findViewById(R.id.blog_filter_text);
        vVideoText = view.findViewById(R.id.video_filter_text);
        vSlideText = view.findViewById(R.id.slides_filter_text);
        mFilterLayout = view.findViewById(R.id.filterLay);
        // strClickedStat is set before each resetShowType call so it processes this type;
        // resetShowType's contains check stops the key from being added a second time.
        if (Constants.filtersSelected.contains("slideshow")) {
            mIsSlidesFilter = true;
            vSlidesButton.setImageResource(R.drawable.content_filter_slides_on);
            vSlideText.setTextColor(getResources().getColor(R.color.content_filter_selected));
            strClickedStat = "slideClicked";
            resetShowType();
        }
        if (Constants.filtersSelected.contains("video")) {
            mIsVideoFilter = true;
            strClickedStat = "videoClicked";
            vVideoText.setTextColor(getResources().getColor(R.color.content_filter_selected));
            vVideoButton.setImageResource(R.drawable.content_filter_video_on);
            resetShowType();
        }
        if (Constants.filtersSelected.contains("blog")) {
            mIsBlogFilter = true;
            vBlogText.setTextColor(getResources().getColor(R.color.content_filter_selected));
            vBlogButton.setImageResource(R.drawable.content_filter_blog_on);
            strClickedStat = "blogClicked";
            resetShowType();
        }
        // The three sort keys "likes", "recent" and "page_view_count" are the same values
        // resetShowStatus writes, so a saved sort maps back to its button.
        if (Constants.strSelectedSort.equalsIgnoreCase("likes")) {
            mIsRecentFilter = false;
            mIsLikedFilter = true;
            mIsTrendFilter = false;
            strStatusSelect = "likeStat";
            resetShowStatus();
        } else if (Constants.strSelectedSort.equalsIgnoreCase("recent")) {
            mIsRecentFilter = true;
            mIsLikedFilter = false;
            mIsTrendFilter = false;
            strStatusSelect = "recentStat";
            resetShowStatus();
        } else if (Constants.strSelectedSort.equalsIgnoreCase("page_view_count")) {
            mIsRecentFilter = false;
            mIsLikedFilter = false;
            mIsTrendFilter = true;
            strStatusSelect = "trendStat";
            resetShowStatus();
        }
        // Tapping Trend while it is on turns it off and clears the sort to "". Example: with Liked
        // on, tapping Trend sets trend to true and liked to false, and resetShowStatus sets the
        // sort to "page_view_count" and switches the Liked and Recent images off.
        vTreandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strStatusSelect = "trendStat";
                mIsTrendFilter = !mIsTrendFilter;
                if (mIsTrendFilter) {
                    mIsRecentFilter = false;
                    mIsLikedFilter = false;
                }
                resetShowStatus();
            }
        });
        // Same toggle-and-exclude pattern as Trend, using the "likeStat" branch.
        vLikedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strStatusSelect = "likeStat";
                mIsLikedFilter = !mIsLikedFilter;
                if (mIsLikedFilter) {
                    mIsRecentFilter = false;
                    mIsTrendFilter = false;
                }
                resetShowStatus();
            }
        });
        // Same pattern for Recent, using the "recentStat" branch.
        vRecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strStatusSelect = "recentStat";
                mIsRecentFilter = !mIsRecentFilter;

                if (mIsRecentFilter) {
                    mIsLikedFilter = false;
                    mIsTrendFilter = false;
                }
                resetShowStatus();
            }
        });
        // Type toggles do not clear each other, so video, blog and slides can all be on together.
        vBlogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strClickedStat = "blogClicked";
                mIsBlogFilter = !mIsBlogFilter;
                boolean on = mIsBlogFilter;

                resetShowType();
            }
        });
        vVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strClickedStat = "videoClicked";
                mIsVideoFilter = !mIsVideoFilter;
                boolean on = mIsVideoFilter;

                resetShowType();
            }
        });
        // Besides the usual toggle, records the new slides state in mSlideselect.
        vSlidesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strClickedStat = "slideClicked";
                mIsSlidesFilter = !mIsSlidesFilter;
                if (mIsSlidesFilter) {
                    mSlideselect = true;
                } else {
                    mSlideselect = false;
                }
                resetShowType();
            }
        });
        return view;
    }

    /**
     * Only the branch named by strClickedStat runs. When its flag is on, that branch adds its key
     * ("slideshow", "video" or "blog") if missing and shows the on image and selected colour. When
     * the flag is off, it removes the key and shows the off image and grey text.
     */
    private void resetShowType() {
        if (strClickedStat.equals("slideClicked")) {
            if (mIsSlidesFilter) {
                if (!Constants.filtersSelected.contains("slideshow")) {
                    Constants.filtersSelected.add("slideshow");
                }

                vSlidesButton.setImageResource(R.drawable.content_filter_slides_on);
                vSlideText.setTextColor(getResources().getColor(R.color.content_filter_selected));
            } else if (!mIsSlidesFilter) {
                // Removes the key while it is present; because the adds in this class check
                // contains first, the list holds at most one copy from this screen.
                for (int i = 0; i < Constants.filtersSelected.size(); i++) {
                    if (Constants.filtersSelected.contains("slideshow")) {
                        Constants.filtersSelected.remove("slideshow");
                    }
                }

                vSlideText.setTextColor(Color.parseColor("#868686"));
                vSlidesButton.setImageResource(R.drawable.content_filter_slides_off);
            }
        }
        if (strClickedStat.equals("videoClicked")) {
            if (mIsVideoFilter) {
                if (!Constants.filtersSelected.contains("video")) {
                    Constants.filtersSelected.add("video");
                }
                vVideoText.setTextColor(getResources().getColor(R.color.content_filter_selected));
                vVideoButton.setImageResource(R.drawable.content_filter_video_on);
            } else if (!mIsVideoFilter) {


                for (int i = 0; i < Constants.filtersSelected.size(); i++) {
                    if (Constants.filtersSelected.contains("video")) {
                        Constants.filtersSelected.remove("video");
                    }
                }
                vVideoButton.setImageResource(R.drawable.content_filter_video_off);
                vVideoText.setTextColor(Color.parseColor("#868686"));

            }
        }
        if (strClickedStat.equals("blogClicked")) {
            if (mIsBlogFilter) {
                if (!Constants.filtersSelected.contains("blog")) {
                    Constants.filtersSelected.add("blog");
                }
                vBlogText.setTextColor(getResources().getColor(R.color.content_filter_selected));
                vBlogButton.setImageResource(R.drawable.content_filter_blog_on);
            } else if (!mIsBlogFilter) {
                for (int i = 0; i < Constants.filtersSelected.size(); i++) {
                    if (Constants.filtersSelected.contains("blog")) {
                        Constants.filtersSelected.remove("blog");
                    }
                }
                vBlogButton.setImageResource(R.drawable.content_filter_blog_off);
                vBlogText.setTextColor(Color.parseColor("#868686"));
            }
        }
    }

    /**
     * Only the branch named by strStatusSelect runs. Turning a sort on writes its key to
     * strSelectedSort and switches the other two buttons to off. Turning it off sets
     * strSelectedSort to "", so Apply then sends an empty sort.
     */
    private void resetShowStatus() {
        if (strStatusSelect.equals("likeStat")) {
            if (mIsLikedFilter) {
                Constants.strSelectedSort = "likes";
                vLikedButton.setImageResource(R.drawable.content_filter_liked_on);
                vRecentButton.setImageResource(R.drawable.content_filter_recent_off);
                vTreandButton.setImageResource(R.drawable.content_filter_trend_off);
                vLikedText.setTextColor(getResources().getColor(R.color.content_filter_selected));
                vRecentText.setTextColor(Color.parseColor("#868686"));
                txtTitle.setTextColor(Color.parseColor("#868686"));
            } else if (!mIsLikedFilter) {
                vLikedButton.setImageResource(R.drawable.content_filter_liked_off);
                vLikedText.setTextColor(Color.parseColor("#868686"));
                Constants.strSelectedSort = "";
            }
        }
        if (strStatusSelect.equals("recentStat")) {
            if (mIsRecentFilter) {
                Constants.strSelectedSort = "recent";
                vRecentButton.setImageResource(R.drawable.content_filter_recent_on);
                vLikedButton.setImageResource(R.drawable.content_filter_liked_off);
                vTreandButton.setImageResource(R.drawable.content_filter_trend_off);
                vRecentText.setTextColor(getResources().getColor(R.color.content_filter_selected));
                txtTitle.setTextColor(Color.parseColor("#868686"));
                vLikedText.setTextColor(Color.parseColor("#868686"));
            } else if (!mIsRecentFilter) {
                vRecentButton.setImageResource(R.drawable.content_filter_recent_off);
                Constants.strSelectedSort = "";
                vRecentText.setTextColor(Color.parseColor("#868686"));
            }
        }
        if (strStatusSelect.equals("trendStat")) {
            if (mIsTrendFilter) {
                // txtTitle acts as the Trend button's label, so it is coloured together with the
                // Trend image.
                txtTitle.setTextColor(getResources().getColor(R.color.content_filter_selected));
                vTreandButton.setImageResource(R.drawable.content_filter_trend_on);
                vLikedButton.setImageResource(R.drawable.content_filter_liked_off);
                vRecentButton.setImageResource(R.drawable.content_filter_recent_off);
                vRecentText.setTextColor(Color.parseColor("#868686"));
                vLikedText.setTextColor(Color.parseColor("#868686"));
                Constants.strSelectedSort = "page_view_count";
            } else if (!mIsTrendFilter) {
                txtTitle.setTextColor(Color.parseColor("#868686"));
                vTreandButton.setImageResource(R.drawable.content_filter_trend_off);
                Constants.strSelectedSort = "";
            }
        }
    }
}
