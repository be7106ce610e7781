/*
 * Collects the views of one trainer page: the card root, picture, name, description, select button
 * and "know more" text. They are found once through a table from view id to slot. Nothing is bound
 * from variables or observable fields, so the binding's own work is a dirty flag that
 * invalidateAll raises and executeBindings clears. bind builds a binding only for a view whose tag
 * names this page layout.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

/**
 * Binds one trainer page of the trainer pager: picture, name, description and the two buttons.
 */
public class ItemVpTrainerFragmentBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * mapBindings uses this table to drop each found view into its slot.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ButtonWithFont buttonTrainerSelect;
    @NonNull
    public final CardView cardTrainer;
    @NonNull
    public final ImageView imgTrainer;
    @NonNull
    public final TextViewWithFont textTrainerDesc;
    @NonNull
    public final TextViewWithFont textTrainerKnowMore;
    @NonNull
    public final TextViewWithFont textTrainerName;
    /**
     * At -1 the binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root; the views below take slots 1 to 5.
        sViewsWithIds.put(R.id.img_trainer, 1);
        sViewsWithIds.put(R.id.text_trainer_name, 2);
        sViewsWithIds.put(R.id.text_trainer_desc, 3);
        sViewsWithIds.put(R.id.button_trainer_select, 4);
        sViewsWithIds.put(R.id.text_trainer_know_more, 5);
    }

    public ItemVpTrainerFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots cover the card root and the five mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        // The select button sits in slot 4 and the "know more" text in slot 5, following the
        // table.
        this.buttonTrainerSelect = (ButtonWithFont) bindings[4];
        // Here the root is a CardView and is exposed as a public field, so slot 0 has its own
        // field instead of a private one.
        this.cardTrainer = (CardView) bindings[0];
        // The layout tag is cleared from the card after mapping.
        this.cardTrainer.setTag(null);
        this.imgTrainer = (ImageView) bindings[1];
        this.textTrainerDesc = (TextViewWithFont) bindings[3];
        this.textTrainerKnowMore = (TextViewWithFont) bindings[5];
        this.textTrainerName = (TextViewWithFont) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written only under the instance lock.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Asks for executeBindings to run later rather than now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means work is pending, which is true from construction until the
            // first rebind.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is accepted and dropped.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The page observes no fields, so a change never triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flag is the whole rebind; the views keep whatever callers set.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemVpTrainerFragmentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag identifies the page layout; any other view throws instead of being cast to a
        // CardView.
        if (!"layout/item_vp_trainer_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVpTrainerFragmentBinding(bindingComponent, view);
    }
}
