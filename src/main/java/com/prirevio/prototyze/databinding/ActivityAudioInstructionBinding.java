/*
 * Holds typed references to the views of the audio instruction screen so callers can reach them
 * without lookups. The constructor resolves every id-bearing view once through mapBindings into a
 * fixed slot array, casts each slot into its field, then marks the binding dirty. The layout
 * declares no variables or observed fields. As a result, the dirty-flag cycle of invalidateAll,
 * hasPendingBindings and executeBindings only sets and clears a single bit and never updates a
 * view.
 */
package com.prirevio.prototyze.databinding;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.audiovisualizer.visualizer.VisualizerView;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class ActivityAudioInstructionBinding extends android.databinding.ViewDataBinding {

    /**
     * There are no included layouts, so null is passed to mapBindings.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root
        // view, which has no entry here.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.image_bg, 1);
        sViewsWithIds.put(com.android.mobiefit.sdk.R.id.toolbar, 2);
        sViewsWithIds.put(R.id.text_title, 3);
        sViewsWithIds.put(R.id.text_desc, 4);
        sViewsWithIds.put(R.id.text_note, 5);
        sViewsWithIds.put(R.id.text_audioHeader, 6);
        sViewsWithIds.put(R.id.text_audioText, 7);
        sViewsWithIds.put(R.id.frame_visualizer, 8);
        sViewsWithIds.put(R.id.visualizerView, 9);
        sViewsWithIds.put(R.id.image_playsample, 10);
        sViewsWithIds.put(R.id.text_select_lang, 11);
        sViewsWithIds.put(R.id.linear_buttons, 12);
        sViewsWithIds.put(R.id.button_english, 13);
        sViewsWithIds.put(R.id.button_hindi, 14);
        sViewsWithIds.put(R.id.button_download, 15);
        sViewsWithIds.put(R.id.text_download_later, 16);
    }

    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonDownload;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonEnglish;
    public final com.prirevio.prototyze.ui.utils.ButtonWithFont buttonHindi;
    public final android.widget.RelativeLayout containerAudioDownload;
    public final android.widget.FrameLayout frameVisualizer;
    public final android.widget.ImageView imageBg;
    public final ImageView imagePlaysample;
    public final android.widget.LinearLayout linearButtons;
    public final TextViewWithFont textAudioHeader;
    public final TextViewWithFont textAudioText;
    public final TextViewWithFont textDesc;
    public final TextViewWithFont textDownloadLater;
    public final TextViewWithFont textNote;
    public final TextViewWithFont textSelectLang;
    public final TextViewWithFont textTitle;
    public final Toolbar toolbar;
    public final VisualizerView visualizerView;
    /**
     * Every read and write shown is guarded by synchronized(this). The constructor's invalidateAll
     * replaces this initial all-bits value with 0x1.
     */
    private long mDirtyFlags = -1;

    public ActivityAudioInstructionBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observed local fields: zero here, which matches
        // onFieldChange having no cases.
        super(bindingComponent, root, 0);
        // 17 covers the root at index 0 plus indices 1 through 16 mapped above.
        final Object[] bindings = mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds);
        this.buttonDownload = (ButtonWithFont) bindings[15];
        this.buttonEnglish = (ButtonWithFont) bindings[13];
        this.buttonHindi = (ButtonWithFont) bindings[14];
        this.containerAudioDownload = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's plain tag. setRootTag below then attaches this binding to the
        // root.
        this.containerAudioDownload.setTag(null);
        this.frameVisualizer = (android.widget.FrameLayout) bindings[8];
        this.imageBg = (android.widget.ImageView) bindings[1];
        this.imagePlaysample = (ImageView) bindings[10];
        this.linearButtons = (android.widget.LinearLayout) bindings[12];
        this.textAudioHeader = (TextViewWithFont) bindings[6];
        this.textAudioText = (TextViewWithFont) bindings[7];
        this.textDesc = (TextViewWithFont) bindings[4];
        this.textDownloadLater = (TextViewWithFont) bindings[16];
        this.textNote = (TextViewWithFont) bindings[5];
        this.textSelectLang = (TextViewWithFont) bindings[11];
        this.textTitle = (TextViewWithFont) bindings[3];
        this.toolbar = (Toolbar) bindings[2];
        this.visualizerView = (VisualizerView) bindings[9];
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so an executeBindings pass follows
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because the only change that can be signalled here is a full
            // refresh.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * No layout variables exist: every id is answered with true and the value is discarded.
     */
    public boolean setVariable(int variableId, Object variable) {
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
            // Takes and clears the flags together under the lock. With no bound expressions, there
            // is nothing further to apply.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Binds a view inflated from the activity_audio_instruction layout; its root must carry the tag "layout/activity_audio_instruction_0".
     */
    public static ActivityAudioInstructionBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Putting the literal first means a view with no tag fails the check instead of throwing a
        // NullPointerException.
        if (!"layout/activity_audio_instruction_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAudioInstructionBinding(bindingComponent, view);
    }
}
