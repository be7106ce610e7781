/*
 * Gives typed references to the views of a program-progress pager item: a summary container
 * holding the description, sessions, distance with its label and time text, plus a recycler view.
 * bind checks the root's layout tag, then the constructor has mapBindings fill eight slots from
 * the static id table, casts each slot into a field and marks the binding dirty. The dirty flags
 * are shared under the instance lock, and executeBindings only resets them because no values are
 * bound.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ItemPagerProgramProgressBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1–7; slot 0, the root, is found by its layout tag.
     */
    private static final SparseIntArray sViewsWithIds;
    public final TextViewWithFont distanceCompleted;
    public final TextViewWithFont distanceLabel;
    /**
     * Private root, used only to clear its tag during construction.
     */
    private final RelativeLayout containerLayout;
    public final TextViewWithFont programDescription;
    public final RecyclerView recyclerView;
    public final TextViewWithFont sessionsCompleted;
    /**
     * A public RelativeLayout distinct from the private root, fed from slot 1.
     */
    public final RelativeLayout summaryContainer;
    public final TextViewWithFont timeCompleted;
    /**
     * 1 after construction, 0 once executeBindings has run.
     */
    private long mDirtyFlags;

    public ItemPagerProgramProgressBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eight slots: 0 is the root and 1–7 come from the table; for example R.id.recyclerView
        // maps to 7, so bindings[7] becomes recyclerView.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.distanceCompleted = (TextViewWithFont) bindings[4];
        this.distanceLabel = (TextViewWithFont) bindings[5];
        this.containerLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after the cast, before setRootTag records this binding on
        // the root.
        this.containerLayout.setTag((Object) null);
        this.programDescription = (TextViewWithFont) bindings[2];
        this.recyclerView = (RecyclerView) bindings[7];
        this.sessionsCompleted = (TextViewWithFont) bindings[3];
        this.summaryContainer = (RelativeLayout) bindings[1];
        this.timeCompleted = (TextViewWithFont) bindings[6];
        this.setRootTag(root);
        // Sets the flags to 1 and schedules a rebind, so the new binding reports pending work.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Runs outside the lock and asks for executeBindings later.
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
            // Clearing the flags is all a rebind does here; no view is touched.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so changes to observed fields never mark the binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id or value and stores nothing.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Each slot number must be below 8, the count given to mapBindings.
        sViewsWithIds.put(R.id.summaryContainer, 1);
        sViewsWithIds.put(R.id.programDescription, 2);
        sViewsWithIds.put(R.id.sessionsCompleted, 3);
        sViewsWithIds.put(R.id.distanceCompleted, 4);
        sViewsWithIds.put(R.id.distanceLabel, 5);
        sViewsWithIds.put(R.id.timeCompleted, 6);
        sViewsWithIds.put(R.id.recyclerView, 7);
    }

    /**
     * Binds a view inflated from the item_pager_program_progress layout; its root must carry the tag "layout/item_pager_program_progress_0".
     */
    public static ItemPagerProgramProgressBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag fails the equals test and throws with "null" in the message.
        if (!"layout/item_pager_program_progress_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPagerProgramProgressBinding(bindingComponent, view);
    }
}
