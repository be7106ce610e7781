/*
 * Gives the about-us screen direct references to its toolbar, link text view and two image
 * buttons. It finds them by walking the inflated view tree once. The static id table maps each
 * view id to a slot in the array that mapBindings fills, and the constructor casts each slot to
 * its field. The layout declares no variables or expressions, so the dirty flag only records
 * whether a rebind was requested, and executeBindings just clears it.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.android.mobiefit.sdk.R;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ActivityAboutUsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;

    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // Numbering starts at 1 because slot 0 holds the root. The toolbar id comes from a
        // different R class than the three ids below.
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(com.prirevio.prototyze.R.id.about_us_mf_link_text_view, 2);
        viewsWithIds.put(com.prirevio.prototyze.R.id.about_us_walk_google_play_imgBtn, 3);
        viewsWithIds.put(com.prirevio.prototyze.R.id.about_us_body_google_play_imgBtn, 4);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * Nonzero means a rebind is pending. -1 sets every bit, and the invalidateAll call in the
     * constructor then narrows it to 1.
     */
    private long dirtyFlags = -1;

    @NonNull
    public final android.widget.ImageButton aboutUsBodyGooglePlayImgBtn;

    @NonNull
    public final TextViewWithFont aboutUsMfLinkTextView;

    @NonNull
    public final android.widget.ImageButton aboutUsWalkGooglePlayImgBtn;

    @NonNull
    public final Toolbar toolbar;

    public ActivityAboutUsBinding(@NonNull final DataBindingComponent bindingComponent,
                @NonNull final View root) {
        super(bindingComponent, root, 0);
        // 5 is the array length: slot 0 for the root plus the four ids above, so every number in
        // the table must stay below 5.
        final Object[] bindings = ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.aboutUsBodyGooglePlayImgBtn = (android.widget.ImageButton) bindings[4];
        this.aboutUsMfLinkTextView = (TextViewWithFont) bindings[2];
        this.aboutUsWalkGooglePlayImgBtn = (android.widget.ImageButton) bindings[3];
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the layout tag that bind() checks, so a second bind() on this same root view
        // throws.
        this.rootLayout.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No variables are declared, so nothing is stored, and true is returned for any id and value.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            dirtyFlags = this.dirtyFlags;
            // The reset happens under the same lock invalidateAll takes, so hasPendingBindings
            // reports false only after this runs. No expressions follow to apply.
            this.dirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_about_us layout; its root must carry the tag "layout/activity_about_us_0".
     */
    public static ActivityAboutUsBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A view with no tag yields null from getTag(), which fails this check and throws with
        // "null" in the message.
        if (!"layout/activity_about_us_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAboutUsBinding(bindingComponent, view);
    }
}
