/*
 * Loads posts page by page through ContentManger and shows them in a vertical RecyclerView. For
 * the "other_run" and "young_star_body" types it also shows a horizontal strip of followed
 * channels. Fragment arguments fix the type, channel id, sort and subscribe flag. onViewCreated
 * requests page 1 and posts message 20, which makes the handler fetch the strip. Each page
 * response either replaces mPostList or appends to it, and the nested ContentListAdapter holds
 * that same list by reference. Scrolling near the end calls loadData, which adds a spinner footer
 * and requests the next page, while the adapter draws posts, an optional carousel header and
 * trailing footers.
 */
package com.prirevio.prototyze.content;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextSwitcher;
import android.widget.Toast;

import com.android.mobiefit.sdk.manager.ContentManger;
import com.android.mobiefit.sdk.model.BlogPost;
import com.android.mobiefit.sdk.model.Channel;
import com.android.mobiefit.sdk.network.MobieFitRequest;
import com.android.mobiefit.sdk.network.MobieFitStatusCode;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.utils.Utilities;
import com.prirevio.prototyze.PageIndicator.CirclePageIndicator;
import com.prirevio.prototyze.PageIndicator.PageIndicator;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.content.utillities.ContentClickedListener;
import com.prirevio.prototyze.content.utillities.ContentUtils;
import com.prirevio.prototyze.content.utillities.FontHelper;
import com.prirevio.prototyze.content.utillities.ImageUtil;
import com.prirevio.prototyze.ui.utils.FontCache;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the paging state (mCurrentPageNo, mCanLoadMore, mIsLoadingMore), the query terms (type,
 * channel id, sort, search, filter, toggled topic ids) and the loaded list. The request callbacks
 * read and write all of them. A fresh load must null mPostList and set the page back to 1
 * together; refreshPage and the topic clicks do this, so the response replaces the list instead of
 * appending to it.
 */
