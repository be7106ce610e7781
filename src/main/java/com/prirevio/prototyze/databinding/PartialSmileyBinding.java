/*
 * Gives typed access to the views of a smiley rating panel: five rating images from best to bad
 * inside a linear row, a closed state with a single smiley image, a camera image and a label. The
 * constructor collects all twelve slots in one mapBindings pass, keeps the root FrameLayout
 * private, registers itself on the root and marks itself dirty. With nothing bound, the remaining
 * overrides only manage the pending-rebind flag, and bind guards construction with a layout tag
 * check.
 */
package com.prirevio.prototyze.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.prirevio.prototyze.R;

public class PartialSmileyBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // relative_smiley holds slot 1 and relative_smiley_closed slot 8; the rating images sit
        // between them at slots 3 to 7, in best, better, good, ok, bad order.
        sViewsWithIds.put(R.id.relative_smiley, 1);
        sViewsWithIds.put(R.id.linear_smiley, 2);
        sViewsWithIds.put(R.id.image_smiley_best, 3);
        sViewsWithIds.put(R.id.image_smiley_better, 4);
        sViewsWithIds.put(R.id.image_smiley_good, 5);
        sViewsWithIds.put(R.id.image_smiley_ok, 6);
        sViewsWithIds.put(R.id.image_smiley_bad, 7);
        sViewsWithIds.put(R.id.relative_smiley_closed, 8);
        sViewsWithIds.put(R.id.image_smiley, 9);
        sViewsWithIds.put(R.id.image_camera, 10);
        sViewsWithIds.put(R.id.text_smiley, 11);
    }
    // views
    @NonNull
    public final android.widget.ImageView imageCamera;
    @NonNull
    public final android.widget.ImageView imageSmiley;
    @NonNull
    public final android.widget.ImageView imageSmileyBad;
    @NonNull
    public final android.widget.ImageView imageSmileyBest;
    @NonNull
    public final android.widget.ImageView imageSmileyBetter;
    @NonNull
    public final android.widget.ImageView imageSmileyGood;
    @NonNull
    public final android.widget.ImageView imageSmileyOk;
    @NonNull
    public final android.widget.LinearLayout linearSmiley;
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    public final android.widget.RelativeLayout relativeSmiley;
    @NonNull
    public final android.widget.RelativeLayout relativeSmileyClosed;
    @NonNull
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont textSmiley;

    private long mDirtyFlags = -1L;
    public PartialSmileyBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull android.view.View root) {
        super(bindingComponent, root, 0);
        // Twelve slots: eleven table ids plus slot 0 for the root; the array length must exceed
        // the highest slot number, 11, or the reads below would index past its end.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.imageCamera = (android.widget.ImageView) bindings[10];
        this.imageSmiley = (android.widget.ImageView) bindings[9];
        // Fields are assigned alphabetically, not by slot, so each one must read the index its id
        // received in the static table; for example, imageSmileyBad reads slot 7.
        this.imageSmileyBad = (android.widget.ImageView) bindings[7];
        this.imageSmileyBest = (android.widget.ImageView) bindings[3];
        this.imageSmileyBetter = (android.widget.ImageView) bindings[4];
        this.imageSmileyGood = (android.widget.ImageView) bindings[5];
        this.imageSmileyOk = (android.widget.ImageView) bindings[6];
        this.linearSmiley = (android.widget.LinearLayout) bindings[2];
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Nulling the root's tag removes the layout tag string, which is why bind on an already
        // bound view reaches the exception.
        this.mboundView0.setTag(null);
        this.relativeSmiley = (android.widget.RelativeLayout) bindings[1];
        this.relativeSmileyClosed = (android.widget.RelativeLayout) bindings[8];
        this.textSmiley = (com.prirevio.prototyze.ui.utils.TextViewWithFont) bindings[11];
        setRootTag(root);
        // Runs after every field is set and the root is tagged, so a rebind scheduled here finds a
        // complete binding.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero means a rebind is still queued: true right after construction and after
            // invalidateAll, false once executeBindings has run.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the same lock that hasPendingBindings takes keeps the two from seeing
            // a half-finished update; no view is touched because nothing is bound.
            mDirtyFlags = 0;
        }
    }

    /**
     * Called by the including binding with its lifecycle owner. Nothing here observes live data,
     * so there is nothing to hand it to.
     */
    public void setLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    }

    /**
     * Binds a view inflated from the partial_smiley layout; its root must carry the tag "layout/partial_smiley_0".
     */
    public static PartialSmileyBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/partial_smiley_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PartialSmileyBinding(bindingComponent, view);
    }
}
