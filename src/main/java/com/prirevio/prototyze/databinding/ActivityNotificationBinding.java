/*
 * Gives the notification screen typed references to its app bar header, toolbar and recycler view.
 * All three are taken from the inflated tree in one mapBindings pass keyed by the static id table.
 * The constructor casts each array slot to its field, then requests a rebind. Because the layout
 * binds no data, the pending state is a single flag that executeBindings resets.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;

public class ActivityNotificationBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.headerView, 1);
        // The toolbar id is read from a different R class than the header and list ids. Slots run
        // 1 to 3 with the root at 0.
        viewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 2);
        viewsWithIds.put(R.id.recyclerView, 3);
    }

    @NonNull
    public final AppBarLayout headerView;

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Nonzero marks a pending rebind. The constructor moves it from -1 to 1 through invalidateAll.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final Toolbar toolbar;

    public ActivityNotificationBinding(@NonNull final DataBindingComponent bindingComponent,
                @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 4 is the root plus three mapped views, so table values must stay below 4.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds);
        this.headerView = (AppBarLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // After this clear, the root no longer carries the tag bind() requires.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        setRootTag(root);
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
        // Accepts any id and value and stores nothing, since the layout declares no variables.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (0 in the super call), so false is always returned.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Reset inside the lock so it cannot interleave with invalidateAll setting the flag.
            this.dirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_notification layout; its root must carry the tag "layout/activity_notification_0".
     */
    public static ActivityNotificationBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A mismatched or missing tag throws here before the constructor's casts can fail.
        if (!"layout/activity_notification_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityNotificationBinding(bindingComponent, view);
    }
}
