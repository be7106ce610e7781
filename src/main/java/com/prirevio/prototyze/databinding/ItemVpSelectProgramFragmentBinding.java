/*
 * Gives typed references to the views of a program-selection pager item: a FrameLayout root, a
 * background image, body text, and a bottom layout with a show-programs button and three plain
 * buttons. bind checks the root's layout tag, then the constructor has mapBindings fill eight
 * slots from the static id table, casts each slot into a field and marks the binding dirty. The
 * dirty flags are shared under the instance lock, and executeBindings only clears them.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ItemVpSelectProgramFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1–7, filled in the static block.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout bottomLayout;
    public final ButtonWithFont btnShowPrograms;
    /**
     * These three are plain Buttons, unlike btnShowPrograms; each cast must match the inflated
     * view's class, or the constructor throws ClassCastException.
     */
    public final Button button2;
    public final Button button3;
    public final Button button4;
    public final ImageView imgBackgroundImage;
    /**
     * Private FrameLayout root, used only to clear its tag.
     */
    private final FrameLayout containerLayout;
    public final TextViewWithFont textProgramLandingBody;
    /**
     * Nonzero while a rebind is due; read and reset under synchronized(this).
     */
    private long mDirtyFlags;

    public ItemVpSelectProgramFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eight slots: 0 is the root and 1–7 come from the table; for example R.id.button4 maps to
        // 7, so bindings[7] becomes button4.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[3];
        this.btnShowPrograms = (ButtonWithFont) bindings[4];
        this.button2 = (Button) bindings[5];
        this.button3 = (Button) bindings[6];
        this.button4 = (Button) bindings[7];
        this.imgBackgroundImage = (ImageView) bindings[1];
        this.containerLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.containerLayout.setTag((Object) null);
        this.textProgramLandingBody = (TextViewWithFont) bindings[2];
        this.setRootTag(root);
        // Sets the flags to 1 and schedules a rebind, so hasPendingBindings is true after
        // construction.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Called outside the lock; it asks for executeBindings to run later.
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
            // Only the flags reset here; no view receives a value.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false, so no field change requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value by returning true, and keeps nothing.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBackgroundImage, 1);
        sViewsWithIds.put(R.id.text_program_landing_body, 2);
        sViewsWithIds.put(R.id.bottom_layout, 3);
        sViewsWithIds.put(R.id.btnShowPrograms, 4);
        // The button2–button4 ids take slots 5–7, all below the count of 8.
        sViewsWithIds.put(R.id.button2, 5);
        sViewsWithIds.put(R.id.button3, 6);
        sViewsWithIds.put(R.id.button4, 7);
    }

    /**
     * Binds a view inflated from the item_vp_select_program_fragment layout; its root must carry the tag "layout/item_vp_select_program_fragment_0".
     */
    public static ItemVpSelectProgramFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing or mismatched tag throws a RuntimeException showing the tag found.
        if (!"layout/item_vp_select_program_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVpSelectProgramFragmentBinding(bindingComponent, view);
    }
}
