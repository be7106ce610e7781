/*
 * Gives typed references to the views of a promotion screen: a background image, a toolbar, header
 * and description text, an icon, and a bottom layout holding a download button. bind checks the
 * root's layout tag, then the constructor has mapBindings fill an eight-slot array, casts each
 * slot into a field and marks the binding dirty. The dirty flags are read and written under the
 * instance lock, and with no bound values executeBindings only clears them.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class GetWorkoutProgramsBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 1–7, filled in the static block.
     */
    private static final SparseIntArray sViewsWithIds;
    public final LinearLayout bottomLayout;
    public final ButtonWithFont downloadBody;
    public final TextViewWithFont headerText;
    public final ImageView icon;
    public final ImageView imgPromotionBg;
    /**
     * Private, since only the constructor uses it, to clear its tag.
     */
    private final RelativeLayout containerLayout;
    public final TextViewWithFont promotionDescription;
    public final Toolbar toolbar;
    /**
     * Nonzero while a rebind is pending; guarded by synchronized(this) in the methods below.
     */
    private long mDirtyFlags;

    public GetWorkoutProgramsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Eight slots: 0 is the root and 1–7 come from the table; for example R.id.downloadBody
        // maps to 7, so bindings[7] becomes downloadBody.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.bottomLayout = (LinearLayout) bindings[6];
        this.downloadBody = (ButtonWithFont) bindings[7];
        this.headerText = (TextViewWithFont) bindings[3];
        this.icon = (ImageView) bindings[5];
        this.imgPromotionBg = (ImageView) bindings[1];
        this.containerLayout = (RelativeLayout) bindings[0];
        // Clears the root's layout tag before setRootTag attaches this binding to the root.
        this.containerLayout.setTag((Object) null);
        this.promotionDescription = (TextViewWithFont) bindings[4];
        this.toolbar = (Toolbar) bindings[2];
        this.setRootTag(root);
        // Leaves the flags at 1 and schedules a rebind.
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        // Done outside the lock; it requests executeBindings for later.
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
            // Resetting to 0 is the whole rebind; hasPendingBindings then returns false.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so a field change never requests a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any id and value by returning true, without storing it.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgPromotionBg, 1);
        // This toolbar id comes from another library package's R class, so the toolbar view must
        // use that id to fill slot 2.
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.header_text, 3);
        sViewsWithIds.put(R.id.promotion_description, 4);
        sViewsWithIds.put(R.id.icon, 5);
        sViewsWithIds.put(R.id.bottom_layout, 6);
        sViewsWithIds.put(R.id.downloadBody, 7);
    }

    /**
     * Binds a view inflated from the get_workout_programs layout; its root must carry the tag "layout/get_workout_programs_0".
     */
    public static GetWorkoutProgramsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A missing or different tag throws a RuntimeException that shows the tag found.
        if (!"layout/get_workout_programs_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GetWorkoutProgramsBinding(bindingComponent, view);
    }
}
