/*
 * Gives typed access to one program row's picture, name and description, gathered once at
 * construction from the row's inflated views. No variables or observable fields are bound, so the
 * views are filled from outside through the public fields. Internally the binding only keeps a
 * dirty flag: invalidateAll raises it, executeBindings clears it. bind checks the row's layout tag
 * before building.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

/**
 * Binds one program of the program selection list: picture, name and description.
 */
public class ItemProgramSelectionBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Each view id maps to the array slot where mapBindings leaves that view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView imgProgram;
    @NonNull
    public final TextViewWithFont textProgramDesc;
    @NonNull
    public final TextViewWithFont textProgramName;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * -1 marks a new binding as pending until its first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 3.
        sViewsWithIds.put(R.id.img_program, 1);
        sViewsWithIds.put(R.id.text_program_name, 2);
        sViewsWithIds.put(R.id.text_program_desc, 3);
    }

    public ItemProgramSelectionBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root plus image, name and description.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgProgram = (ImageView) bindings[1];
        // Fields follow the slot table, not the declaration order: the description is slot 3 and
        // the name is slot 2.
        this.textProgramDesc = (TextViewWithFont) bindings[3];
        this.textProgramName = (TextViewWithFont) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only touched under the instance lock.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, because the flag starts at
            // -1 and invalidateAll sets it to 1.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is reported as set, but no variable is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset; no view is written.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemProgramSelectionBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag comes with the inflated row; a row from any other layout throws a
        // RuntimeException.
        if (!"layout/item_program_selection_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemProgramSelectionBinding(bindingComponent, view);
    }
}
