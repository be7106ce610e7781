/*
 * One activity switches between two content views. The selection binding is set in onCreate; the
 * detail binding is inflated up front, swapped in by showDetail and swapped back by showSelection
 * or back. Trainer lists flow from fetchTrainerList into mTrainers, which the pager adapter reads
 * directly, while each opening of the detail view loads its followers on its own. Choosing a
 * trainer from either view saves it. The activity then finishes at once when no program shortcode
 * is known; otherwise it hands off to SelectProgramPresenter and finishes in onStop.
 */
package com.prirevio.prototyze.ui.selecttrainer;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.mobiefit.sdk.MobiefitSDKContract;
import com.android.mobiefit.sdk.callback.GenericCallback;
import com.android.mobiefit.sdk.common.MobieFitSdkBaseActivity;
import com.android.mobiefit.sdk.manager.ProgramManager;
import com.android.mobiefit.sdk.model.Trainer;
import com.android.mobiefit.sdk.model.TrainerFollower;
import com.android.mobiefit.sdk.storage.SharedPreferenceManager;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.databinding.ActivityTrainerDetailBinding;
import com.prirevio.prototyze.databinding.ActivityTrainerSelectionBinding;
import com.prirevio.prototyze.databinding.ItemTrainerDetailInspiredListBinding;
import com.prirevio.prototyze.databinding.ItemVpTrainerFragmentBinding;
import com.prirevio.prototyze.ui.selectprogram.SelectProgramPresenter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Trainer choice: a pager of the trainers (ProgramManager.fetchTrainerList), and a detail view of
 * one trainer with the runners they inspired (ProgramManager.fetchFollowersList). Choosing a
 * trainer stores trainer_shortcode and continues the selection of the program in the "shortcode"
 * extra through SelectProgramPresenter.checkAndSelectProgram (audio choice, then the program is
 * selected). "backEnabled" shows a back arrow in the toolbar.
 */
public class SelectTrainerActivity extends MobieFitSdkBaseActivity {

