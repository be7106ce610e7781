/*
 * Gives callers direct, typed references to the views of a password-reset screen, so they need no
 * view lookups: a toolbar, two password fields and a save button. bind checks the root's layout
 * tag, then the constructor has mapBindings fill a five-slot array using the static id table and
 * casts each slot into a field. The constructor then marks the binding dirty. invalidateAll,
 * hasPendingBindings and executeBindings share mDirtyFlags under the instance lock, and since
 * nothing is bound, a rebind only clears those flags.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.TextInputEditText;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;

public class ActivityResetPasswordBinding extends ViewDataBinding {
    /**
     * Null, so mapBindings resolves no included sub-layouts for this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    public final Toolbar animToolbar;
    public final ButtonWithFont buttonSavePassword;
    public final TextInputEditText editConfirmPassword;
    public final TextInputEditText editNewPassword;
    public final LinearLayout rootView;
    /**
     * Nonzero while a rebind is due; invalidateAll, hasPendingBindings and executeBindings touch
     * it only inside synchronized(this).
     */
    private long mDirtyFlags;

    public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Overwritten to 1 by invalidateAll at the end of this constructor.
        this.mDirtyFlags = -1L;
        // Slot 0 is the root and slots 1–4 come from sViewsWithIds; for example
        // R.id.edit_new_password maps to 2, so bindings[2] becomes editNewPassword below.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.animToolbar = (Toolbar) bindings[1];
        this.buttonSavePassword = (ButtonWithFont) bindings[4];
        this.editConfirmPassword = (TextInputEditText) bindings[3];
        this.editNewPassword = (TextInputEditText) bindings[2];
        this.rootView = (LinearLayout) bindings[0];
        // The root's layout tag is no longer needed once bind has checked it, so it is cleared
        // before setRootTag records this binding on the root.
        this.rootView.setTag((Object) null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Runs outside the lock and asks for executeBindings to run later instead of binding here.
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
            // Zeroing the flags makes hasPendingBindings return false; no view changes because
            // this class holds no bound values.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change, so an observed field never marks this binding dirty.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and value, and the value is not kept.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        // Each key is a view id and each value is a slot in the mapBindings array, which must stay
        // below the count of 5.
        sViewsWithIds.put(R.id.anim_toolbar, 1);
        sViewsWithIds.put(R.id.edit_new_password, 2);
        sViewsWithIds.put(R.id.edit_confirm_password, 3);
        sViewsWithIds.put(R.id.button_save_password, 4);
    }

    /**
     * Binds a view inflated from the activity_reset_password layout; its root must carry the tag "layout/activity_reset_password_0".
     */
    public static ActivityResetPasswordBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A null tag also fails this check and throws with the message "view tag isn't correct on
        // view:null".
        if (!"layout/activity_reset_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityResetPasswordBinding(bindingComponent, view);
    }
}
