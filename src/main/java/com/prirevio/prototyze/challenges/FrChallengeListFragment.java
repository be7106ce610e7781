/*
 * Shows a scrolling list of challenges grouped into public, corporate and past sections, with an
 * optional corporate banner row at the top and paged loading of past challenges. On view creation
 * it sets up the toolbar and adapter and requests the current challenges from ChallengeManager.
 * When they arrive it appends section headers and items, then adds a null loader row and requests
 * page 1 of past challenges. Each scroll-triggered load adds another null row and fetches the next
 * page, and fetchCallInProgress blocks overlapping calls. On every resume a corporate-status check
 * through NetworkRequest either places a banner row at index 0 or may show a one-time popup.
 */
package com.prirevio.prototyze.challenges;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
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
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobieFitSdkApplication;
import com.android.mobiefit.sdk.common.Session;
import com.android.mobiefit.sdk.manager.ChallengeManager;
import com.android.mobiefit.sdk.model.Challenge;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.challenges.listener.ChallengeClickedListener;
import com.prirevio.prototyze.challenges.listener.OnLoadMoreListener;
import com.prirevio.prototyze.challenges.listener.ResendClickedListener;
import com.prirevio.prototyze.databinding.FragmentFrChallengeListBinding;
import com.prirevio.prototyze.network.NetworkRequest;
import com.prirevio.prototyze.network.OnTaskCompleted;
import com.prirevio.prototyze.ui.home.HomeActivity;
import com.prirevio.prototyze.ui.home.HomeHelper;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.utils.AppUtilities;
import com.prirevio.prototyze.utils.CommonUtilities;
import com.prirevio.prototyze.utils.Constants;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrChallengeListFragment extends Fragment implements Toolbar.OnMenuItemClickListener, ChallengeManager.ChallengeListResponseListener, ChallengeManager.PastChallengeListResponseListener, ChallengeClickedListener, ResendClickedListener,
        OnTaskCompleted {
    String TAG = FrChallengeListFragment.class.getSimpleName();

    /*
    *
    * web server url
    * */
    private static final String SERVER_URL = MobieFitSdkApplication.singleton().getAppDelegate().getAppBuildConfig().mBuildConfig.mServerUrl;
    /**
     * Shared list backing the adapter, mutated in place and then handed to updateDataset. It can
     * hold synthetic header Challenges, real challenges, a banner Challenge at index 0
     * (mCorporateStatus == 1) and a trailing null that acts as the loader row.
     */
    List<Challenge> challengeList;
    FrChallengeListAdapter challengeListAdapter;
    RelativeLayout error_retry;
    private CardView custom_progress_view;
    FragmentFrChallengeListBinding binding;
    /**
     * Set from the corporate-check response: true while the banner row should be shown. It also
     * suppresses the one-time corporate popup.
     */
    private boolean corporate_challenge_card_shown = false;
    /**
     * Passed as the last argument to showLocationDialog for locked challenges. It starts true,
     * becomes false for "corporate_verified" or "corporate_unverified", and true again for
     * "non_corporate".
     */
    private boolean is_corporate_connect = true;

    /**
     * Next past-challenge page to request. It is reset to 1 on a full reload and advanced only
     * after a status-200, non-empty page, so an empty or failed page is asked for again on the
     * next load-more.
     */
    private int currentRequestPage = 1;
    private int total_challenges = 0;
    /**
     * Set just before fetchPastChallengeList and cleared at the end of the past-list callback.
     * Load-more triggers are ignored while it is true, so only one loader row is pending at a
     * time.
     */
    private boolean fetchCallInProgress = false;

    private NetworkDialogClickListener networlListener;
    private NetworkRequest corporateCheckRequest, resendRequest;

    RecyclerView rvChallengeList;
    /**
     * Refreshes the notification badge when a "unique_name" broadcast arrives.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Menu index 1 is the notification item made visible in onViewCreated. Its icon is
            // cast to LayerDrawable and handed to HomeActivity to draw the count, so the host must
            // be a HomeActivity.
            LayerDrawable icon = (LayerDrawable) binding.contentToolbar.getMenu().getItem(1).getIcon();
            ((HomeActivity) getActivity()).getNotificationCount(icon);
        }
    };

    public FrChallengeListFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_fr_challenge_list, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The menu is cleared first so that inflating R.menu.navigation onto the same toolbar
        // again does not append a second copy of its items.
        binding.contentToolbar.getMenu().clear();
        binding.contentToolbar.inflateMenu(R.menu.navigation);
        // Only index 1 is left visible. These indexes follow the item order in R.menu.navigation,
        // and the receiver and the badge refresh below also rely on index 1.
        binding.contentToolbar.getMenu().getItem(0).setVisible(false);
        binding.contentToolbar.getMenu().getItem(1).setVisible(true);
        binding.contentToolbar.getMenu().getItem(2).setVisible(false);
        binding.contentToolbar.getMenu().getItem(1).setTitle("NOTIFICATION");
        binding.contentToolbar.setNavigationIcon(R.drawable.drawer_menu_icon);
        // Opens the host activity's drawer, so the host layout must contain R.id.homeDrawer as a
        // DrawerLayout.
        binding.contentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DrawerLayout) getActivity().findViewById(R.id.homeDrawer)).openDrawer(Gravity.START);
            }
        });

        binding.contentToolbar.setOnMenuItemClickListener(this);
        // Initial badge refresh; later refreshes come from the "unique_name" broadcast.
        LayerDrawable icon = (LayerDrawable) binding.contentToolbar.getMenu().getItem(1).getIcon();
        ((HomeActivity) getActivity()).getNotificationCount(icon);

        rvChallengeList = binding.rvChallengeList;
        // The retry view is looked up by id instead of through the binding, and it is made visible
        // only when there is no network at start.
        error_retry = view.findViewById(R.id.noNetworkView);
        custom_progress_view = binding.customProgressView;


        RecyclerView.LayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvChallengeList.setLayoutManager(llm);
        challengeList = new ArrayList<>();
        // The adapter gets the same list instance this fragment mutates. This fragment serves as
        // both the challenge-click and the resend-click listener.
        challengeListAdapter = new FrChallengeListAdapter(challengeList, rvChallengeList, this, this, getContext());
        rvChallengeList.setAdapter(challengeListAdapter);
        networlListener = new NetworkDialogClickListener() {
            @Override
            public void onNetworkDialogRetry() {

            }
        };

        // Before the next page is fetched, a null row is appended so the adapter can show a
        // loading item. loaderItemRemove takes that row off when the response arrives.
        challengeListAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!fetchCallInProgress) {
                    if (NetworkUtils.isConnectedToNetwork(getActivity())) {
                        challengeList.add(null);
                        challengeListAdapter.updateDataset(challengeList);
                        fetchPastChallenges();
                    } else {
                        hideProgressDialog();
                    }
                }
            }
        });

        // The first load runs only when connected. Otherwise the spinner is hidden and the retry
        // view shown.
        if (NetworkUtils.isConnectedToNetwork(getActivity())) {
            callChallengeReq();

        } else {
            hideProgressDialog();
            error_retry.setVisibility(View.VISIBLE);
        }
        checkIfCrashedCalledToShowError();
    }

    private void checkIfCrashedCalledToShowError() {
        HomeHelper.singleton().getCrashedActivity(0, getActivity());
    }

    /**
     * The spinner is shown only while the list is empty. Clearing "has_user_challenge_changed"
     * here stops the onResume that follows view creation from starting a second reload.
     */
    private void callChallengeReq() {
        if (challengeList.size() == 0)
            showProgressDialog();
        currentRequestPage = 1;
        SharedPreferenceManager.singleton().save("has_user_challenge_changed", false);
        doChallengesAsync();
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the badge receiver is live only while the
        // fragment is resumed.
        getActivity().registerReceiver(mMessageReceiver, new IntentFilter("unique_name"));

        if (NetworkUtils.isConnectedToNetwork(getActivity())) {
            // When the stored flag is set, the whole list is cleared, including any banner row,
            // and current challenges are fetched again from page 1. The corporate check posted
            // below can then re-insert the banner.
            if (SharedPreferenceManager.singleton().getBoolean("has_user_challenge_changed")) {
                SharedPreferenceManager.singleton().save("has_user_challenge_changed", false);
                currentRequestPage = 1;
                challengeList.clear();
                challengeListAdapter.updateDataset(challengeList);
                doChallengesAsync();
            }
        }
        else
            hideProgressDialog();
        Handler handler = new Handler();
        // The corporate check is posted to this thread's message queue, so it runs after onResume
        // returns. A new check is made on every resume.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (NetworkUtils.isConnectedToNetwork(getActivity()))
                    startCorporateChallengesAsync();
                else {
                    hideProgressDialog();
                    Utils.showNoNetworkDialog(getActivity(), networlListener, null, null);
                }
            }
        });
    }

    /**
     * Asks for the "current" timeline with ranks. The answer comes back through
     * onCurrentChallengesRequestCompleted, and a JSONException is only printed.
     */
    private void doChallengesAsync() {
        if (NetworkUtils.isConnectedToNetwork(getActivity())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timeline", "current");
                jsonObject.put("include_rank", true);
                ChallengeManager.singleton().fetchPubCorpChallengeList(jsonObject, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            hideProgressDialog();
            Utils.showNoNetworkDialog(getActivity(), networlListener, null, null);
        }
    }

    /**
     * Dispatches on the request codes set by the two NetworkRequest calls in this class: 47 for
     * the resend request and 48 for the corporate check.
     */
    @Override
    public void onTaskCompleted(String response, int requestCode) {
        switch (requestCode) {
            // resend corporate e-mail
            case 47:
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    // getString throws JSONException when "statusMessage" is absent, so that case
                    // lands in the catch and shows the try-again toast.
                    if (responseJSON.getString("statusMessage") != null) {
                        Toast.makeText(getContext(), "" + responseJSON.getString("statusMessage"), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
                }
                break;
            // corporate e-mail check
            case 48:
                Log.e("CORPORATE_EMAIL_CHECK", "" + response);
                try {
                    JSONObject responseJSON = new JSONObject(response);
                    // Only a statusMessage equal, ignoring case, to "Fetched Succesfully" is acted
                    // on. Any other message leaves the flags and the list untouched.
                    if (responseJSON.getString("statusMessage").equalsIgnoreCase("Fetched Succesfully")) {
                        JSONObject resultObj = responseJSON.getJSONObject("result");
                        // A status other than the three listed, or no "status" key, keeps the
                        // previous flag values.
                        if (resultObj.has("status")) {
                            if (resultObj.getString("status").equals("corporate_verified")) {
                                corporate_challenge_card_shown = false;
                                is_corporate_connect = false;
                            } else if (resultObj.getString("status").equals("corporate_unverified")) {
                                corporate_challenge_card_shown = true;
                                is_corporate_connect = false;
                            } else if (resultObj.getString("status").equals("non_corporate")) {
                                corporate_challenge_card_shown = true;
                                is_corporate_connect = true;

                            }
                        }
                        // With the banner shown, only the banner is placed. Otherwise the popup
                        // may appear when "open_challenges" is present, and any existing banner
                        // row is removed. A missing "status" key makes getString throw, which
                        // shows the try-again toast.
                        if (corporate_challenge_card_shown) {
                            populateCorporateChallengeBanner(corporate_challenge_card_shown, resultObj.getString("status"));
                        } else {
                            if (resultObj.has("open_challenges")) {
                                showCorporateChallengePopup(resultObj.getInt("open_challenges"));
                            }
                            populateCorporateChallengeBanner(corporate_challenge_card_shown, resultObj.getString("status"));
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getMessage());
                    CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
                }

                break;
        }
    }

    /**
     * Request code 48 routes the reply to onTaskCompleted, and no progress dialog is requested.
     * Any exception while building or sending the request ends in the try-again toast.
     */
    private void startCorporateChallengesAsync() {
        try {
            corporateCheckRequest = new NetworkRequest(getActivity());
            String url = SERVER_URL + "user/corporate/check_v2";
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", 0);
            jsonObject.put("url", url);
            jsonObject.put("accessToken", Session.singleton().getAccessToken());
            jsonObject.put("x-product-name", "firstrun");
            jsonObject.put("requestCode", 48);
            jsonObject.put("progDialogToBeShown", false);
            corporateCheckRequest.networkCall(jsonObject, this);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
            Log.v("ERRORrun", "here" + e.getMessage());
        }
    }

    /**
     * Keeps at most one synthetic banner Challenge at index 0, built with corporate_status 1 and
     * the status string. Example: list [publicHeader, c1] with status "corporate_unverified"
     * becomes [banner, publicHeader, c1]. A later "non_corporate" replaces that banner instead of
     * adding a second one.
     */
    private void populateCorporateChallengeBanner(boolean isCorporateChallengeShown, String
            corporateStatus) {
        Log.e("corporateStatusValue", "" + corporateStatus);
        if (isCorporateChallengeShown) {
            Challenge challenge = null;
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("corporate_status", 1);
                jsonObject.put("corporate_status_value", corporateStatus);
                challenge = new Challenge(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (challengeList.size() == 0) {
                challengeList.add(0, challenge);
                challengeListAdapter.updateDataset(challengeList);
            } else if (challengeList.size() > 0) {
                try {
                    // A first row with mCorporateStatus below 1 is a real item or header, so the
                    // banner is inserted in front. A value of 1 means an old banner, which is
                    // swapped out so its status value is updated.
                    if (challengeList.get(0).mCorporateStatus < 1) {
                        challengeList.add(0, challenge);
                        challengeListAdapter.updateDataset(challengeList);
                    } else if (challengeList.get(0).mCorporateStatus == 1) {
                        challengeList.remove(0);
                        challengeListAdapter.updateDataset(challengeList);
                        challengeList.add(0, challenge);
                        challengeListAdapter.updateDataset(challengeList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            // When the banner should be hidden, index 0 is removed only if it is a banner row.
            if (challengeList.size() > 0) {
                if (challengeList.get(0).mCorporateStatus == 1) {
                    challengeList.remove(0);
                    challengeListAdapter.updateDataset(challengeList);
                }
            }
        }
    }

    /**
     * The stored KEY_CORPORATE_POPUP flag is saved before the dialog is shown, so once set every
     * later call skips the popup. Example: count 3 gives "Join 3 new challenges…". A count of 0 or
     * less uses the default string resources.
     */
    private void showCorporateChallengePopup(int count) {
        if (SharedPreferenceManager.singleton().getBoolean("KEY_CORPORATE_POPUP") ||
                corporate_challenge_card_shown) {
            // popup already shown or banner visible
        } else {
            SharedPreferenceManager.singleton().save("KEY_CORPORATE_POPUP", true);
            if (count > 0) {
                CommonUtilities.showLocationDialog(getActivity(), "New Challenges for you.",
                        "Join " + count + " new challenges exclusively designed for " +
                                "your company and colleagues.", false, false);
            } else {
                CommonUtilities.showLocationDialog(getActivity(), getContext().getResources().getString(R.string.corporate_challenges_default_popup),
                        getContext().getResources().getString(R.string.corporate_challenges_default_popup_message), false, false);
            }
        }
    }

    /**
     * A locked challenge only shows a dialog. The last dialog argument is false when the stored
     * gender differs from the challenge's and mlocked is 2, and is_corporate_connect otherwise. An
     * unlocked challenge opens the leaderboard, but only when online.
     */
    @Override
    public void onChallengeClicked(Challenge challenge, boolean isIntendingToJoin, String ishowPopupUrl, boolean isLocked, String lockedMessage) {
        if (isLocked) {
            if ((!SharedPreferenceManager.singleton().getString("gender").equalsIgnoreCase(challenge.mGender))
                    && challenge.mlocked == 2) {
                CommonUtilities.showLocationDialog(getActivity(), getContext().getResources().getString(R.string.locked_challenge), lockedMessage, false, false);
            } else {
                CommonUtilities.showLocationDialog(getActivity(), getContext().getResources().getString(R.string.locked_challenge), lockedMessage, false, is_corporate_connect);
            }
        } else {
            if (NetworkUtils.isConnectedToNetwork(getActivity())) {
                Intent leaderboardIntent = new Intent(getActivity(), FrChallengeLeaderboardActivity.class);
                leaderboardIntent.putExtra("isIntendingToJoin", isIntendingToJoin);
                leaderboardIntent.putExtra("challenge_id", challenge.mId);
                leaderboardIntent.putExtra("challenge_name", challenge.mName);
                leaderboardIntent.putExtra("isCorporate", challenge.mCorporate);
                leaderboardIntent.putExtra("webViewPopupUrl", ishowPopupUrl);
                startActivity(leaderboardIntent);
            } else {
                hideProgressDialog();
                Utils.showNoNetworkDialog(getActivity(), networlListener, null, null);

            }


        }
    }

    @Override
    public void onShareItemClicked(Challenge challenge) {
        // Shares the challenge's mMainShareText as plain text through the system chooser.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, "From mobiefit ACTIVE");
        share.putExtra(Intent.EXTRA_TEXT, challenge.mMainShareText);

        startActivity(Intent.createChooser(share, "Share via"));
    }

    /***this is a method to resend the corporate verification link to the user's email***/
    public void startCorporateChallengesResendLinkAsync() {
        // Request code 47 routes the reply to the toast branch of onTaskCompleted. Unlike the
        // corporate check, this request asks for a progress dialog.
        try {
            resendRequest = new NetworkRequest(getActivity());
            // The user id is the one the log-in stored in the SDK's preferences.
            String userId = SharedPreferenceManager.singleton().getString("user_id");
            String url = SERVER_URL + "user/resend_corporate_email/" + userId;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("method", 0);
            jsonObject.put("url", url);
            jsonObject.put("accessToken", Session.singleton().getAccessToken());
            jsonObject.put("x-product-name", "firstrun");
            jsonObject.put("requestCode", 47);
            jsonObject.put("progDialogToBeShown", true);
            resendRequest.networkCall(jsonObject, this);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            CommonUtilities.showToast(Constants.TRY_AGAIN_LATER, false);
            Log.v("ERRORrun", "here" + e.getMessage());

        }
    }

    @Override
    public void onResendClicked() {
        startCorporateChallengesResendLinkAsync();
    }

    /**
     * Toggles only visibility on an inline card rather than opening a dialog. The view is re-read
     * from the binding if the field is null, and repeated calls have no further effect.
     */
    private void showProgressDialog() {
        if (custom_progress_view == null)
            custom_progress_view = binding.customProgressView;
        if (custom_progress_view.getVisibility() == View.GONE)
            custom_progress_view.setVisibility(View.VISIBLE);
    }

    private void hideProgressDialog() {
        if (custom_progress_view == null)
            custom_progress_view = binding.customProgressView;
        if (custom_progress_view.getVisibility() == View.VISIBLE)
            custom_progress_view.setVisibility(View.GONE);
    }

    @Override
    public void onRequestCompleted(int statusCode, List<Challenge> challenges, String message, int errorCode) {

    }

    /**
     * Builds three synthetic header rows and appends them to whatever challengeList already holds.
     * The public and corporate sections appear only when non-empty, while the past header is
     * always added with size 0. Example: 2 public and 0 corporate challenges give
     * [publicHeader(size 2), p1, p2, pastHeader, null].
     */
    @Override
    public void onCurrentChallengesRequestCompleted(int statusCode, List<Challenge> publicChallenges,
                                                    List<Challenge> corporateChallenges, String message, int errorCode) {
        if (publicChallenges != null)
            Log.v("CHALLENGE", "PUBLIC LIST SIZE" + publicChallenges.size());
        if (corporateChallenges != null)
            Log.v("CHALLENGE", "corporate LIST SIZE" + corporateChallenges.size());


        Challenge publicHeader = null, privateHeader = null, pastHeader = null;

        Log.v("CHALLENGE", "adding value to the objects");

        try {
            JSONObject headerObj = new JSONObject();
            headerObj.put("sectionheader", getContext().getResources().getString(R.string.public_challenge));
            headerObj.put("sectionheader_value", true);
            // sectionheader_size is put only for a non-empty list, which is also the only case
            // where this header is added below.
            if (publicChallenges != null)
                if (publicChallenges.size() > 0) {
                    headerObj.put("sectionheader_size", publicChallenges.size());
                }
            publicHeader = new Challenge(headerObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject headerObj = new JSONObject();
            headerObj.put("sectionheader", getContext().getResources().getString(R.string.private_challenge));
            headerObj.put("sectionheader_value", true);
            if (corporateChallenges != null)
                if (corporateChallenges.size() > 0)
                    headerObj.put("sectionheader_size", corporateChallenges.size());
            privateHeader = new Challenge(headerObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            JSONObject headerObj = new JSONObject();
            headerObj.put("sectionheader", getContext().getResources().getString(R.string.past_challenges));
            headerObj.put("sectionheader_value", true);
            headerObj.put("sectionheader_size", 0);
            pastHeader = new Challenge(headerObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (publicChallenges != null)
            if (publicChallenges.size() > 0) {
                challengeList.add(publicHeader);
                challengeList.addAll(publicChallenges);
            }
        if (corporateChallenges != null)
            if (corporateChallenges.size() > 0) {
                challengeList.add(privateHeader);
                challengeList.addAll(corporateChallenges);
            }
        challengeList.add(pastHeader);
        challengeListAdapter.updateDataset(challengeList);
        // Past challenges restart at page 1 after every load of the current list.
        currentRequestPage = 1;
        hideProgressDialog();
        // When connected, a loader row is appended and page 1 of past challenges is requested.
        if (AppUtilities.haveNetworkConnection()) {
            challengeList.add(null);
            challengeListAdapter.updateDataset(challengeList);
            fetchPastChallenges();
        } else
            hideProgressDialog();
    }


    @Override
    public void onError(String message, int errorCode) {

    }

    /**
     * Requests 10 past challenges for currentRequestPage. Example: after two non-empty pages the
     * next request asks for page 3.
     */
    private void fetchPastChallenges() {
        if (NetworkUtils.isConnectedToNetwork(getActivity())) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("timeline", "past");
                jsonObject.put("page", currentRequestPage);
                jsonObject.put("per_page", 10);
                jsonObject.put("include_rank", true);
                fetchCallInProgress = true;
                ChallengeManager.singleton().fetchPastChallengeList(jsonObject, this);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            hideProgressDialog();
            Utils.showNoNetworkDialog(getActivity(), networlListener, null, null);
        }
    }

    /**
     * Every branch first removes the trailing loader row. Only a status-200, non-empty page is
     * appended and advances the page, and a failure shows the returned message. Clearing
     * fetchCallInProgress last lets the next load-more through.
     */
    @Override
    public void onPastCurrentChallengesRequestCompleted(int statusCode, List<Challenge> challenges, String message, int errorCode) {
        //remove loading item
        if (statusCode == 200) {
            if (challenges != null && challenges.size() > 0) {
                loaderItemRemove();
                //append the fetched page
                challengeList.addAll(challenges);
                challengeListAdapter.updateDataset(challengeList);
                currentRequestPage++;
            } else {
                loaderItemRemove();
            }
        } else {
            loaderItemRemove();
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
        fetchCallInProgress = false;
    }

    /**
     * Removes the last element, which is expected to be the null loader row, then notifies at the
     * old last index. Example: size 13 removes index 12 and notifies position 12. setLoaded then
     * tells the adapter the load has finished.
     */
    private void loaderItemRemove() {
        challengeList.remove(challengeList.size() - 1);
        challengeListAdapter.notifyItemRemoved(challengeList.size());
        challengeListAdapter.setLoaded();
    }

    /**
     * Only the notifications item opens a screen, but true is returned for every item, marking
     * each click as handled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_notifications: {
                Intent intent = new Intent(getActivity(), NotificationListActivity.class);
                startActivity(intent);
                break;
            }
        }
        return true;
    }
}
