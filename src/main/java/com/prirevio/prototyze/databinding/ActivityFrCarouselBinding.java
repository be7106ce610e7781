/*
 * Gives the carousel screen typed references to its video surface, view pager, bottom bar, page
 * indicator, begin button and sign-in text. It collects them in a single pass over the inflated
 * tree. The id table assigns each view a slot, mapBindings fills an array of those slots with slot
 * 0 as the root, and the constructor casts every slot to a field. Nothing in the layout is
 * data-bound, so the dirty-flag methods only track and clear a requested rebind.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.rd.PageIndicatorView;

public class ActivityFrCarouselBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slots 1 to 6 are used; 0 is left for the root, whose tag ends in _0.
        viewsWithIds.put(R.id.surface, 1);
        viewsWithIds.put(R.id.vpContent, 2);
        viewsWithIds.put(com.prirevio.prototyze.R.id.bottomLayout, 3);
        viewsWithIds.put(R.id.pageIndicatorView, 4);
        viewsWithIds.put(R.id.btnBegin, 5);
        viewsWithIds.put(R.id.tvSignin, 6);
    }

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ButtonWithFont btnBegin;

    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final PageIndicatorView pageIndicatorView;

    @NonNull
    public final VideoView surface;

    @NonNull
    public final TextView tvSignin;

    @NonNull
    public final ViewPager vpContent;

    /**
     * Starts at -1 (all bits set). Any nonzero value counts as a pending rebind.
     */
    private long dirtyFlags = -1;

    public ActivityFrCarouselBinding(@NonNull final DataBindingComponent bindingComponent,
                @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 7 is root plus the six mapped ids. A cast below fails with ClassCastException if the
        // layout holds a different view type under one of these ids.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[3];
        this.btnBegin = (ButtonWithFont) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removing the layout tag means bind() on this root would now fail its tag check.
        this.rootLayout.setTag(null);
        this.pageIndicatorView = (PageIndicatorView) bindings[4];
        this.surface = (VideoView) bindings[1];
        this.tvSignin = (TextView) bindings[6];
        this.vpContent = (ViewPager) bindings[2];
        setRootTag(root);
        // Called last, after every field is assigned, so the rebind it requests sees a complete
        // binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings runs, since the constructor leaves the
            // flag at 1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The superclass was given 0 observed fields, so no field change is ever handled here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Only the flag is consumed; with no bound expressions nothing is written to the
            // views.
            this.dirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_fr_carousel layout; its root must carry the tag "layout/activity_fr_carousel_0".
     */
    public static ActivityFrCarouselBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The tag must match exactly, including the _0 suffix that marks the root slot.
        if (!"layout/activity_fr_carousel_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFrCarouselBinding(bindingComponent, view);
    }
}
