/*
 * RunFragment hosts a two-tab ViewPager. Tab 0 is always the free run tab, and tab 1 shows a
 * training screen picked from stored preferences and the user's paid status. setToolbar rebuilds
 * the toolbar menu for a given tab: it picks which items show and their titles and icons, then
 * fetches the notification count for the badge. It runs at view creation, on each page change, on
 * later resumes and whenever the registered broadcast arrives. onMenuItemClick dispatches on the
 * title strings that setToolbar assigns, and checkAndShowError surfaces a pending TrainNowFragment
 * error when tab 1 is shown.
 */
package com.prirevio.prototyze.ui.home.run;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.mobiefit.sdk.audio.AudioPlayer;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.dao.UserProgramDAO;
import com.android.mobiefit.sdk.manager.LocalNotificationsManager;
import com.android.mobiefit.sdk.network.NetworkUtils;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.FragmentRunBinding;
import com.prirevio.prototyze.notification.Utils;
import com.prirevio.prototyze.ui.audio.DownloadAudioFilesActivity;
import com.prirevio.prototyze.ui.gopropurchase.GoProActivity;
import com.prirevio.prototyze.ui.home.HomeHelper;
import com.prirevio.prototyze.ui.localnotification.NotificationListActivity;
import com.prirevio.prototyze.ui.selectprogram.ProgramListFragment;
import com.prirevio.prototyze.ui.selectprogram.ProgramsGridListFragment;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramActivity;
import com.prirevio.prototyze.ui.utils.CustomToast;
import com.prirevio.prototyze.utils.AppAnalyticsHelper;
import com.prirevio.prototyze.utils.NetworkDialogClickListener;
import com.prirevio.prototyze.utils.ProgramUtils;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;

