/*
 * Gathers the ten non-root views of one layout and its RelativeLayout root into public final
 * fields. The static table gives slots 1 to 10, and mapBindings fills 11 slots that the
 * constructor casts into the fields. bind() accepts only a view tagged with the expected layout
 * string. The dirty flags cycle as usual, but nothing is bound into the views.
 */
package com.prirevio.prototyze.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirevio.prototyze.R;
import com.prirevio.prototyze.ui.utils.ButtonWithFont;
import com.prirevio.prototyze.ui.utils.CustomSeekBar;
import com.prirevio.prototyze.ui.utils.TextViewWithFont;

public class SessionLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 10 index the 11-slot array built in the constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout childOne;
    @NonNull
    public final CustomSeekBar customSeekBarTrainNow;
    @NonNull
    public final ButtonWithFont goToMoveScreen;
    @NonNull
    public final ImageView nextSession;
    @NonNull
    public final ImageView prevSession;
    @NonNull
    public final RelativeLayout root;
    @NonNull
    public final TextViewWithFont sessionDate;
    @NonNull
    public final ImageView sessionIcon;
    @NonNull
    public final TextViewWithFont sessionName;
    @NonNull
    public final RelativeLayout sessionNameAndTimeLay;
    @NonNull
    public final TextViewWithFont sessionTime;
    /**
     * Starts at -1, so a pending rebind is reported from construction onward.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.child_one, 1);
        sViewsWithIds.put(R.id.session_icon, 2);
        sViewsWithIds.put(R.id.session_date, 3);
        sViewsWithIds.put(R.id.prev_session, 4);
        sViewsWithIds.put(R.id.session_name_and_time_lay, 5);
        sViewsWithIds.put(R.id.session_name, 6);
        sViewsWithIds.put(R.id.session_time, 7);
        sViewsWithIds.put(R.id.nextSession, 8);
        sViewsWithIds.put(R.id.custom_seek_bar_train_now, 9);
        sViewsWithIds.put(R.id.go_to_move_screen, 10);
    }

    public SessionLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Eleven slots: index 0 for the root plus the ten listed in the static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.childOne = (LinearLayout) bindings[1];
        this.customSeekBarTrainNow = (CustomSeekBar) bindings[9];
        this.goToMoveScreen = (ButtonWithFont) bindings[10];
        this.nextSession = (ImageView) bindings[8];
        this.prevSession = (ImageView) bindings[4];
        this.root = (RelativeLayout) bindings[0];
        // Clears the layout tag, so bind() on this view would now throw.
        this.root.setTag(null);
        this.sessionDate = (TextViewWithFont) bindings[3];
        this.sessionIcon = (ImageView) bindings[2];
        this.sessionName = (TextViewWithFont) bindings[6];
        this.sessionNameAndTimeLay = (RelativeLayout) bindings[5];
        this.sessionTime = (TextViewWithFont) bindings[7];
        // Here root is the View parameter, which shadows the field of the same name, so the
        // parameter goes to ViewDataBinding.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets bit 1 under the lock, then schedules executeBindings.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Stores nothing and always reports true.
     */
    @Override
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
        // The locked swap to 0 is what makes hasPendingBindings false. No view is updated.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    /**
     * Rejects any view whose tag is not the layout string, including a root already bound here.
     */
    @NonNull
    public static SessionLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/session_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SessionLayoutBinding(bindingComponent, view);
    }
}
