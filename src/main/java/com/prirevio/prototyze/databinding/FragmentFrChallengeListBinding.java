/*
 * Gives typed references to the views of a challenge-list fragment: an app bar with its toolbar, a
 * recycler view, a no-network view and a progress card. The root container and an inner linear
 * layout are kept private. bind checks the root's layout tag before constructing, and the
 * constructor has mapBindings fill seven slots partly by id and partly by tag, then casts them
 * into fields. The dirty flags are shared under the instance lock, and a rebind does no more than
 * clear them.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;

public class FragmentFrChallengeListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Holds ids for slots 2–6 only; slots 0 and 1 are located through tags instead.
     */
    private static final SparseIntArray sViewsWithIds;
    public final AppBarLayout appBarLayout;
    public final Toolbar contentToolbar;
    public final CardView customProgressView;
    /**
     * Private and used only in the constructor, where its tag is cleared.
     */
    private final RelativeLayout containerLayout;
    private final LinearLayout linearLayout;
    public final View noNetworkView;
    public final RecyclerView rvChallengeList;
    /**
     * Set to 1 by invalidateAll and cleared by executeBindings, always under the instance lock.
     */
    private long mDirtyFlags;

    public FragmentFrChallengeListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Seven slots; 0 and 1 have no table entry, so mapBindings finds them by tag, while 2–6
        // come from ids, e.g. R.id.rvChallengeList maps to 5 and fills rvChallengeList.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.appBarLayout = (AppBarLayout) bindings[3];
        this.contentToolbar = (Toolbar) bindings[4];
        this.customProgressView = (CardView) bindings[6];
        this.containerLayout = (RelativeLayout) bindings[0];
        this.containerLayout.setTag((Object) null);
        this.linearLayout = (LinearLayout) bindings[1];
        // Like the root, this tag-located view has its tag cleared once mapping is done.
        this.linearLayout.setTag((Object) null);
        // Cast only to View, so this slot accepts any view class.
        this.noNetworkView = (View) bindings[2];
        this.rvChallengeList = (RecyclerView) bindings[5];
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Asks for a later executeBindings call after the flags are set.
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
            // After this runs, hasPendingBindings reports false until the next invalidateAll.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no field change ever schedules a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id; the value is discarded.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Numbering starts at 2 because slot 1 is filled from a tag, not an id.
        sViewsWithIds.put(R.id.noNetworkView, 2);
        sViewsWithIds.put(R.id.appBarLayout, 3);
        sViewsWithIds.put(R.id.content_toolbar, 4);
        sViewsWithIds.put(R.id.rvChallengeList, 5);
        sViewsWithIds.put(R.id.custom_progress_view, 6);
    }

    /**
     * Binds a view inflated from the fragment_fr_challenge_list layout; its root must carry the tag "layout/fragment_fr_challenge_list_0".
     */
    public static FragmentFrChallengeListBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws a RuntimeException that names the tag found.
        if (!"layout/fragment_fr_challenge_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFrChallengeListBinding(bindingComponent, view);
    }
}
