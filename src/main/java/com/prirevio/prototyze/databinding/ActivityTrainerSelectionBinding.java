/*
 * Gives typed references to the views of a trainer-selection screen, so callers need no lookups: a
 * background image, a toolbar, title and description text, a view pager with its page indicator,
 * and a card view. bind accepts only a root tagged for this layout. The constructor then fills an
 * eight-slot array through mapBindings and the static id table, and it casts each slot into a
 * field before marking everything dirty. The dirty flags are guarded by the instance lock, and
 * with nothing bound a rebind only resets them.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;
import com.rd.PageIndicatorView;

public class ActivityTrainerSelectionBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1–7; slot 0, the root, has no entry and is found by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;

    public final RelativeLayout containerTrainerSelection;
    public final ImageView imageBg;
    public final PageIndicatorView pageIndicatorView;
    public final CardView programListCustomProgressView;
    public final TextViewWithFont textDesc;
    public final TextViewWithFont textTitle;
    public final Toolbar toolbar;
    public final ViewPager viewPagerTrainer;
    /**
     * All bits set at first, then 1 after invalidateAll; 0 means no rebind is pending.
     */
    private long mDirtyFlags;

    public ActivityTrainerSelectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eight slots: 0 is the root container and 1–7 come from the table; for example
        // R.id.viewPager_trainer maps to 5, so bindings[5] becomes viewPagerTrainer.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.containerTrainerSelection = (RelativeLayout) bindings[0];
        // Cleared right after the cast, before setRootTag stores this binding on the same view.
        this.containerTrainerSelection.setTag((Object) null);
        this.imageBg = (ImageView) bindings[1];
        // Each cast must match the inflated view's class, or construction throws
        // ClassCastException.
        this.pageIndicatorView = (PageIndicatorView) bindings[6];
        this.programListCustomProgressView = (CardView) bindings[7];
        this.textDesc = (TextViewWithFont) bindings[4];
        this.textTitle = (TextViewWithFont) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.viewPagerTrainer = (ViewPager) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Called after the lock is released; it schedules executeBindings and does not run it
        // here.
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Resetting the flags ends the pending state; there are no views to update here.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so changes to observed fields never request a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and value by returning true, and stores nothing.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_bg, 1);
        // This toolbar id comes from the R class of another library package, not the app's own R,
        // so the view must carry that id to land in slot 2.
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.text_title, 3);
        sViewsWithIds.put(R.id.text_desc, 4);
        sViewsWithIds.put(R.id.viewPager_trainer, 5);
        sViewsWithIds.put(R.id.pageIndicatorView, 6);
        sViewsWithIds.put(R.id.program_list_custom_progress_view, 7);
    }

    /**
     * Binds a view inflated from the activity_trainer_selection layout; its root must carry the tag "layout/activity_trainer_selection_0".
     */
    public static ActivityTrainerSelectionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The check uses equals on the literal, so a missing tag throws rather than raising a
        // NullPointerException.
        if (!"layout/activity_trainer_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityTrainerSelectionBinding(bindingComponent, view);
    }
}
