/*
 * Gives typed access to the views of the audio download screen: a header, a progress frame with a
 * text progress bar, a language image, a title, and continue, stop and cancel buttons. mapBindings
 * gathers the views once by id into an eleven-slot array, and the constructor casts each slot into
 * a final field. There are no variables or watched fields, so the dirty flags only record that a
 * refresh was requested, and executing bindings changes no views.
 */
package com.prirevio.prototyze.databinding;

import android.view.View;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.audio.TextProgressBar;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ActivityDownloadAudioFilesBinding extends android.databinding.ViewDataBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Indices 1 to 10 follow the ids below. Index 0 is kept for the root RelativeLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text_header, 1);
        sViewsWithIds.put(R.id.frame_progress, 2);
        sViewsWithIds.put(R.id.progress_bar, 3);
        sViewsWithIds.put(R.id.image_language, 4);
        sViewsWithIds.put(R.id.text_title, 5);
        sViewsWithIds.put(R.id.frame_actions, 6);
        sViewsWithIds.put(R.id.linear_buttons, 7);
        sViewsWithIds.put(R.id.button_cont_download, 8);
        sViewsWithIds.put(R.id.button_stop_download, 9);
        sViewsWithIds.put(R.id.button_cancel, 10);
    }

    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonCancel;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonContDownload;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonStopDownload;
    public final android.widget.FrameLayout frameActions;
    public final android.widget.FrameLayout frameProgress;
    public final android.widget.ImageView imageLanguage;
    public final android.widget.LinearLayout linearButtons;
    /**
     * Private, because the binding only uses it to clear the root's tag.
     */
    private final android.widget.RelativeLayout mboundView0;
    public final com.prirevio.prototyze.ui.audio.TextProgressBar progressBar;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont textHeader;
    public final com.prirevio.prototyze.ui.utils.TextViewWithFont textTitle;
    /**
     * Every access to the flags is synchronized on this binding.
     */
    private long mDirtyFlags = -1;

    public ActivityDownloadAudioFilesBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed fields, so onFieldChange has no cases and always returns false.
        super(bindingComponent, root, 0);
        // Eleven slots: the root plus the ten mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.buttonCancel = (ButtonWithFont) bindings[10];
        this.buttonContDownload = (ButtonWithFont) bindings[8];
        this.buttonStopDownload = (ButtonWithFont) bindings[9];
        this.frameActions = (android.widget.FrameLayout) bindings[6];
        this.frameProgress = (android.widget.FrameLayout) bindings[2];
        this.imageLanguage = (android.widget.ImageView) bindings[4];
        this.linearButtons = (android.widget.LinearLayout) bindings[7];
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar = (TextProgressBar) bindings[3];
        this.textHeader = (TextViewWithFont) bindings[1];
        this.textTitle = (TextViewWithFont) bindings[5];
        setRootTag(root);
        // Leaves the flags at 0x1 and requests a rebind, so hasPendingBindings stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // With no included bindings, only this binding's own flags decide the answer.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is reported as set, and nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Swapping the flags to zero under the lock marks the work done. A later invalidateAll
            // sets 0x1 again.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_download_audio_files layout; its root must carry the tag "layout/activity_download_audio_files_0".
     */
    public static ActivityDownloadAudioFilesBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // A root without that tag, such as one inflated from another layout, is rejected with a
        // RuntimeException that names the tag it found.
        if (!"layout/activity_download_audio_files_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityDownloadAudioFilesBinding(bindingComponent, view);
    }
}
