/*
 * Gathers the 19 non-root views of one layout into public final fields, plus the root in a private
 * field. Slots 1 to 19 come from the static table, and mapBindings fills a 20-slot array that the
 * constructor casts into the fields. bind() accepts only a view carrying the expected layout tag.
 * The dirty-flag methods run the usual rebind cycle, but no variables or view properties are
 * bound.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.google.android.youtube.player.YouTubeThumbnailView;

public class ActivityTrainerDetailBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Pairs each view id with its slot. Slots 1 to 19 must stay below the 20 passed to
     * mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final AppBarLayout appbar;
    @NonNull
    public final ButtonWithFont buttonTrainerDetailJoin;
    @NonNull
    public final CardView cardTrainerDetailImage;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final ImageView imgStar;
    @NonNull
    public final ImageView imgTrainerDetailPlayButton;
    @NonNull
    public final ImageView imgTrainerDetailTrainerThumbnail;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final RecyclerView rvTrainerDetailInspired;
    /**
     * Plain View type, so the cast accepts any view at slot 16.
     */
    @NonNull
    public final View stub;
    @NonNull
    public final TextViewWithFont textTrainerDetailAge;
    @NonNull
    public final TextViewWithFont textTrainerDetailDesc;
    @NonNull
    public final TextViewWithFont textTrainerDetailHeading;
    @NonNull
    public final TextViewWithFont textTrainerDetailInspiredBy;
    @NonNull
    public final TextViewWithFont textTrainerDetailName;
    @NonNull
    public final TextViewWithFont textTrainerDetailRunnerNumber;
    @NonNull
    public final TextViewWithFont textTrainerDetailRunners;
    @NonNull
    public final Toolbar toolbarTrainerDetail;
    @NonNull
    public final YouTubeThumbnailView youtubeThumbnail;
    /**
     * Holds the root from slot 0. It is private, so callers reach the root only through
     * ViewDataBinding, not through a field of this class.
     */
    @NonNull
    private final CoordinatorLayout mboundView0;
    /**
     * The initial -1 makes hasPendingBindings true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapsing_toolbar, 2);
        sViewsWithIds.put(R.id.youtube_thumbnail, 3);
        sViewsWithIds.put(R.id.img_trainer_detail_play_button, 4);
        sViewsWithIds.put(R.id.toolbar_trainer_detail, 5);
        sViewsWithIds.put(R.id.nestedScrollView, 6);
        sViewsWithIds.put(R.id.card_trainer_detail_image, 7);
        sViewsWithIds.put(R.id.img_trainer_detail_trainer_thumbnail, 8);
        sViewsWithIds.put(R.id.text_trainer_detail_name, 9);
        sViewsWithIds.put(R.id.text_trainer_detail_age, 10);
        sViewsWithIds.put(R.id.imgStar, 11);
        sViewsWithIds.put(R.id.text_trainer_detail_runner_number, 12);
        sViewsWithIds.put(R.id.text_trainer_detail_runners, 13);
        sViewsWithIds.put(R.id.text_trainer_detail_heading, 14);
        sViewsWithIds.put(R.id.text_trainer_detail_desc, 15);
        sViewsWithIds.put(R.id.stub, 16);
        sViewsWithIds.put(R.id.text_trainer_detail_inspired_by, 17);
        sViewsWithIds.put(R.id.rv_trainer_detail_inspired, 18);
        sViewsWithIds.put(R.id.button_trainer_detail_join, 19);
    }

    public ActivityTrainerDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 20 covers index 0 for the root and 1 to 19 from the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.appbar = (AppBarLayout) bindings[1];
        this.buttonTrainerDetailJoin = (ButtonWithFont) bindings[19];
        this.cardTrainerDetailImage = (CardView) bindings[7];
        this.collapsingToolbar = (CollapsingToolbarLayout) bindings[2];
        this.imgStar = (ImageView) bindings[11];
        this.imgTrainerDetailPlayButton = (ImageView) bindings[4];
        this.imgTrainerDetailTrainerThumbnail = (ImageView) bindings[8];
        this.mboundView0 = (CoordinatorLayout) bindings[0];
        // Clearing the layout tag means a second bind() on this view fails the tag check.
        this.mboundView0.setTag(null);
        this.nestedScrollView = (NestedScrollView) bindings[6];
        this.rvTrainerDetailInspired = (RecyclerView) bindings[18];
        this.stub = (View) bindings[16];
        this.textTrainerDetailAge = (TextViewWithFont) bindings[10];
        this.textTrainerDetailDesc = (TextViewWithFont) bindings[15];
        this.textTrainerDetailHeading = (TextViewWithFont) bindings[14];
        this.textTrainerDetailInspiredBy = (TextViewWithFont) bindings[17];
        this.textTrainerDetailName = (TextViewWithFont) bindings[9];
        this.textTrainerDetailRunnerNumber = (TextViewWithFont) bindings[12];
        this.textTrainerDetailRunners = (TextViewWithFont) bindings[13];
        this.toolbarTrainerDetail = (Toolbar) bindings[5];
        this.youtubeThumbnail = (YouTubeThumbnailView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 1 under the lock and requests the rebind after leaving it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Ignores the id and the value and reports true, so setting a variable has no effect on the
     * views.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;

        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, since the super constructor got 0, so this never asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroes the flags atomically with the read, so hasPendingBindings turns false. Nothing is
        // written to the views.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Throws RuntimeException unless the view's tag equals the layout string, and that also covers
     * a root whose tag the constructor already cleared.
     */
    @NonNull
    public static ActivityTrainerDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_trainer_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTrainerDetailBinding(bindingComponent, view);
    }
}
