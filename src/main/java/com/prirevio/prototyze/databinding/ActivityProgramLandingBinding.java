/*
 * Gives the program landing screen typed references to its background image, view pager, circle
 * page indicator, bottom bar, show-programs button and start text. One mapBindings pass fills an
 * array whose slot numbers come from the static id table, and the constructor casts each slot to a
 * field, with slot 0 as the FrameLayout root. No variables or expressions are bound.
 * invalidateAll, hasPendingBindings and executeBindings therefore only set, test and clear one
 * dirty flag, each under the binding's own lock.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevio.prototyze.PageIndicator.CirclePageIndicator;
import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ActivityProgramLandingBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Slot 0 is reserved for the root, so the six ids take slots 1 to 6.
        viewsWithIds.put(R.id.imgBackgroundImage, 1);
        viewsWithIds.put(R.id.view_pager, 2);
        viewsWithIds.put(R.id.indicator, 3);
        viewsWithIds.put(com.prirevio.prototyze.R.id.bottomLayout, 4);
        viewsWithIds.put(R.id.btnShowPrograms, 5);
        viewsWithIds.put(R.id.tvStartJustRUn, 6);
    }

    @NonNull
    public final LinearLayout bottomLayout;

    @NonNull
    public final ButtonWithFont btnShowPrograms;

    @NonNull
    public final ImageView imgBackgroundImage;

    @NonNull
    public final CirclePageIndicator indicator;

    @NonNull
    private final FrameLayout rootLayout;

    /**
     * Any nonzero value reports a pending rebind. -1 is overwritten with 1 during construction.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final TextViewWithFont tvStartJustRUn;

    @NonNull
    public final ViewPager viewPager;

    public ActivityProgramLandingBinding(@NonNull final DataBindingComponent bindingComponent,
                @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 7 equals one root slot plus six mapped views. A slot number of 7 or more in the table
        // would fall outside this array.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[4];
        this.btnShowPrograms = (ButtonWithFont) bindings[5];
        this.imgBackgroundImage = (ImageView) bindings[1];
        this.indicator = (CirclePageIndicator) bindings[3];
        // The root here is a FrameLayout; if the layout's root view were a different type, this
        // cast would throw.
        this.rootLayout = (FrameLayout) bindings[0];
        // Drops the tag bind() looks for, so the same root cannot be bound twice through bind().
        this.rootLayout.setTag(null);
        this.tvStartJustRUn = (TextViewWithFont) bindings[6];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        // Runs after all fields are set, leaving the flag at 1 and a rebind requested.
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
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // True is returned for any variable id, though none is declared or kept.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, since the super call registered 0 fields.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clears the flag so hasPendingBindings returns false until the next invalidateAll.
            // Nothing else is bound.
            this.dirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_program_landing layout; its root must carry the tag "layout/activity_program_landing_0".
     */
    public static ActivityProgramLandingBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The exact tag, ending in _0 for the root slot, is required, and a null tag throws as
        // well.
        if (!"layout/activity_program_landing_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityProgramLandingBinding(bindingComponent, view);
    }
}