public class ContentListFragment extends Fragment {
	private static final String TAG = "ContentListFragment";
	/**
	 * Made visible only when there is no network at view creation; in that case no content request
	 * is sent.
	 */
	RelativeLayout error_retry;
	private String mType;
	private String mTypeID;
	private View mCurrentView;
	/**
	 * Pages start at 1. loadData increments the counter before requesting, and a failed later page
	 * steps it back down.
	 */
	private int mCurrentPageNo=1;
	private int DEVELOPMENT=0;
	private JSONArray mFilter;
	/**
	 * Static, so every instance shares it. It holds the size of the last non-empty page as text,
	 * or "null" after the empty add-topic view has been shown.
	 */
	public static String LENGTH_OF_LIST;
	/**
	 * Recomputed from the size of every non-empty page; the scroll listener requests another page
	 * only while this is true.
	 */
	private boolean mCanLoadMore;
	/**
	 * True from loadData until the page response arrives, so that scroll events during a request
	 * do not send a second request for the same page.
	 */
	private boolean mIsLoadingMore;
	private ContentListAdapter mContentListAdapter;
	private RecyclerView mContentRecyclerView;
	/**
	 * Null means nothing is loaded or a fresh load is pending. callContentReq, the response
	 * handler and fetchCarousel all branch on this, and once the adapter exists it shares this
	 * object.
	 */
	private List<BlogPost> mPostList;
	private TextViewWithFont mAddTopicButton;
	private boolean mSubscribeOnly;
	private LinearLayout empty_linear_layout;
	private CardView custom_progress_view;
	private String mSearchText;
	private String mSortType;
	/**
	 * Followed channels from the last successful fetchSubscriptionList. Topic click listeners look
	 * up their channel in it by position.
	 */
	private List<Channel> mSubscriptionList;
	private HorizontalScrollView mSubscribeHorizontalScrollView;
	private LinearLayout mSubscribeLayout;
	private ContentClickedListener contentClickedListener;
	/**
	 * Ids of the topic chips currently toggled on. When the set is non-empty, fetchContent sends
	 * them as a channel_ids array, which takes the place of any mTypeID value.
	 */
	private List<Integer> mChannelIds=new ArrayList<>();
	private View mDividerLine;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments must not be null here. A missing "subscribe" key reads as false through
		// Bundle.getBoolean.
		mType = getArguments().getString("type");
		mTypeID = getArguments().getString("TYPE_ID");
		mSortType = getArguments().getString("short_type");
		mSubscribeOnly = getArguments().getBoolean("subscribe");
		// Clears the list and the adapter, so the first onViewCreated sends a request instead of
		// reusing data.
		initValues();
		Log.e("mTypeID",""+mTypeID);
	}

	private void initValues() {
		mPostList=null;
		mContentListAdapter=null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A new view tree is inflated on every call. The view fields are reassigned here, and
		// callContentReq attaches any kept adapter to the new RecyclerView.
		mCurrentView = inflater.inflate(R.layout.content_video_fragment, container, false);
		mContentRecyclerView = (RecyclerView) mCurrentView.findViewById(R.id.videos_recylcer_view);
		empty_linear_layout = (LinearLayout) mCurrentView.findViewById(R.id.empty_linear_layout);
		custom_progress_view = (CardView) mCurrentView.findViewById(R.id.custom_progress_view);
		error_retry = (RelativeLayout) mCurrentView.findViewById(R.id.error_retry);
		mSubscribeHorizontalScrollView=(HorizontalScrollView)mCurrentView.findViewById(R.id.youth_scroll);
		mSubscribeHorizontalScrollView.setHorizontalScrollBarEnabled(false);
		mSubscribeLayout=(LinearLayout)mCurrentView.findViewById(R.id.subscribe_container);
		mDividerLine = mCurrentView.findViewById(R.id.divider_line);
		// Only the two types that have a followed-channel strip keep the scroll view. Every other
		// type hides it, and the handler never fetches a strip for them.
		if("other_run".equals(mType) || "young_star_body".equals(mType)){}else
			mSubscribeHorizontalScrollView.setVisibility(View.GONE);
		// Needs mContentRecyclerView, which was found above, to attach the layout manager and the
		// paging listener.
		initVideoRecyclerView();
		return mCurrentView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// The network is checked only once, here. Offline, neither the content nor the strip is
		// requested.
		if (NetworkUtils.isConnectedToNetwork(getContext())) {
			callContentReq();
			// the followed-channels strip, for the types that show it
			mHandler.sendEmptyMessage(20);
		} else
			error_retry.setVisibility(View.VISIBLE);
	}


	/**
	 * Shows the card spinner first. When posts are already loaded the spinner is hidden straight
	 * away, because no response will arrive to hide it.
	 */
	private void callContentReq() {
		showProgressDialog();
		// The request goes out only when nothing has been loaded yet. Otherwise the loaded list
		// is handed to the new list view.
		if (mPostList == null) {
			fetchContent(mCurrentPageNo,null);
		} else {
			hideProgressDialog();
			// The RecyclerView is new after onCreateView, so the kept adapter must be attached
			// again. Its posts and footers are kept.
			mContentRecyclerView.setAdapter(mContentListAdapter);
		}
	}

	/**
	 * Wires the start button of the empty-state view to open the filter screen. The view may have
	 * no such button, in which case nothing is wired.
	 */
	private void initAddTopicButton(View view)
	{
		mAddTopicButton = (TextViewWithFont) view.findViewById(R.id.startButton);
		if(mAddTopicButton!=null)
		{
			mAddTopicButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The header flag is true only when posts are loaded. For example, a null list
					// gives false, an empty list gives false and 3 posts give true.
					ContentFilterActivity.showWithHeader(getActivity(),ContentListActivity.CONTENT_FILTER,(mPostList!=null)?((mPostList.size()>0)?true:false):false);
				}
			});
		}
	}

	/**
	 * <h1>fetchSubscriptionList</h1> to check subscription Channel
	 */

	public void fetchSubscriptionList(){
		// Asks only for the channels the user is subscribed to within the current type. If a put
		// fails, the exception is printed and the partly built body is still sent.
		JSONObject jsonBody=new JSONObject();
		try {
			jsonBody.put("type", mType);
			jsonBody.put("subscribed_only", true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On OK with a non-empty list, shows the strip and the divider and builds topic chips or
		// avatar icons according to the type. An empty list or an error hides both, and an error
		// also shows a toast.
		ContentManger.singleton().fetchChannelList(jsonBody, new ContentManger.ChannelListResponseListener() {
			@Override
			public void onRequestCompleted(MobieFitStatusCode statusCode, List<Channel> channellist, String statusMessage) {
				Log.i(TAG, "statusc code"+statusCode+"statusMessage"+statusMessage);
				if (statusCode == MobieFitStatusCode.OK) {
					mSubscriptionList=channellist;
					if (mSubscriptionList!=null && mSubscriptionList.size()>0) {
						mSubscribeHorizontalScrollView.setVisibility(View.VISIBLE);
						mDividerLine.setVisibility(View.VISIBLE);
						Log.i(TAG, "list is null");
					if("other_run".equals(mType)){
						initTopicsHorizontalScrollView();}
					else if ("young_star_body".equals(mType)){
						initYouthIconHorizontalView();
					}
					} else{
						mDividerLine.setVisibility(View.GONE);
						mSubscribeHorizontalScrollView.setVisibility(View.GONE);
					}
				}else{
					if(mSubscribeHorizontalScrollView!=null){
						mDividerLine.setVisibility(View.GONE);
						mSubscribeHorizontalScrollView.setVisibility(View.GONE);
					}
					Toast.makeText(getActivity(), "Error "+statusMessage,Toast.LENGTH_LONG).show();
				}
			}
		});


	}

	/**
	 * setting subscribed channel icons to Subscription layout
	 */

	private void initYouthIconHorizontalView() {
		// Builds one vertical column per channel, a 44dp circular logo above the channel name,
		// then adds a trailing plus icon.
		if (mSubscriptionList != null) {
			// Clears the strip first, so that a repeated fetch replaces the items instead of
			// adding them again.
			mSubscribeLayout.removeAllViews();
			for (int i = 0; i < mSubscriptionList.size(); i++) {
				LinearLayout layout = new LinearLayout(getActivity());
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					// Margins are in pixels. Every item after the first gets a 30px left gap, so
					// the strip starts flush with its edge.
					param.setMargins(30, 0, 0, 0);
				}
				final ImageView youthProfileView = new ImageView(getContext());
				ImageUtil.setCircularImage(getContext(), mSubscriptionList.get(i).mLogoURL, youthProfileView, R.drawable.youth_avtar, R.drawable.youth_avtar);
				LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				param1.height = (int) Utilities.dp2px(getResources(), 44);
				param1.width = (int) Utilities.dp2px(getResources(), 44);
				youthProfileView.setLayoutParams(param1);
				final TextViewWithFont youthProfileText = new TextViewWithFont(getContext());
				youthProfileText.setText(mSubscriptionList.get(i).mName);
				youthProfileText.setTypeface(FontCache.getFontTypeFace(getContext(), "fonts/OpenSans-Regular.ttf"));
				youthProfileText.setTextSize(14);
				youthProfileText.setTextColor(Color.parseColor("#5a5b5d"));
				youthProfileText.setGravity(Gravity.CENTER);
				layout.setOrientation(LinearLayout.VERTICAL);
				layout.setLayoutParams(param);
				layout.addView(youthProfileView);
				layout.addView(youthProfileText);
				final String mName = mSubscriptionList.get(i).mName;
				final Channel mChannel = mSubscriptionList.get(i);
				mSubscribeLayout.addView(layout);

			}
			// The trailing plus item also gets the 30px gap and is centred vertically against the
			// taller logo-and-name columns.
			LinearLayout layout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(30, 0, 0, 0);
			param.gravity = Gravity.CENTER_VERTICAL;
			ImageView plus = new ImageView(getContext());
			plus.setImageResource(R.drawable.ic_add_youth);
			layout.setLayoutParams(param);
			layout.addView(plus);
			mSubscribeLayout.addView(layout);
		}
	}

	/**
	 * setting topic view to subscription layout
	 */

	private void initTopicsHorizontalScrollView() {
		// Builds one text chip per followed channel plus a trailing plus icon. Each chip toggles
		// its channel id in mChannelIds and reloads the feed from page 1.
		if (mSubscriptionList != null) {
			mSubscribeLayout.removeAllViews();
			for (int i = 0; i < mSubscriptionList.size(); i++) {
				LinearLayout layout = new LinearLayout(getContext());
				layout.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i != 0) {
					param.setMargins(30, 0, 0, 0);
				}
				// A final copy of the loop index, so the click listener can find this chip's
				// channel later.
				final int currentIndex = i;
				final TextViewWithFont topicView = new TextViewWithFont(getContext());
				topicView.setText(mSubscriptionList.get(i).mName);
				topicView.setBackgroundResource(R.drawable.topic_background);
				topicView.setTypeface(FontCache.getFontTypeFace(getContext(), "fonts/OpenSans-Regular.ttf"));
				topicView.setTextSize(16);
				topicView.setTextColor(Color.parseColor("#5f5f5f"));
				topicView.setGravity(Gravity.CENTER);
				topicView.setLayoutParams(param);
				topicView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.i(TAG, "my value is "+topicView.getText());
						// indexOf returns an int, so remove(int) removes by position. Passing the
						// id itself would be read as an index and could remove the wrong entry or
						// throw.
						if (mChannelIds.contains(mSubscriptionList.get(currentIndex).mid)) {
							topicView.setTextColor(Color.parseColor("#5f5f5f"));
							mChannelIds.remove(mChannelIds.indexOf(mSubscriptionList.get(currentIndex).mid));
							topicView.setBackgroundResource(R.drawable.topic_background);
						} else {
							topicView.setTextColor(Color.parseColor("#FFFFFF"));
							topicView.setBackgroundResource(R.drawable.topic_pressed_background);
							mChannelIds.add(mSubscriptionList.get(currentIndex).mid);
						}
						// Resets the page and nulls the list, so the response to this request
						// replaces the feed instead of adding to it. This request has no footer.
						mCurrentPageNo = 1;
						mPostList = null;
						fetchContent(mCurrentPageNo, null);
					}
				});
				layout.addView(topicView);
				mSubscribeLayout.addView(layout);

			}
			LinearLayout layout = new LinearLayout(getActivity());
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(30, 0, 0, 0);
			param.gravity = Gravity.CENTER_VERTICAL;
			ImageView plus = new ImageView(getContext());
			plus.setImageResource(R.drawable.ic_add_youth);
			layout.setLayoutParams(param);
			layout.addView(plus);
			mSubscribeLayout.addView(layout);
			// Opens the filter screen without the header flag that the empty-state button passes.
			plus.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					ContentFilterActivity.show(getActivity(), ContentListActivity.CONTENT_FILTER);
				}
			});
		}
	}


	/**
	 * Runs only from the scroll listener. It marks a request as running, shows a spinner footer
	 * and asks for the next page.
	 */
	private void loadData() {
		mIsLoadingMore = true;
		View footerView = getProgressBar();
		// Until the first page has created the adapter the footer is not shown, but the request is
		// still sent.
		if (mContentListAdapter != null)
			mContentListAdapter.addFooter(footerView);

		// Pre-increment, so if page 2 was the last loaded, page 3 is requested and mCurrentPageNo
		// is already 3 while the request runs.
		fetchContent(++mCurrentPageNo, footerView);
	}

	private void initVideoRecyclerView() {

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		if(mContentRecyclerView!=null)
			mContentRecyclerView.setLayoutManager(linearLayoutManager);


		// The page and count arguments of onLoadMore are ignored. The fragment's own counters and
		// flags decide whether to page.
		EndlessRecyclerViewScrollListener endlessRecyclerViewScrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
			@Override
			public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
				// A new page is requested only when no request is running and the last page was
				// full.
				if (!mIsLoadingMore) {

					if (mCanLoadMore) {
						loadData();

					}
				}
			}
		};
		if(mContentRecyclerView!=null)
		mContentRecyclerView.addOnScrollListener(endlessRecyclerViewScrollListener);
	}

	/**
	 * Builds the request body for a page and then sends it through the overload below. For
	 * example, with mTypeID "7", sort "latest" and topics [3,5] toggled on, the body has page,
	 * type and channel_ids [3,5], and no sort.
	 */
	private void fetchContent(int pageNumber, final View footerView) {
		Context mContext = mPostList == null ? getActivity() : null;
		JSONObject requestBody = new JSONObject();

		try {
			requestBody.put("page", pageNumber);
			requestBody.put("type", mType);
			// A channel id and a sort are exclusive: a non-empty mTypeID replaces the sort key
			// entirely.
			if(mTypeID!=null && mTypeID.length() > 0)
			requestBody.put("channel_ids", mTypeID);
			else

				requestBody.put("sort", mSortType);

			// The key is sent only when it is true; a false flag is left out of the body.
			if(mSubscribeOnly)
			requestBody.put("subscribed_only",mSubscribeOnly);

			// Null and empty search text are both left out.
			if (!TextUtils.isEmpty(mSearchText))

				requestBody.put("search", mSearchText);

			// A null or empty filter array is left out of the request.
			if (mFilter != null && mFilter.length() > 0)

				requestBody.put("filter", mFilter);

			// Toggled topics take priority. JSONObject.put replaces any string channel_ids already
			// taken from mTypeID.
			if (mChannelIds.size()>0){
				JSONArray jsonArray=new JSONArray();
				for (int id:mChannelIds) {
					jsonArray.put(id);
				}
				requestBody.put("channel_ids", jsonArray);
			}

			Log.d(TAG , "JSon body"+requestBody.toString());
		} catch (JSONException e) {
			// On a JSON error the stack trace is printed and the partly built body still goes out.
			e.printStackTrace();
		}
		fetchContent(requestBody, footerView);
	}

	/**
	 * Sends the body and handles four outcomes: a non-empty page, an empty page, an error on the
	 * first load and an error on a later page. footerView is null for every fresh load and is the
	 * spinner for paging.
	 */
	private void fetchContent(final JSONObject jsonBody, final View footerView) {
		ContentManger.singleton().fetchPostList(jsonBody, new ContentManger.PostListResponseListener() {
			@Override
			public void onRequestCompleted(MobieFitStatusCode statusCode, List<BlogPost> carouselItemsList, String statusMessage) {
				Log.d(TAG, "PostListff"+jsonBody.toString());
				// Cleared before anything else, so paging can resume whatever the response was.
				mIsLoadingMore = false;
				// Removes the spinner when paging (list already present) or when the activity is
				// gone, provided the adapter exists. The null fresh-load footer is not in the
				// footer list, so removing it does nothing.
				if ((mPostList != null || getActivity() == null) && mContentListAdapter != null)
					mContentListAdapter.removeFooter(footerView);
				// The card spinner is hidden for every outcome.
				hideProgressDialog();
				if (statusCode == MobieFitStatusCode.OK) {
					if (carouselItemsList != null && carouselItemsList.size() > 0) {
						// The size of this page only, not the running total.
						LENGTH_OF_LIST = String.valueOf(carouselItemsList.size());
						Log.e(TAG, "fetchPostCarosalList"+carouselItemsList.size());
						// After a first-load error replaced the layout, mCurrentView is the error
						// view, so these fields may point at detached views.
						if (mCurrentView != null) {
							empty_linear_layout.setVisibility(View.GONE);
							mContentRecyclerView.setVisibility(View.VISIBLE);
						}

						// A null list or a page-1 response marks a fresh load, so it replaces the
						// list and later pages append. After the first page, mPostList is the same list object
						// the adapter holds, so addAll also changes the adapter's data before
						// notifyDataSetChanged runs.
						if (mPostList == null || jsonBody.optInt("page") == 1) {
							// The list object from the callback becomes the fragment's list, and
							// updateAdapter then gives it to the adapter.
							mPostList = carouselItemsList;
							// The Featured tab leads with the banner pager of the posts it features.
							if ("featured".equals(mSortType)) fetchCarousel(jsonBody, mPostList);
						} else {
							// Appends the page in place. The adapter sees the new rows through the
							// shared reference.
							mPostList.addAll(carouselItemsList);
						}

						// A full page of 10 means another page may exist; a shorter one stops
						// paging (the banner item before the posts is not counted). A run that
						// ends exactly on a multiple of 10 leads to one more request.
						mCanLoadMore = (carouselItemsList.size() % 10 == 0);

						// Pages of 10, 10 and 4 give true, true, false, so no fourth request is
						// made. updateAdapter then creates the adapter on the first page or
						// refreshes it on later ones.
						updateAdapter(footerView);
						Log.d(TAG, "PostList ** "+ mPostList.size());

					} else {
						// Only "other_run" turns an empty page into the add-topic empty view. For
						// other types an empty page leaves the visible list and mCanLoadMore as
						// they were.
						if("other_run".equals(mType)){
						if (mCurrentView != null) {

							// Hides the list, so that the empty view takes its place.
							mCurrentView.findViewById(R.id.videos_recylcer_view).setVisibility(View.GONE);

							LinearLayout emptyView = (LinearLayout) mCurrentView.findViewById(R.id.empty_linear_layout);
							emptyView.setVisibility(View.VISIBLE);
							if (emptyView != null) {

								// Clears the empty container, so that repeated empty responses do
								// not stack several copies of the prompt.
								emptyView.removeAllViews();
								View customView = View.inflate(mCurrentView.getContext(), R.layout.empty_detail_set_user_actions, null);
								// Wires the start button before the view is added, using the
								// current mPostList to choose the header flag.
								initAddTopicButton(customView);
								TextViewWithFont addTopic = (TextViewWithFont) customView.findViewById(R.id.addTopic);
								// The semibold font is looked up by the name stored in a string
								// resource.
								addTopic.setTypeface(FontHelper.getFont(getActivity(), getString(R.string.open_sans_semibold)));
								emptyView.addView(customView);
								LENGTH_OF_LIST="null";
							}}
						}
					}
				} else {
					// A failure on the first load swaps the list layout for an error view, and
					// mCurrentView then refers to that error view. Failures on later pages keep
					// the loaded posts, step the page counter back and show a toast.
					if (mPostList == null && mCurrentView != null) {
						//To remove progress bar and the views from the list added in the LinearLayout video_list_layout.
						LinearLayout vll = (LinearLayout) mCurrentView.findViewById(R.id.video_list_layout);
						// If the layout has no video_list_layout, mCurrentView stays the list view
						// and only the toast below shows.
						if (vll != null) {
							vll.removeAllViews();
							// The error view becomes mCurrentView, so showProgressDialog and the
							// later null checks on mCurrentView work against this view from now
							// on.
							mCurrentView = View.inflate(mCurrentView.getContext(), R.layout.video_fragment_error, null);
							vll.addView(mCurrentView);
						}
					}
					// For example, loadData has moved the counter to 3 and page 3 fails, so the
					// counter goes back to 2 and the next scroll asks for 3 again. If a refresh
					// has reset the counter meanwhile, it is left alone.
					if (footerView != null && mCurrentPageNo == jsonBody.optInt("page"))
						mCurrentPageNo--;
					// The toast is skipped once the fragment is detached.
					if (getActivity() != null)
						Toast.makeText(getActivity(),"Error "+statusMessage,Toast.LENGTH_LONG).show();
				}
			}
		});
	}


	/**
	 * Puts the carousel item (mId -1), drawn as the feature header, before the posts of this load.
	 */
	private void fetchCarousel(JSONObject jsonBody, final List<BlogPost> postList) {
		// Sends the same request body as the page it belongs to, so the carousel matches that
		// page's query.
		ContentManger.singleton().fetchPostCarosalList(jsonBody, new ContentManger.PostListCarossalResponseListener() {
			@Override
			public void onRequestCompleted(MobieFitStatusCode statusCode, BlogPost carousel, String statusMessage) {
				// The identity check drops the carousel if refreshPage or a topic click replaced
				// mPostList before this answer arrived. An empty carousel is also dropped.
				if (statusCode == MobieFitStatusCode.OK && carousel.mblogPosts.size() > 0 && postList == mPostList) {
					mPostList.add(0, carousel);
					// The adapter shares mPostList, so after this insert position 0 reports view
					// type 333 and is drawn as the header pager.
					mContentListAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * The first call creates the adapter over mPostList and attaches it. Later calls point the
	 * existing adapter at the current list and redraw.
	 */
	private void updateAdapter(View footerView) {
		if (mContentListAdapter != null) {
			// Needed after a fresh load, where mPostList is a new object that the adapter does not
			// yet hold.
			mContentListAdapter.mBlogPostList=mPostList;
			// removeFooter checks membership, so this second removal does nothing if the response
			// handler already removed the footer.
			if (footerView != null)
				mContentListAdapter.removeFooter(footerView);
			mContentListAdapter.notifyDataSetChanged();
		} else {
			mContentListAdapter = new ContentListAdapter(getActivity(), mPostList,contentClickedListener);
			mContentRecyclerView.setAdapter(mContentListAdapter);
			// setHandler stores the fragment's handler in the new adapter.
			mContentListAdapter.setHandler(mHandler);
		}

	}

	/**
	 * Builds an indeterminate spinner for the paging footer. Its RelativeLayout params match the
	 * RelativeLayout base of FooterViewHolder.
	 */
	public View getProgressBar() {
		ProgressBar progressBar = new ProgressBar(getActivity());
		progressBar.setIndeterminate(true);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, which turns on centring the spinner in the footer.
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		progressBar.setLayoutParams(params);
		return progressBar;
	}

	/**
	 * Starts a fresh load from page 1. A null sort or filter keeps the previous value, but the
	 * search text is always replaced. For example, refreshPage(null, "latest", null) clears the
	 * search, keeps the filter and sorts by "latest".
	 */
	public void refreshPage(String searchString, String sortString, JSONArray filter) {
		mPostList = null;

		if (sortString != null)
			mSortType = sortString;

		if (filter != null)
			mFilter = filter;

		mSearchText = searchString;
		mCurrentPageNo = 1;
		// Paging stays off until the new first page answers and sets the flag again.
		mCanLoadMore = false;
		fetchContent(mCurrentPageNo, null);
	}

	/**
	 * The framework re-creates fragments through a public no-argument constructor, so setup data
	 * must come from the arguments Bundle read in onCreate.
	 */
	public ContentListFragment() {
	}

	/**
	 * Message 20, posted from onViewCreated, triggers the subscription fetch. The adapter also
	 * receives this handler through setHandler.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Any other message, or any other content type, is ignored.
			if (20 == msg.what && ("other_run".equals(mType) || "young_star_body".equals(mType))) {
				fetchSubscriptionList();
			}
		}
	};

	/**
	 * Must be called before the first page arrives, because updateAdapter passes the listener to
	 * the adapter only once, when it creates it.
	 */
	public void setOnContentClickedListener(ContentClickedListener contentListener){
		this.contentClickedListener = contentListener;
	}


	/**
	 * Positions below mBlogPostList.size() are posts and the rest are footers. View type 333 is
	 * the carousel header, 222 a footer and 111 a post row.
	 */
	public static class ContentListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final LayoutInflater inflater;
		public List<BlogPost> mBlogPostList;
		private Context mContext;
		List<View> footers = new ArrayList<View>();//footers are the views (e.g. the progress loader bar) below the list of posts
		private ContentClickedListener mContentClickedListener;
		private Handler mHandler;
		/**
		 * The list is kept by reference and changed by the fragment. mContext is cast to Activity
		 * and FragmentActivity elsewhere in the adapter, so it must be one of these.
		 */
		public ContentListAdapter(Context context, List<BlogPost> list,ContentClickedListener contentClickedListener) {
			inflater = LayoutInflater.from(context);
			mContentClickedListener = contentClickedListener;
			mBlogPostList = list;
			mContext = context;
		}

		public void setHandler(Handler handler) {
			this.mHandler = handler;
		}

		@Override
		public int getItemCount() {
			return mBlogPostList.size() + footers.size();//posts followed by the footer views
		}

		/**
		 * A footer already in the list is ignored. For example, with 10 posts and no footers, the
		 * new footer is announced at position 10.
		 */
		public void addFooter(View footerView) {
			if (!footers.contains(footerView)) {
				footers.add(footerView);
				notifyItemInserted(mBlogPostList.size() + footers.size() - 1);
			}
		}

		/**
		 * The removed position is computed before removal, because it depends on the footer's
		 * index among the footers.
		 */
		public void removeFooter(View footerView) {
			if (footers.contains(footerView)) {
				notifyItemRemoved(mBlogPostList.size() + footers.indexOf(footerView));
				footers.remove(footerView);
				// Detaches the view from its holder's base, so the same view can be added to
				// another parent later.
				if (footerView.getParent() != null)
					((ViewGroup) footerView.getParent()).removeView(footerView);
			}
		}


		/**
		 * For example, with 5 posts and 1 footer, position 5 gives 222, and position 0 gives 333
		 * when its post has mId -1.
		 */
		public int getItemViewType(int position) {
			if (position == 0 && mBlogPostList.get(position).mId == -1) {
				return 333;
			}else if (position >= mBlogPostList.size()){
				return 222;
			}
			return 111;

		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			if (viewType == 333) {
				View view = inflater.inflate(R.layout.feature_header, parent, false);
				return new FeatureHeaderViewHolder(view);
			}else if(viewType == 222){
				// Footer holders wrap a new full-width RelativeLayout. The actual footer view is
				// put into it at bind time.
				RelativeLayout parentLayout = new RelativeLayout(parent.getContext());
				parentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				FooterViewHolder footerViewHolder = new FooterViewHolder(parentLayout);
				return footerViewHolder;
			}
			View view = inflater.inflate(R.layout.content_inflater, parent, false);
			return new ContentListViewHolder(view);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			// A new pager adapter is built on every bind of the header, from the carousel item at
			// that position.
			if (holder instanceof FeatureHeaderViewHolder) {
				FeatureHeaderViewHolder featureHeaderViewHolder = (FeatureHeaderViewHolder)holder;
				featureHeaderViewHolder.viewpagerAdapter = new FeatureListViewpagerAdapter(mContext, mBlogPostList.get(position));
				featureHeaderViewHolder.view_pager.setAdapter(featureHeaderViewHolder.viewpagerAdapter);
				featureHeaderViewHolder.indicator_edit.setViewPager(featureHeaderViewHolder.view_pager);
				Log.v("ContentListFragment","position"+position);
			}else{
				Log.v("ContentListFragment","position"+position);
				// Positions beyond the posts map to footers by offset. For example, with 10 posts,
				// position 11 is the second footer.
				if (position < mBlogPostList.size()) {
					prepareContent((ContentListViewHolder) holder, position);
				} else {
					View view = footers.get(position - mBlogPostList.size());
					prepareFooter((FooterViewHolder) holder, view);
				}
			}

		}

		/**
		 * Clears the base first, because a recycled holder may still hold an earlier footer and a
		 * view can have only one parent.
		 */
		private void prepareFooter(FooterViewHolder holder, View footerLayout) {
			holder.base.removeAllViews();
			holder.base.addView(footerLayout);

		}

		private void prepareContent(final ContentListViewHolder currentHolder, int position) {
			// Populate All the views in content list viewholder.

			final BlogPost currentPost = mBlogPostList.get(position);
			// Each step sets every view and listener again, because recycled holders keep the
			// state of the previous post.
			initBlogPosTBasicInfo(currentHolder, currentPost);
			initBlogPostImageViews(currentHolder, currentPost);
			initMiddleViewBasedOnBlogPostType(currentHolder, currentPost);
			initNavigationBasedOnBlogPostType(currentHolder, currentPost);
			initShareButtonClick(currentHolder, currentPost);

		}

		/**
		 * misLiked and mCurrentLikeCount are per-row display state. They are reset from the post
		 * on every bind and flipped early by changeStateLike.
		 */
		class ContentListViewHolder extends RecyclerView.ViewHolder {
			ImageView mShareImage;
			ImageView mContentBannerImage;
			ImageView mChannelProfileImage;
			CardView channel_name_head;
			TextViewWithFont mChannelNameFontTV;
			TextViewWithFont mChannelDateFontTV;
			TextViewWithFont mFollowButtonFontTV;
			TextViewWithFont mBlogContentTitle;
			TextViewWithFont mBlogContentBody;
			TextViewWithFont mChannelContentTitle;
			TextViewWithFont mLikeFontTV;
			TextSwitcher tv_likecounter;
			/**
			 * Mirrors the like icon now shown, which may be ahead of the BlogPost while a like
			 * request is running.
			 */
			boolean misLiked;
			int mCurrentLikeCount;
			TextViewWithFont mViewFontTV;
			TextViewWithFont mCommentTV;
			RelativeLayout mVideoContentRelay;
			RelativeLayout mBlogContentRelay;
			public ImageView mPlayButton;

			public ContentListViewHolder(View view) {
				super(view);
				mShareImage = (ImageView) view.findViewById(R.id.share_button);
				mContentBannerImage = (ImageView) view.findViewById(R.id.content_image);
				mChannelProfileImage = (ImageView) view.findViewById(R.id.channel_profile_pic);
				channel_name_head = (CardView) view.findViewById(R.id.channel_name_head);
				mChannelNameFontTV = (TextViewWithFont) view.findViewById(R.id.channel_name);
				mChannelDateFontTV = (TextViewWithFont) view.findViewById(R.id.channel_date);
				mFollowButtonFontTV = (TextViewWithFont) view.findViewById(R.id.follow_button);
				mBlogContentTitle = (TextViewWithFont) view.findViewById(R.id.image_text_overlay_Header);
				mBlogContentBody = (TextViewWithFont) view.findViewById(R.id.image_text_overlay_body);
				mChannelContentTitle = (TextViewWithFont) view.findViewById(R.id.about_content_header);
				mLikeFontTV = (TextViewWithFont) view.findViewById(R.id.like);
				tv_likecounter = (TextSwitcher) view.findViewById(R.id.tv_likecounter);
				mViewFontTV = (TextViewWithFont) view.findViewById(R.id.views);
				mCommentTV = (TextViewWithFont) view.findViewById(R.id.comment);
				mVideoContentRelay = (RelativeLayout) view.findViewById(R.id.middle_content_relativelayout);
				mBlogContentRelay = (RelativeLayout) view.findViewById(R.id.content_image_relativelayout);
				mPlayButton = (ImageView) view.findViewById(R.id.play_button);
			}
		}

		/**
		 * Holds the RelativeLayout that prepareFooter fills with the footer view for its position.
		 */
		public class FooterViewHolder extends RecyclerView.ViewHolder {
			RelativeLayout base;

			public FooterViewHolder(View itemView) {
				super(itemView);
				base = (RelativeLayout) itemView;
			}
		}

		/**
		 * The indicator is found as a CirclePageIndicator and follows the pager once setViewPager
		 * is called at bind time.
		 */
		class FeatureHeaderViewHolder extends RecyclerView.ViewHolder {
			private ViewPager view_pager;
			private FeatureListViewpagerAdapter viewpagerAdapter;
			private PageIndicator indicator_edit;
			public FeatureHeaderViewHolder(View itemView) {
				super(itemView);
				this.view_pager = (ViewPager) itemView.findViewById(R.id.ed_view_pager);
				this.indicator_edit = (CirclePageIndicator) itemView.findViewById(R.id.indicator_edit);
			}
		}

		private void initBlogPosTBasicInfo(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
			/*
			 HeaderRelay is composed of basic details of/about the post root of primary
			 region of the blog post.
            */
			currentHolder.mChannelNameFontTV.setText(currentPost.mChannelName);
			// The date string is shown exactly as the post supplies it.
			currentHolder.mChannelDateFontTV.setText(currentPost.mDate);

            /* default color according to channel name */
			currentHolder.channel_name_head.setCardBackgroundColor(ContentUtils.getColorAccordingToChannelName(currentPost.mChannelName,(Activity)mContext));
			// The click passes the channel name to the listener set on the fragment, which must
			// not be null.
			currentHolder.channel_name_head.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.v("CleverTap","currentPost");
					mContentClickedListener.onContentClicked(currentPost.mChannelName);
				}
			});

			currentHolder.mCurrentLikeCount = currentPost.mLikeCount;
			// getQuantityString picks the plural form for the count and formats the count into it.
			String likelyHoodText = mContext.getResources().getQuantityString(R.plurals.likelyhood,currentHolder.mCurrentLikeCount,currentHolder.mCurrentLikeCount);

			currentHolder.tv_likecounter.setText(likelyHoodText);
			/*
              View higher level text views that allow users to interact for likelyhood,
			  and other features like comments
             */

			if (currentPost.mIsUserLike) {
				currentHolder.misLiked = true;
				setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.ic_like_post);
			} else {
				currentHolder.misLiked = false;
				setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.ic_unlike_post);
			}
			currentHolder.mViewFontTV.setText(currentPost.mPageViewsCount+" Views");

			setFavoriteLeftDrawable(currentHolder.mViewFontTV, R.drawable.ic_views_post);

			// The like label and the counter below both run the same toggle.
			currentHolder.mLikeFontTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i(TAG, "onclick");
					hitLikePostAPI(currentHolder, currentPost.mId, currentPost);
				}
			});

			currentHolder.tv_likecounter.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Log.i(TAG, "onclick");
					hitLikePostAPI(currentHolder, currentPost.mId, currentPost);
				}
			});

			currentHolder.mCommentTV.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(NetworkUtils.isConnectedToNetwork(mContext)) {
						Intent intent = new Intent(mContext, FaceBookCommentActivity.class);
						// The comment URL is the post URL followed directly by the post id.
						intent.putExtra("url", currentPost.mPostURL + currentPost.mId);
						intent.putExtra("title", currentPost.mPostTitle);
						mContext.startActivity(intent);
					}else {
						Toast.makeText(mContext,mContext.getString(R.string.internet_connection_error),Toast.LENGTH_LONG).show();
					}
				}
			});
		}

		/**
		 * Updates the UI first. On failure or when offline it calls changeStateLike again to undo
		 * the change, and only on OK does it change the BlogPost, so a later rebind shows the
		 * confirmed state.
		 */
		private void hitLikePostAPI(final ContentListViewHolder currentHolder, int mId, final BlogPost blogPost) {
			changeStateLike(currentHolder);

			JSONObject requestBody = new JSONObject();
			try {
				requestBody.put("post_id", mId);
			} catch (JSONException e) {
				e.printStackTrace();
			}



			if(NetworkUtils.isConnectedToNetwork(mContext)) {

				ContentManger.singleton().LikePost(requestBody, new MobieFitRequest.ResponseHandler() {
					@Override
					public void requestCompleted(JSONObject responseObject, MobieFitStatusCode statusCode, String statusMessage) {
						Log.i(TAG,"status message");
						Log.i(TAG,"MobieFitStatusCode"+statusCode);
						if (statusCode != MobieFitStatusCode.OK) {
							changeStateLike(currentHolder);
						} else {
							// For example, an unliked post with 4 likes shows 5 and liked at once,
							// and OK then sets mIsUserLike true and mLikeCount to 5.
							blogPost.mIsUserLike = !blogPost.mIsUserLike;
							if (blogPost.mIsUserLike) blogPost.mLikeCount++;
							else blogPost.mLikeCount--;
						}
					}
				});
			}else{
				changeStateLike(currentHolder);
				Toast.makeText(mContext,
						mContext.getString(R.string.internet_connection_error), Toast.LENGTH_LONG).show();
			}

		}

		/**
		 * Flips the icon and the count between liked and unliked.
		 */
		private void changeStateLike(ContentListViewHolder currentHolder) {
			if (currentHolder.misLiked) {
				// Keeps the shown count from going below zero.
				if(currentHolder.mCurrentLikeCount!=0) {
					String likelyHoodText;
					currentHolder.mCurrentLikeCount = currentHolder.mCurrentLikeCount - 1;
					likelyHoodText = mContext.getResources().getQuantityString(R.plurals.likelyhood, currentHolder.mCurrentLikeCount, currentHolder.mCurrentLikeCount);
					currentHolder.tv_likecounter.setText(likelyHoodText);
				}
				setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.ic_unlike_post);
				currentHolder.misLiked = false;
			} else {
				String likelyHoodText;
				currentHolder.mCurrentLikeCount = currentHolder.mCurrentLikeCount + 1;
				likelyHoodText = mContext.getResources().getQuantityString(R.plurals.likelyhood, currentHolder.mCurrentLikeCount, currentHolder.mCurrentLikeCount);
				currentHolder.tv_likecounter.setText(likelyHoodText);
				setFavoriteLeftDrawable(currentHolder.mLikeFontTV, R.drawable.ic_like_post);
				currentHolder.misLiked = true;
			}
		}

		public  void setFavoriteLeftDrawable(TextViewWithFont view,  int drawableId ) {
			// The left drawable uses its intrinsic size; the other three sides are cleared.
			view.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(drawableId), null, null, null);
		}

		/**
		 * Binds the channel logo click, the channel logo and the banner. The banner is chosen from
		 * the post type and the available media.
		 */
		private void initBlogPostImageViews(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
			currentHolder.mChannelProfileImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!currentPost.mBlogCategoryShortCode.equalsIgnoreCase("young_star_body"))
						TopicDetailActivity.show((Activity)mContext,currentPost.mChannelId,ContentListActivity.CONTENT_FILTER);
					else TopicDetailActivity.show((Activity)mContext,currentPost.mChannelId,ContentListActivity.CONTENT_FILTER);
					// The analytics event is recorded after the topic screen has been opened.
					AppAnalyticsHelper.singleton().actionArticleBlog(currentPost.mChannelName);

				}
			});
			/**
			 * Show channel Profile pic
			 */
			if(currentPost.mChannelLogoURL!=null)
			ImageUtil.setCircularImage(mContext, currentPost.mChannelLogoURL, currentHolder.mChannelProfileImage, R.drawable.default_channel_profile_pic, R.drawable.default_channel_profile_pic);

			// A still image is used for any non-video post that has one. Otherwise a YouTube
			// thumbnail is shown from the shortcode, and otherwise the default image.
			if (!TextUtils.isEmpty(currentPost.mBannerImage) && !currentPost.mPostType.equalsIgnoreCase("video")) {
				setImage(currentHolder.mContentBannerImage, currentPost.mBannerImage);
			} else if(!TextUtils.isEmpty(currentPost.mBannerVideoShortcode)){
				ImageUtil.setYouTubeThumbnailRoundedCorners(mContext, currentPost.mBannerVideoShortcode, currentHolder.mContentBannerImage, R.drawable.default_feature_image);
			} else {
				// Cancels any Picasso load still pending for this recycled view, so an earlier
				// row's image cannot land over the default image.
				Picasso.with(mContext).cancelRequest(currentHolder.mContentBannerImage);
				currentHolder.mContentBannerImage.setImageResource(R.drawable.default_feature_image);
			}
		}

		/**
		 * Sets visibilities for the blog, slideshow and video layouts. A null or other type leaves
		 * them as the recycled holder had them.
		 */
		private void initMiddleViewBasedOnBlogPostType(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
			if (currentPost.mPostType != null && currentPost.mPostType.equalsIgnoreCase("blog")) {
				currentHolder.mBlogContentTitle.setText(currentPost.mPostTitle);
				currentHolder.mBlogContentBody.setText(currentPost.mPostDescription);

				currentHolder.mBlogContentTitle.setVisibility(View.VISIBLE);
				currentHolder.mBlogContentRelay.setVisibility(View.VISIBLE);
				currentHolder.mBlogContentBody.setVisibility(View.VISIBLE);
				currentHolder.mPlayButton.setVisibility(View.GONE);
				currentHolder.mChannelContentTitle.setVisibility(View.GONE);
			} else if (currentPost.mPostType != null && currentPost.mPostType.equalsIgnoreCase("slideshow")) {
				currentHolder.mBlogContentBody.setVisibility(View.GONE);
				currentHolder.mBlogContentTitle.setText(currentPost.mPostTitle);
				currentHolder.mBlogContentRelay.setVisibility(View.GONE);
				currentHolder.mChannelContentTitle.setVisibility(View.VISIBLE);
				currentHolder.mChannelContentTitle.setText(currentPost.mPostTitle);
				currentHolder.mPlayButton.setVisibility(View.GONE);
			} else if (currentPost.mPostType != null && currentPost.mPostType.equalsIgnoreCase("video")) {
				currentHolder.mBlogContentBody.setVisibility(View.GONE);
				currentHolder.mBlogContentRelay.setVisibility(View.GONE);
				currentHolder.mChannelContentTitle.setVisibility(View.VISIBLE);
				currentHolder.mChannelContentTitle.setText(currentPost.mPostTitle);
				currentHolder.mPlayButton.setVisibility(View.VISIBLE);
			}
			// The title click opens the same detail screen as the banner click.
			currentHolder.mChannelContentTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showContent(currentHolder, currentPost);
				}
			});
		}


		private void initNavigationBasedOnBlogPostType(final ContentListViewHolder currentHolder, final BlogPost currentPost) {

				/*
				Attach onclick on image to open further details
				 */
			currentHolder.mContentBannerImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					showContent(currentHolder, currentPost);
				}
			});
		}

		/**
		 * Blog posts open BlogActivity; every other type opens VideoListActivity. mPostType must
		 * not be null here.
		 */
		private void showContent(ContentListViewHolder currentHolder, BlogPost currentPost) {
			/*
			Open the post's detail screen with a shared image transition
			 */
			if (currentPost.mPostType.equalsIgnoreCase("blog")) {
				// The banner image is shared with the next screen under the name
				// "transitionImage".
				Activity activity = (Activity) mContext;
				ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
						activity,
						new Pair<>(currentHolder.mContentBannerImage, "transitionImage"));
				BlogActivity.showWithActivityOptions(activity, activityOptions, currentPost);

			} else {
				Activity activity = (Activity) mContext;

				ActivityOptionsCompat activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(
						activity,
						new Pair<>(currentHolder.mContentBannerImage, "transitionImage"));
				VideoListActivity.showWithActivityOptions(activity, activityOptions, currentPost);
			}

		}

		private void initShareButtonClick(final ContentListViewHolder currentHolder, final BlogPost currentPost) {
			/*
			   Attach onclick action to share button
			 */

				currentHolder.mShareImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Nothing is shared while offline; a connection-error toast shows instead.
						if(NetworkUtils.isConnectedToNetwork(mContext)) {
							/* show share dialog with the post URL as message */
							AppAnalyticsHelper.singleton().actionShareInsideBlog(currentPost.mPostURL);
							FragmentManager supportFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
							ShareFragment dialog = new ShareFragment();
							Bundle bundle = new Bundle();
							// The share dialog receives the post URL under the key "message".
							bundle.putString("message", currentPost.mPostURL);
							dialog.setArguments(bundle);
							dialog.show(supportFragmentManager, "shareDialog");
						}else {
							Toast.makeText(mContext,mContext.getString(R.string.internet_connection_error),Toast.LENGTH_LONG).show();
						}
					}

			});
		}

		/**
		 * An empty URL leaves the view as it is, so callers handle the default image themselves.
		 */
		private void setImage(ImageView imageView, String url) {
			if (!TextUtils.isEmpty(url)) {
				// fit() waits until the view is measured and then resizes, and centerCrop fills
				// the view and trims the overflow.
				Picasso.with(mContext)
						.load(url).fit()
						.placeholder(ContextCompat.getDrawable(mContext, R.drawable.default_feature_image))
						.error(R.drawable.default_feature_image)
						.centerCrop()
						.into(imageView);
			}
		}
	}

	/**
	 * Finds the card again if the field is unset. The visibility is changed only when it actually
	 * differs.
	 */
	private void showProgressDialog() {
		if (custom_progress_view == null) {
			custom_progress_view = (CardView) mCurrentView.findViewById(R.id.custom_progress_view);
		}
		if (custom_progress_view.getVisibility() == View.GONE) {
			custom_progress_view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mirrors showProgressDialog and is called once for every page response, whatever its outcome.
	 */
	private void hideProgressDialog() {
		if (custom_progress_view == null) {
			custom_progress_view = (CardView) mCurrentView.findViewById(R.id.custom_progress_view);
		}
		if (custom_progress_view.getVisibility() == View.VISIBLE) {
			custom_progress_view.setVisibility(View.GONE);
		}
	}
}
