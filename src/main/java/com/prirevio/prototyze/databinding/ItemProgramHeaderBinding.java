/*
 * Keeps a typed reference to the text view of a program list section header, looked up once when
 * the binding is built. There are no variables or observable fields, so binding only tracks a
 * dirty flag: invalidateAll sets it and schedules a rebind, and executeBindings clears it. bind
 * accepts an inflated view only after its tag confirms it came from the header layout.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

/**
 * Binds a section header of the program selection list.
 */
public class ItemProgramHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextViewWithFont textProgramHeader;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * It starts as -1, with all bits set, so a new binding reports pending work; invalidateAll
     * then narrows it to 1.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 1.
        sViewsWithIds.put(R.id.text_program_header, 1);
    }

    public ItemProgramHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two array slots are enough: the root and the header text.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.textProgramHeader = (TextViewWithFont) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock guards the flag, because hasPendingBindings may be called from another thread.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings; the views are not touched here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any variable id is accepted, though nothing is kept.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change can mark this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is all a rebind does, since no view takes a bound value.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemProgramHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A mismatched tag means the view came from another layout, and the binding would cast the
        // wrong views.
        if (!"layout/item_program_header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProgramHeaderBinding(bindingComponent, view);
    }
}