public class RunFragment extends Fragment implements Toolbar.OnMenuItemClickListener,
        NetworkDialogClickListener {

    /**
     * Assigned in onCreateView; every other method reaches the toolbar, pager and title text
     * through it, so none may run before the view is inflated.
     */
    FragmentRunBinding binding;
    /**
     * Starting tab taken from the "fragmentPosition" argument, default 0. onResume also reads it
     * to decide whether to rebuild the toolbar.
     */
    int fragmentPosition = 0;
    /**
     * Tracks the selected page so that onResume and the broadcast receiver rebuild the toolbar for
     * the tab actually on screen.
     */
    int currentPosition = 0;
    /**
     * Becomes true once the download-audio hint is dismissed or its outer circle is tapped; while
     * false, every setToolbar(0) call on the no-audio path shows the hint again.
     */
    boolean isTapTargetViewDismissed = false;
    /**
     * Reset to false in onViewCreated so the first onResume after view creation skips setToolbar,
     * which onViewCreated has already called.
     */
    private boolean resumeHasRun = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_run, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        resumeHasRun = false;
        if (bundle != null) {
            // currentPosition is seeded too, so the delayed error check below runs against the
            // starting tab.
            fragmentPosition = bundle.getInt("fragmentPosition", 0);
            currentPosition = fragmentPosition;
        }
        RunPagerAdapter pagerAdapter = new RunPagerAdapter(getChildFragmentManager());
        // Added first, so it sits at index 0, which setToolbar treats as the free run layout.
        pagerAdapter.addTabItems(JustRunFragment.newInstance(), getResources().getString(R.string.just_run_tab));
        // If any of the program, trainer or language values is empty, tab 1 is a program chooser
        // that depends on paid status; otherwise it is TrainNowFragment.
        if (SharedPreferenceManager.singleton().getString("program").equals("")
                || SharedPreferenceManager.singleton().getString("trainer_shortcode").equals("")
                || SharedPreferenceManager.singleton().getString("language_shortcode").equals("")) {
            Log.i("RunFragment", "onViewCreated: SelProg");
            // Only the first element of the status list is consulted; a null element makes both
            // equals checks false and falls to the grid branch.
            UserProgramDAO.UserPaidStatus objectToReturn = UserProgramDAO.getUserPaidStatus().get(0);
            if (UserProgramDAO.UserPaidStatus.FULL_PAID.equals(objectToReturn)) {
                pagerAdapter.addTabItems(ProgramListFragment.newInstance(),
                        getResources().getString(R.string.train_now_tab));
            } else if (UserProgramDAO.UserPaidStatus.PARTIAL_PAID.equals(objectToReturn)) {
                pagerAdapter.addTabItems(ProgramListFragment.newInstance(),
                        getResources().getString(R.string.train_now_tab));
            } else {
                // Every status other than full or partial paid gets the grid list, flagged with
                // isHome so it knows it is embedded in the home screen.
                Bundle args = new Bundle();
                args.putBoolean("isHome", true);
                ProgramsGridListFragment fragment = new ProgramsGridListFragment();
                fragment.setArguments(args);
                pagerAdapter.addTabItems(fragment,
                        getResources().getString(R.string.train_now_tab));
            }
        } else {
            Log.i("RunFragment", "onViewCreated: TrainNow");
            pagerAdapter.addTabItems(TrainNowFragment.newInstance(), getResources().getString(R.string.train_now_tab));
        }

        ViewPager viewPager = binding.viewpagerFragmentRun;
        viewPager.setAdapter(pagerAdapter);
        // Applied after setAdapter, since the pager needs its pages before a current item can be
        // set.
        viewPager.setCurrentItem(fragmentPosition);
        binding.toolbarFragmentRun.setNavigationIcon(R.drawable.ic_toolbar_hamburger_menu);
        binding.toolbarFragmentRun.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requires the hosting activity's layout to contain homeDrawer; the hamburger icon
                // opens it from the start edge.
                DrawerLayout drawer = getActivity().findViewById(R.id.homeDrawer);
                drawer.openDrawer(Gravity.START);
            }
        });
        // Builds the menu for the starting tab now, because onPageSelected only fires on later
        // page changes.
        setToolbar(fragmentPosition);

        Log.i("RunFragment", "onViewCreated");
        // Delayed by 500 ms on first display; the posted runnable checks isAdded so nothing runs
        // if the fragment was removed in the meantime.
        checkAndShowError(currentPosition, true);
        // Tab labels come from the titles passed to addTabItems above.
        binding.tabLayoutFragmentRun.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Log.i("RunFragment", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int position) {
                // The toolbar is rebuilt before currentPosition changes, and the error check then
                // runs at once with no delay because the view is already settled.
                setToolbar(position);
                currentPosition = position;
                checkAndShowError(currentPosition, false);
                HomeHelper.singleton().getCrashedActivity(currentPosition, getActivity());
                Log.i("RunFragment", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("RunFragment", "onPageScrollStateChanged");
            }
        });
    }

    /**
     * With needDelay the work is posted through a Handler on the calling thread's looper. Without
     * it, the work runs synchronously.
     */
    private void checkAndShowError(final int position, boolean needDelay) {
        if (needDelay) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        showToastAndStart(position);
                    }
                }
            }, 500);
        } else {
            showToastAndStart(position);
        }
    }

    private void showToastAndStart(int position) {
        // Acts only on tab 1 and only while the static TrainNowFragment.sErrorMsg is set. Any
        // other tab, or a null message, does nothing.
        if (position == 1) {
            if (TrainNowFragment.sErrorMsg != null) {
                // The toast appears at once, and SelectProgramActivity opens 500 ms later with
                // isError set, so the message is visible before the screen changes.
                setValidationError("Error", TrainNowFragment.sErrorMsg);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded()) {
                            return;
                        }
                        startActivity(new Intent(getActivity(), SelectProgramActivity.class).putExtra("isError", true));
                        // Cleared only after the activity starts, so each message triggers a
                        // single redirect. If the fragment detaches before the 500 ms run, the
                        // message stays set and shows again on the next check.
                        TrainNowFragment.sErrorMsg = null;
                    }
                }, 500);
            }
        }
    }

    public void setValidationError(String title, String msg) {
        // Looks up rootView in the activity, not in this fragment's view, so the toast is anchored
        // to the whole screen.
        ViewGroup root = getActivity().findViewById(R.id.rootView);
        CustomToast.make(root, title, msg);
        CustomToast.show();
    }

    private void setToolbar(int position) {
        // Clearing and re-inflating menu_home resets visibility, titles and icons left by the
        // previous tab. Items are then addressed by index, so the menu must have at least three
        // items.
        binding.toolbarFragmentRun.getMenu().clear();
        binding.toolbarFragmentRun.inflateMenu(R.menu.menu_home);
        if (position == 0) {
            // Free run tab: when the freerun audio already exists for the stored language and
            // trainer, the download item is hidden and item 1 becomes NOTIFICATION.
            if (AudioPlayer.isAudioPresent("freerun", SharedPreferenceManager.singleton().getString("language_shortcode"),
                    SharedPreferenceManager.singleton().getString("trainer_shortcode"))) {
                binding.toolbarFragmentRun.getMenu().getItem(0).setVisible(false);
                binding.toolbarFragmentRun.getMenu().getItem(1).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(2).setVisible(false);
                binding.toolbarFragmentRun.getMenu().getItem(1).setTitle("NOTIFICATION");
            } else {
                binding.toolbarFragmentRun.getMenu().getItem(0).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(1).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(2).setVisible(false);

                binding.toolbarFragmentRun.getMenu().getItem(0).setTitle("DOWNLOAD AUDIO");
                binding.toolbarFragmentRun.getMenu().getItem(1).setTitle("NOTIFICATION");

                binding.toolbarFragmentRun.getMenu().getItem(0).setIcon(R.drawable.ic_toolbar_download_audio);
                // The hint is requested on each call until one of the listener callbacks below
                // sets isTapTargetViewDismissed.
                if (!isTapTargetViewDismissed) {
                    // Highlight the download audio menu item until the user dismisses the hint
                    TapTargetView.showFor(getActivity(),
                            TapTarget.forToolbarMenuItem(binding.toolbarFragmentRun, R.id.action_download_audio, getString(R.string.download_audio_tip), "")
                                    .dimColor(R.color.tap_target_dim)
                                    .outerCircleColor(R.color.main_app_theme)
                                    .targetCircleColor(R.color.white)
                                    .transparentTarget(true)
                                    .drawShadow(true)
                                    .cancelable(true)
                                    .tintTarget(true)
                                    .targetRadius(30)
                                    .textColor(android.R.color.white),
                            new TapTargetView.Listener() {
                                @Override
                                public void onTargetClick(TapTargetView view) {
                                    // Tapping the highlighted item swaps in the white icon and
                                    // starts the same download flow as the menu item itself.
                                    super.onTargetClick(view);
                                    binding.toolbarFragmentRun.getMenu().getItem(0).setIcon(R.drawable.ic_toolbar_download_audio_white);
                                    callDownloadAudioFilesActivity();
                                }

                                @Override
                                public void onOuterCircleClick(TapTargetView view) {
                                    super.onOuterCircleClick(view);
                                    // An outer-circle tap sets the flag, so the hint is not shown
                                    // again by later setToolbar calls, then dismisses it with
                                    // animation.
                                    isTapTargetViewDismissed = true;
                                    binding.toolbarFragmentRun.getMenu().getItem(0).setIcon(R.drawable.ic_toolbar_download_audio_white);
                                    view.dismiss(true);
                                }

                                @Override
                                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                                    Log.d("TapTargetViewSample", "You dismissed me :(");
                                    isTapTargetViewDismissed = true;
                                    binding.toolbarFragmentRun.getMenu().getItem(0).setIcon(R.drawable.ic_toolbar_download_audio_white);
                                }
                            }
                    );
                } else {
                    binding.toolbarFragmentRun.getMenu().getItem(0).setIcon(R.drawable.ic_toolbar_download_audio_white);
                }
            }

            binding.toolbarFragmentRun.setOnMenuItemClickListener(this);
            if (isAdded())
                binding.toolbarId.setText(getString(R.string.just_run_tab));
        } else {
            // Any tab other than 0 reads the paid status. Full paid shows change program on item
            // 1. Partial paid shows change and buy on items 0 and 1. Every other status shows buy
            // on item 1. Notification is always item 2.
            UserProgramDAO.UserPaidStatus objectToReturn = UserProgramDAO.getUserPaidStatus().get(0);
            if (UserProgramDAO.UserPaidStatus.FULL_PAID.equals(objectToReturn)) {
                binding.toolbarFragmentRun.getMenu().getItem(0).setVisible(false);
                binding.toolbarFragmentRun.getMenu().getItem(1).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(2).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(1).setIcon(R.drawable.ic_toolbar_change_program);
                binding.toolbarFragmentRun.getMenu().getItem(2).setTitle("NOTIFICATION");
                binding.toolbarFragmentRun.getMenu().getItem(1).setTitle("CHANGE PROGRAM");

                if (isAdded())
                    binding.toolbarId.setText(ProgramUtils.getProgramVisibleName(getActivity(),
                            SharedPreferenceManager.singleton().getString("program")));
            } else if (UserProgramDAO.UserPaidStatus.PARTIAL_PAID.equals(objectToReturn)) {
                binding.toolbarFragmentRun.getMenu().getItem(0).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(1).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(2).setVisible(true);

                binding.toolbarFragmentRun.getMenu().getItem(0).setIcon(R.drawable.ic_toolbar_change_program);
                binding.toolbarFragmentRun.getMenu().getItem(1).setIcon(R.drawable.ic_toolbar_buy_program);

                binding.toolbarFragmentRun.getMenu().getItem(0).setTitle("CHANGE PROGRAM");
                binding.toolbarFragmentRun.getMenu().getItem(1).setTitle("BUY PROGRAM");
                binding.toolbarFragmentRun.getMenu().getItem(2).setTitle("NOTIFICATION");

                if (isAdded())
                    binding.toolbarId.setText(ProgramUtils.getProgramVisibleName(getActivity(),
                            SharedPreferenceManager.singleton().getString("program")));
            } else {
                binding.toolbarFragmentRun.getMenu().getItem(0).setVisible(false);
                binding.toolbarFragmentRun.getMenu().getItem(1).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(2).setVisible(true);
                binding.toolbarFragmentRun.getMenu().getItem(1).setIcon(R.drawable.ic_toolbar_buy_program);
                binding.toolbarFragmentRun.getMenu().getItem(2).setTitle("NOTIFICATION");
                binding.toolbarFragmentRun.getMenu().getItem(1).setTitle("BUY PROGRAM");

                if (isAdded())
                    binding.toolbarId.setText(ProgramUtils.getProgramVisibleName(getActivity(),
                            SharedPreferenceManager.singleton().getString("program")));
            }
            binding.toolbarFragmentRun.setOnMenuItemClickListener(this);
        }
        // The badge always targets item 2, even on tab 0 where it is hidden. Its icon must be a
        // LayerDrawable in menu_home, or this cast throws ClassCastException.
        LayerDrawable icon = (LayerDrawable) binding.toolbarFragmentRun.getMenu().getItem(2).getIcon();
        getNotificationCount(icon); //Show count over icon
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pairs with the registration in onResume, so the receiver is attached only while the
        // fragment is resumed.
        getActivity().unregisterReceiver(mMessageReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any broadcast with this action rebuilds the toolbar for currentPosition, which refreshes
        // the visible items and the notification badge.
        getActivity().registerReceiver(mMessageReceiver,
                new IntentFilter("unique_name"));
        // The first resume after onViewCreated is skipped. Later resumes with a starting tab of 0
        // rebuild only after the hint is dismissed, so a pending hint is not requested again. Any
        // other starting tab always rebuilds.
        if (!resumeHasRun) {
            resumeHasRun = true;
        } else {
            if (fragmentPosition == 0) {
                if (isTapTargetViewDismissed) {
                    setToolbar(currentPosition);
                }
            } else {
                setToolbar(currentPosition);
            }
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Dispatch is by the exact title text set in setToolbar, so a renamed title must be
        // renamed in both places. Unmatched titles do nothing but still return true, which
        // consumes the click.
        switch (menuItem.getTitle().toString()) {
            case "DOWNLOAD AUDIO":
                callDownloadAudioFilesActivity();
                break;
            case "BUY PROGRAM":
                startActivity(new Intent(getActivity(), GoProActivity.class));
                break;
            case "CHANGE PROGRAM":
                // The analytics event is recorded before the program list screen is launched.
                AppAnalyticsHelper.singleton().actionChangeProgram();
                startActivity(new Intent(getActivity(), SelectProgramActivity.class)
                        .putExtra("isProgramList", true));
                break;
            case "NOTIFICATION":
                startActivity(new Intent(getActivity(), NotificationListActivity.class));
                break;
        }
        return true;
    }

    private void getNotificationCount(final LayerDrawable icon) {
        // The count arrives asynchronously. A failure sets the badge to 0, so a stale count is not
        // kept.
        LocalNotificationsManager.getNotificationCount(new GenericCallback<Integer>() {
            @Override
            public void onRequestSuccess(Integer notificationCount) {
                Log.e("getNotificationList", "RequestSuccess........   " + notificationCount);
                Utils.setBadgeCount(getActivity(), icon, notificationCount);

            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                Log.e("getNotificationList", "...........onRequestFailure");
                Utils.setBadgeCount(getActivity(), icon, 0);
            }
        });
    }

    public void callDownloadAudioFilesActivity() {
        // Downloads need a connection. Offline, the no-network dialog is shown with this fragment
        // as its listener.
        if (NetworkUtils.isConnectedToNetwork(getActivity())) {
            Intent intent = new Intent(getActivity(), DownloadAudioFilesActivity.class);
            // "freerun" matches the audio key that setToolbar checks with isAudioPresent, so after
            // a download the free run tab hides the download item on its next rebuild.
            intent.putExtra("audio", "freerun");
            startActivity(intent);
        } else {
            com.prirevio.prototyze.utils.Utils.showNoNetworkDialog(getActivity(), this, null, null);
        }
    }

    @Override
    public void onNetworkDialogRetry() {

    }

    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Rebuilds for the tab currently shown, not the starting one.
            setToolbar(currentPosition);
        }
    };
}
