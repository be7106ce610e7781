/*
 * Gives typed references to the views of a run fragment: a coordinator root, a toolbar holding a
 * text view, a tab layout and a view pager. bind checks the root's layout tag, then the
 * constructor has mapBindings fill five slots from the static id table, casts each slot into a
 * field and marks the binding dirty. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the instance lock, and executeBindings only clears them.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class FragmentRunBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Created at its declaration, while the static block below only fills it; static initializers
     * run in textual order, before any constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CoordinatorLayout rootView;
    public final TabLayout tabLayoutFragmentRun;
    public final Toolbar toolbarFragmentRun;
    public final TextViewWithFont toolbarId;
    public final ViewPager viewpagerFragmentRun;
    /**
     * Holds the pending-rebind bits; 0 means up to date.
     */
    private long mDirtyFlags;

    public FragmentRunBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Five slots: the root is 0, and for example R.id.tab_layout_fragment_run maps to 3, so
        // bindings[3] becomes tabLayoutFragmentRun.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootView = (CoordinatorLayout) bindings[0];
        // Clears the root's layout tag after the cast, before setRootTag stores this binding on
        // the root.
        this.rootView.setTag((Object) null);
        this.tabLayoutFragmentRun = (TabLayout) bindings[3];
        this.toolbarFragmentRun = (Toolbar) bindings[1];
        this.toolbarId = (TextViewWithFont) bindings[2];
        this.viewpagerFragmentRun = (ViewPager) bindings[4];
        this.setRootTag(root);
        // Sets the flags to 1 and asks for a rebind, so hasPendingBindings is true right after
        // construction.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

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
            // Only clears the flags; no view takes a value from here.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for all changes, so observed fields never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true whatever the id, and keeps nothing.
        return true;
    }

    static {
        // Slots 1–4 here must all stay below the count of 5 passed to mapBindings.
        sViewsWithIds.put(R.id.toolbar_fragment_run, 1);
        sViewsWithIds.put(R.id.toolbar_id, 2);
        sViewsWithIds.put(R.id.tab_layout_fragment_run, 3);
        sViewsWithIds.put(R.id.viewpager_fragment_run, 4);
    }

    /**
     * Binds a view inflated from the fragment_run layout; its root must carry the tag "layout/fragment_run_0".
     */
    public static FragmentRunBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag fails too and throws "view tag isn't correct on view:null".
        if (!"layout/fragment_run_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRunBinding(bindingComponent, view);
    }
}
