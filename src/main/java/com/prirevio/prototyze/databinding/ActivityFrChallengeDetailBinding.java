/*
 * Gives the challenge-detail screen typed references to its scroll view, three description text
 * views and toolbar. The views are located once when the binding is built. The static table gives
 * each view id a slot number, mapBindings fills an array by those numbers, and the constructor
 * assigns fields by slot rather than by declaration order. With no variables or expressions in the
 * layout, rebinding only swaps the dirty flag back to 0 under the object's lock.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ActivityFrChallengeDetailBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.scrollview, 1);
        viewsWithIds.put(R.id.tvOverviewDescription, 2);
        viewsWithIds.put(R.id.tvAddtionalInfoDesc, 3);
        viewsWithIds.put(R.id.tvRewardsDesc, 4);
        // The toolbar id comes from a different R class than the others and takes the last slot,
        // 5, which is why the toolbar field below reads bindings[5].
        viewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 5);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * -1 before the constructor runs invalidateAll, 1 after, 0 once executeBindings has run.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final ScrollView scrollview;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextViewWithFont tvAddtionalInfoDesc;

    @NonNull
    public final TextViewWithFont tvOverviewDescription;

    @NonNull
    public final TextViewWithFont tvRewardsDesc;

    public ActivityFrChallengeDetailBinding(@NonNull final DataBindingComponent bindingComponent,
                @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 6 covers slot 0 for the root and slots 1 to 5 from the table. Adding a view means
        // raising this count as well.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag, so bind() refuses the same view afterwards.
        this.rootLayout.setTag(null);
        this.scrollview = (ScrollView) bindings[1];
        this.toolbar = (Toolbar) bindings[5];
        this.tvAddtionalInfoDesc = (TextViewWithFont) bindings[3];
        this.tvOverviewDescription = (TextViewWithFont) bindings[2];
        this.tvRewardsDesc = (TextViewWithFont) bindings[4];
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
            // Read under the lock that invalidateAll and executeBindings also take, so a flag set
            // on another thread is seen here.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        // True is returned for any id even though no variable exists to hold the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Leaves the flag at 0 so hasPendingBindings turns false. There are no view updates to
            // perform.
            this.dirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_fr_challenge_detail layout; its root must carry the tag "layout/activity_fr_challenge_detail_0".
     */
    public static ActivityFrChallengeDetailBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, or a null one, throws instead of building a binding on the wrong layout.
        if (!"layout/activity_fr_challenge_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFrChallengeDetailBinding(bindingComponent, view);
    }
}
