/*
 * Exposes the avatar, name and detail line of one entry in the trainer's "inspired" list, mapped
 * once from the inflated row. With no bound variables or observed fields, the binding's only state
 * is a dirty flag. invalidateAll sets it and requests a rebind; executeBindings clears it without
 * writing to any view. Callers fill the public views themselves, after bind has checked the row's
 * layout tag.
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
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one entry of the "inspired by this trainer" list: avatar, name and a line of text.
 */
public class ItemTrainerDetailInspiredListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * This table gives each view id its slot in the array that mapBindings returns.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final CircleImageView imgInspiredUser;
    @NonNull
    public final TextViewWithFont textInspiredDetail;
    @NonNull
    public final TextViewWithFont textInspiredName;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * The initial -1 makes hasPendingBindings true before anything has run.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 3.
        sViewsWithIds.put(R.id.img_inspired_user, 1);
        sViewsWithIds.put(R.id.text_inspired_name, 2);
        sViewsWithIds.put(R.id.text_inspired_detail, 3);
    }

    public ItemTrainerDetailInspiredListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root, the avatar, the name and the detail line.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.imgInspiredUser = (CircleImageView) bindings[1];
        // The detail line is slot 3 and the name slot 2, matching the table, not the field order.
        this.textInspiredDetail = (TextViewWithFont) bindings[3];
        this.textInspiredName = (TextViewWithFont) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Changes to the flag happen under the instance lock, so concurrent checks see a
        // consistent value.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The rebind is requested here and runs afterwards.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending means the flag is nonzero, which holds from construction until a rebind
            // clears it.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and keeps none of them.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // No values are bound, so clearing the flag completes the rebind.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemTrainerDetailInspiredListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A row inflated from another layout has a different tag and is rejected with a
        // RuntimeException, before any cast.
        if (!"layout/item_trainer_detail_inspired_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemTrainerDetailInspiredListBinding(bindingComponent, view);
    }
}