    /**
     * Root set in onCreate and restored by showSelection.
     */
    private ActivityTrainerSelectionBinding mSelectionBinding;
    /**
     * Inflated without a parent and kept, so the same detail views are reused for every trainer
     * shown.
     */
    private ActivityTrainerDetailBinding mDetailBinding;
    /**
     * Filtered trainers shown in the pager, cleared and refilled each time a list is accepted.
     */
    private final List<Trainer> mTrainers = new ArrayList<>();
    private TrainerPagerAdapter mPagerAdapter;
    private FollowersAdapter mFollowersAdapter;
    /**
     * Program to select after the trainer; when empty, choosing a trainer only saves the trainer.
     */
    private String mProgramShortcode;
    /**
     * True while the detail view is the content; decides what back does.
     */
    private boolean mDetailShown;
    /**
     * Set once a list with any app shortcode has been shown; after that, lists without one are
     * dropped.
     */
    private boolean mServerListShown;
    /**
     * Set once the selection has moved on, so this screen closes when the next one covers it.
     */
    private boolean mContinued;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSelectionBinding = DataBindingUtil.setContentView(this, R.layout.activity_trainer_selection);
        mDetailBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_trainer_detail, null, false);

        mProgramShortcode = getIntent().getStringExtra("shortcode");
        if (mProgramShortcode == null) {
            // Without the extra, the stored "program" shortcode is used.
            mProgramShortcode = SharedPreferenceManager.singleton().getString("program");
        }

        // Views and adapters are set up before the fetch so its callbacks find them in place.
        initSelectionView();
        initDetailView();
        fetchTrainers();
    }

    private void initSelectionView() {
        mSelectionBinding.toolbar.setTitle(getString(R.string.trainer_select_title));
        // Without the extra the toolbar has no navigation icon, and only the system back leaves.
        if (getIntent().getBooleanExtra("backEnabled", false)) {
            mSelectionBinding.toolbar.setNavigationIcon(R.drawable.back);
            mSelectionBinding.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        mSelectionBinding.textTitle.setText(getString(R.string.trainer_select_title));
        mSelectionBinding.textDesc.setText(getString(R.string.trainer_select_desc));

        mPagerAdapter = new TrainerPagerAdapter();
        mSelectionBinding.viewPagerTrainer.setAdapter(mPagerAdapter);
        mSelectionBinding.viewPagerTrainer.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the indicator on the page the user swipes to.
                mSelectionBinding.pageIndicatorView.setSelection(position);
            }
        });
    }

    private void initDetailView() {
        mDetailBinding.toolbarTrainerDetail.setNavigationIcon(R.drawable.back);
        mDetailBinding.toolbarTrainerDetail.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail arrow goes back to the pager without finishing the activity.
                showSelection();
            }
        });
        // No video player is bundled, so the trainer video is not offered
        mDetailBinding.imgTrainerDetailPlayButton.setVisibility(View.GONE);
        mDetailBinding.textTrainerDetailHeading.setText(getString(R.string.trainer_detail_heading));
        mDetailBinding.textTrainerDetailInspiredBy.setText(getString(R.string.trainer_inspired_by));
        mDetailBinding.textTrainerDetailRunners.setText(getString(R.string.trainer_runners));

        mFollowersAdapter = new FollowersAdapter();
        // Followers scroll horizontally.
        mDetailBinding.rvTrainerDetailInspired.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mDetailBinding.rvTrainerDetailInspired.setAdapter(mFollowersAdapter);
    }

    /**
     * The list may arrive twice: the stored trainers first, then the server's.
     */
    private void fetchTrainers() {
        // The progress view shows until a callback hides it; a second callback just hides it
        // again.
        mSelectionBinding.programListCustomProgressView.setVisibility(View.VISIBLE);
        ProgramManager.getInstance().fetchTrainerList(new GenericCallback<List<Trainer>>() {
            @Override
            public void onRequestSuccess(List<Trainer> trainers) {
                mSelectionBinding.programListCustomProgressView.setVisibility(View.GONE);
                showTrainers(trainers);
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                mSelectionBinding.programListCustomProgressView.setVisibility(View.GONE);
                // On failure, any list already shown stays in place.
                Toast.makeText(SelectTrainerActivity.this, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Keeps the active trainers of this app; trainers without an app are kept too.
     */
    private void showTrainers(List<Trainer> trainers) {
        // With this app as X, a trainer tagged app Y is dropped, while one tagged X or untagged is
        // kept.
        String appShortcode = MobiefitSDKContract.instance().appShortcode;
        // Stored trainers come without their app; once the server's list is shown, a stored list
        // arriving after it is not shown over it
        boolean fromServer = false;
        for (Trainer trainer : trainers) {
            // One trainer with an app shortcode is enough to treat the whole list as the server's.
            fromServer |= !TextUtils.isEmpty(trainer.appShortcode);
        }
        if (mServerListShown && !fromServer) {
            return;
        }
        // Once true it stays true, so any stored list arriving later is ignored for the activity's
        // life.
        mServerListShown |= fromServer;
        mTrainers.clear();
        for (Trainer trainer : trainers) {
            // Trainers are compared only when both shortcodes are known; a null app shortcode
            // keeps every trainer.
            boolean otherApp = !TextUtils.isEmpty(trainer.appShortcode) && appShortcode != null
                    && !trainer.appShortcode.equals(appShortcode);
            // active may be null; only an explicit false hides a trainer.
            if (!Boolean.FALSE.equals(trainer.active) && !otherApp) {
                mTrainers.add(trainer);
            }
        }
        // Every page is rebuilt here, because getItemPosition returns POSITION_NONE.
        mPagerAdapter.notifyDataSetChanged();
        mSelectionBinding.pageIndicatorView.setCount(mTrainers.size());

        // Opens on the trainer chosen before, if any
        String current = SharedPreferenceManager.singleton().getString("trainer_shortcode");
        // There is no break, so if two trainers share the shortcode the last one wins. With no
        // match the pager stays on its current page.
        for (int i = 0; i < mTrainers.size(); i++) {
            if (mTrainers.get(i).shortcode != null && mTrainers.get(i).shortcode.equals(current)) {
                mSelectionBinding.viewPagerTrainer.setCurrentItem(i);
            }
        }
        // The indicator follows the pager's current page whether or not a stored trainer matched.
        mSelectionBinding.pageIndicatorView.setSelection(mSelectionBinding.viewPagerTrainer.getCurrentItem());
    }

    private void showDetail(final Trainer trainer) {
        // Set before the swap so that back from here returns to the pager.
        mDetailShown = true;
        // Replaces the whole content; the selection views keep their state in mSelectionBinding
        // until showSelection puts them back.
        setContentView(mDetailBinding.getRoot());

        mDetailBinding.toolbarTrainerDetail.setTitle(trainer.name);
        mDetailBinding.collapsingToolbar.setTitle(trainer.name);
        mDetailBinding.textTrainerDetailName.setText(trainer.name);
        // An empty age leaves the line blank instead of showing the age template.
        mDetailBinding.textTrainerDetailAge.setText(TextUtils.isEmpty(trainer.meta.age) ? "" : getString(R.string.trainer_age, trainer.meta.age));
        // The runner count prefers meta.totalRunners, then followersCount, then "0".
        String runners = !TextUtils.isEmpty(trainer.meta.totalRunners) ? trainer.meta.totalRunners : trainer.followersCount;
        mDetailBinding.textTrainerDetailRunnerNumber.setText(runners == null ? "0" : runners);
        mDetailBinding.textTrainerDetailDesc.setText(!TextUtils.isEmpty(trainer.meta.longDescription) ? trainer.meta.longDescription : trainer.description);
        // A null thumbnail falls back to the portrait. With no URL, loadImage clears the image
        // left from the previous trainer.
        loadImage(trainer.meta.trainerThumbnail != null ? trainer.meta.trainerThumbnail : trainer.meta.portraitImageURL,
                mDetailBinding.imgTrainerDetailTrainerThumbnail);
        mDetailBinding.buttonTrainerDetailJoin.setText(getString(R.string.trainer_select_button));
        mDetailBinding.buttonTrainerDetailJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseTrainer(trainer);
            }
        });

        // Clears the previous trainer's followers before the request, so they don't show under
        // this trainer while it loads.
        mFollowersAdapter.setFollowers(new ArrayList<TrainerFollower>());
        // Asks for followers by the distance metric, which FollowersAdapter shows in km; on
        // failure the list stays empty.
        ProgramManager.getInstance().fetchFollowersList(trainer.shortcode, ProgramManager.Metric.distance, new GenericCallback<List<TrainerFollower>>() {
            @Override
            public void onRequestSuccess(List<TrainerFollower> followers) {
                mFollowersAdapter.setFollowers(followers);
            }

            @Override
            public void onRequestFailure(Throwable error, String errorMessage) {
                // The detail stays readable without the list
            }
        });
    }

    private void showSelection() {
        mDetailShown = false;
        // The selection binding was kept, so the pager returns with its adapter and current page.
        setContentView(mSelectionBinding.getRoot());
    }

    /**
     * Stores the trainer and moves on: the audio choice if the program's audio is missing for
     * this trainer, otherwise the program is selected and HomeActivity opens.
     */
    private void chooseTrainer(Trainer trainer) {
        // Saved first, so the choice stands even when there is no program to go on with.
        SharedPreferenceManager.singleton().save("trainer_shortcode", trainer.shortcode);
        // With no program there is nothing to select, so the screen just closes.
        if (TextUtils.isEmpty(mProgramShortcode)) {
            finish();
            return;
        }
        // Set before the hand-off so that onStop closes this screen once the presenter's next
        // screen covers it.
        mContinued = true;
        SelectProgramPresenter.singleton().checkAndSelectProgram(mProgramShortcode, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Closes only after a choice; stopping for any other reason, such as leaving the app,
        // keeps the screen.
        if (mContinued) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the detail returns to the pager instead of leaving the activity.
        if (mDetailShown) {
            showSelection();
        } else {
            super.onBackPressed();
        }
    }

    private void loadImage(String url, ImageView into) {
        // For a null or empty URL, any pending Picasso load into the view is cancelled so a late
        // image can't land in it, and the view is cleared.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).into(into);
        } else {
            Picasso.with(this).cancelRequest(into);
            into.setImageDrawable(null);
        }
    }

    /**
     * One page per trainer: portrait, name, short description, a choose button and a link to the
     * detail view.
     */
    private class TrainerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Read live from mTrainers, so notifyDataSetChanged must follow every change to that
            // list.
            return mTrainers.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is inflated fresh; destroyed pages are not recycled.
            final Trainer trainer = mTrainers.get(position);
            ItemVpTrainerFragmentBinding page = DataBindingUtil.inflate(LayoutInflater.from(container.getContext()),
                    R.layout.item_vp_trainer_fragment, container, false);
            page.textTrainerName.setText(trainer.name);
            // The short description is preferred, then the plain description.
            page.textTrainerDesc.setText(!TextUtils.isEmpty(trainer.meta.shortDescription) ? trainer.meta.shortDescription : trainer.description);
            loadImage(trainer.meta.portraitImageURL, page.imgTrainer);
            page.buttonTrainerSelect.setText(getString(R.string.trainer_select_button));
            page.buttonTrainerSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chooseTrainer(trainer);
                }
            });
            page.textTrainerKnowMore.setText(getString(R.string.trainer_about));
            page.textTrainerKnowMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDetail(trainer);
                }
            });
            // The page must be added to the container here, and its root is the key that
            // isViewFromObject and destroyItem receive.
            container.addView(page.getRoot());
            return page.getRoot();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the list arrives again
            return POSITION_NONE;
        }
    }

    /**
     * The runners a trainer inspired: photo, name and distance.
     */
    private class FollowersAdapter extends RecyclerView.Adapter<FollowersAdapter.FollowerHolder> {

        private List<TrainerFollower> mFollowers = new ArrayList<>();

        void setFollowers(List<TrainerFollower> followers) {
            // Replaces the list by reference and redraws every row.
            mFollowers = followers;
            notifyDataSetChanged();
        }

        @Override
        public FollowerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemTrainerDetailInspiredListBinding row = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                    R.layout.item_trainer_detail_inspired_list, parent, false);
            return new FollowerHolder(row);
        }

        @Override
        public void onBindViewHolder(FollowerHolder holder, int position) {
            TrainerFollower follower = mFollowers.get(position);
            // Missing name parts become empty, and trim drops the leftover space, so a first name
            // alone shows with no trailing space.
            String name = (follower.firstName == null ? "" : follower.firstName) + " " + (follower.lastName == null ? "" : follower.lastName);
            holder.row.textInspiredName.setText(name.trim());
            // metric is divided by 1000 to give km: 12500 shows as 12.5 km in the default locale's
            // format. A null metric leaves the line empty.
            holder.row.textInspiredDetail.setText(follower.metric == null ? "" : String.format("%.1f km", follower.metric / 1000));
            // Rows are reused, so when a follower has no photo loadImage's clearing removes the
            // previous row's image.
            loadImage(follower.imageURL, holder.row.imgInspiredUser);
        }

        @Override
        public int getItemCount() {
            return mFollowers.size();
        }

        class FollowerHolder extends RecyclerView.ViewHolder {
            /**
             * The row binding is kept in the holder, so onBindViewHolder reaches its views without
             * lookups.
             */
            final ItemTrainerDetailInspiredListBinding row;

            FollowerHolder(ItemTrainerDetailInspiredListBinding row) {
                super(row.getRoot());
                this.row = row;
            }
        }
    }
}
