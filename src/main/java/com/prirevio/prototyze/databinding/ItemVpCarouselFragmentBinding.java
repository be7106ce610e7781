/*
 * Gives typed references to the views of a carousel pager item: a background image, a title and a
 * description. bind checks the root's layout tag, then the constructor has mapBindings fill four
 * slots from the static id table, casts them into fields and marks the binding dirty. The dirty
 * flags are guarded by the instance lock, and a rebind only clears them.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ItemVpCarouselFragmentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps three view ids to slots 1–3.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView imgBackgroundImage;
    /**
     * Private root, used only in the constructor to clear its tag.
     */
    private final RelativeLayout containerLayout;
    public final TextViewWithFont tvDescription;
    public final TextViewWithFont tvTitle;
    private long mDirtyFlags;

    public ItemVpCarouselFragmentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1L;
        // Four slots: root 0, imgBackgroundImage 1, tvTitle 2 and tvDescription 3; the count is
        // one more than the highest table index.
        Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.imgBackgroundImage = (ImageView) bindings[1];
        this.containerLayout = (RelativeLayout) bindings[0];
        // Cleared before setRootTag records this binding on the root view.
        this.containerLayout.setTag((Object) null);
        this.tvDescription = (TextViewWithFont) bindings[3];
        this.tvTitle = (TextViewWithFont) bindings[2];
        this.setRootTag(root);
        // Sets the flags to 1 and requests a rebind.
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
            // Zeroing the flags ends the pending state without updating any view.
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so observed fields never trigger a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns true for every id; the value is not kept.
        return true;
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imgBackgroundImage, 1);
        sViewsWithIds.put(R.id.tvTitle, 2);
        sViewsWithIds.put(R.id.tvDescription, 3);
    }

    /**
     * Binds a view inflated from the item_vp_carousel_fragment layout; its root must carry the tag "layout/item_vp_carousel_fragment_0".
     */
    public static ItemVpCarouselFragmentBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Any other tag, including null, throws a RuntimeException that names it.
        if (!"layout/item_vp_carousel_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemVpCarouselFragmentBinding(bindingComponent, view);
    }
}
