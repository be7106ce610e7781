/*
 * Binds the home screen's drawer root, its frame container and bottom navigation, plus an included
 * side-menu layout that has its own binding. That included binding is observed as local field 0. A
 * change in it sets dirty bit 0x1, while invalidateAll sets bit 0x2 and also invalidates the side
 * menu. Pending state and executeBindings both reach into the side menu, so the outer binding
 * flushes both layouts together.
 */
package com.prirevio.prototyze.databinding;

import android.arch.lifecycle.LifecycleOwner;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ActivityHomeBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized to the 4 binding slots. It records that the view at slot 0, the root, contains one
        // include named left_drawer_side_menu, whose binding goes to slot 1 and is inflated from
        // that layout resource.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, 
            new String[] {"left_drawer_side_menu"},
            new int[] {1},
            new int[] {com.prirevio.prototyze.R.layout.left_drawer_side_menu});
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots 2 and 3 follow the include's slot 1, so mapBindings needs 4 entries in all, with
        // the root at 0.
        sViewsWithIds.put(com.prirevio.prototyze.R.id.container_home, 2);
        sViewsWithIds.put(com.prirevio.prototyze.R.id.bottom_navigation, 3);
    }
    // views
    @NonNull
    public final android.support.design.widget.BottomNavigationView bottomNavigation;
    @NonNull
    public final android.widget.FrameLayout containerHome;
    @NonNull
    public final android.support.v4.widget.DrawerLayout homeDrawer;
    @Nullable
    public final com.prirevio.prototyze.databinding.LeftDrawerSideMenuBinding sideMenu;

    public ActivityHomeBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // One observed local field: the included side-menu binding, which arrives in onFieldChange
        // as localFieldId 0.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.bottomNavigation = (android.support.design.widget.BottomNavigationView) bindings[3];
        this.containerHome = (android.widget.FrameLayout) bindings[2];
        // The DrawerLayout root sits at slot 0, and its layout marker tag is cleared once
        // mapBindings has read it.
        this.homeDrawer = (android.support.v4.widget.DrawerLayout) bindings[0];
        this.homeDrawer.setTag(null);
        this.sideMenu = (com.prirevio.prototyze.databinding.LeftDrawerSideMenuBinding) bindings[1];
        // Links the included binding to this one so its changes are reported back here through
        // onFieldChange.
        setContainedBinding(this.sideMenu);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the invalidate-all bit, one above the side-menu bit 0x1. The side menu is
                // invalidated as well so both layouts rebind.
                mDirtyFlags = 0x2L;
        }
        sideMenu.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included binding counts as pending here, so callers need only ask
        // the outer binding.
        if (sideMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        // Passes the owner on to the included binding only; nothing else in this class uses it.
        sideMenu.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSideMenu((com.prirevio.prototyze.databinding.LeftDrawerSideMenuBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSideMenu(com.prirevio.prototyze.databinding.LeftDrawerSideMenuBinding SideMenu, int fieldId) {
        switch (fieldId) {
            // Field id 0 stands for a change to the whole included binding. It sets bit 0x1 and
            // returns true so a rebind is scheduled, while any other field id is ignored and
            // returns false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the side menu's pending bindings in the same pass, after this binding's own flags
        // are cleared.
        executeBindingsOn(sideMenu);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Binds a view inflated from the activity_home layout; its root must carry the tag "layout/activity_home_0".
     */
    public static ActivityHomeBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
}
