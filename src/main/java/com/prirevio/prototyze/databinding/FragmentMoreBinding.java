/*
 * Holds direct references to the views of the fragment_more layout: a root, a toolbar and eight
 * text views. The constructor fills a 10-slot array, slot 0 being the root found by its tag and
 * slots 1 to 9 found by id, and casts each slot into a field. With no variables and no observed
 * fields, the dirty flag only records that a rebind was requested, and a bind pass changes no
 * view.
 */
package com.prirevio.prototyze.databinding;

import com.prirevio.prototyze.R;

public class FragmentMoreBinding extends android.databinding.ViewDataBinding {

    /**
     * Null, as assigned below, because the layout includes nothing.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;


    static {
        sIncludes = null;
        // Slot numbers 1 to 9 must match the indexes read in the constructor; slot 0 is the root,
        // matched by its tag.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_fragment_more, 1);
        sViewsWithIds.put(R.id.toolbar_tittle_more, 2);
        sViewsWithIds.put(R.id.name, 3);
        sViewsWithIds.put(R.id.devices, 4);
        sViewsWithIds.put(R.id.programs, 5);
        sViewsWithIds.put(R.id.settings, 6);
        sViewsWithIds.put(R.id.getWorkoutPrograms, 7);
        sViewsWithIds.put(R.id.ratingAndFeedback, 8);
        sViewsWithIds.put(R.id.about, 9);
    }
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont about;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont devices;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont getWorkoutPrograms;
    private final android.widget.RelativeLayout mboundView0;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont name;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont programs;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont ratingAndFeedback;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont settings;
    public final android.support.v7.widget.Toolbar toolbarFragmentMore;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont toolbarTittleMore;
    /**
     * -1 until the constructor's invalidateAll sets the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentMoreBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // Zero observed fields, so onFieldChange is never given a slot to handle.
        super(bindingComponent, root, 0);
        // 10 is one more than the highest slot number, 9.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.about = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[9];
        this.devices = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[4];
        this.getWorkoutPrograms = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the layout marker from the root's plain tag; setRootTag below then stores the
        // binding on the root.
        this.mboundView0.setTag(null);
        this.name = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[3];
        this.programs = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[5];
        this.ratingAndFeedback = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[8];
        this.settings = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[6];
        this.toolbarFragmentMore = (android.support.v7.widget.Toolbar) bindings[1];
        this.toolbarTittleMore = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x1 under the lock and requests one rebind after leaving it.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings next clears the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores nothing and returns true for any id; the class has no variable fields.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }

    /**
     * Clears the flags under the lock; nothing else is bound, so views keep what the layout gave
     * them.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the fragment_more layout; its root must carry the tag "layout/fragment_more_0".
     */
    public static FragmentMoreBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Checked before construction, because the constructor clears this tag; any other tag, or
        // none, throws.
        if (!"layout/fragment_more_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMoreBinding(bindingComponent, view);
    }
}
