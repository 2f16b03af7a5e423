/*
 * Binds one DrawerItem to a row of four views: a title text and two images whose visibility
 * follows the item's selected and enabled flags. The constructor takes the views found by
 * mapBindings, then invalidateAll marks everything dirty and schedules a pass. setVariable stores
 * a new item and sets its own dirty bit. executeBindings takes and clears the dirty bits under the
 * lock, then copies the title and flags into the views whenever bit 0x1 or 0x2 is set.
 */
package com.dalrania.android.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.dalrania.android.modules.drawer.DrawerItem;

public final class DrawerItemBindingImpl extends DrawerItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    private final android.widget.ImageView selectedImage;
    @NonNull
    private final android.widget.TextView titleText;
    @NonNull
    private final android.widget.ImageView enabledImage;

    public DrawerItemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots; with no included layouts and no id map, views are located only
        // through their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DrawerItemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Slot order comes from the layout's binding tags: 0 root, 1 title, 2 selected image, 3
        // enabled image; each tag is cleared once the view is captured.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (android.widget.TextView) bindings[1];
        this.titleText.setTag(null);
        this.selectedImage = (android.widget.ImageView) bindings[2];
        this.selectedImage.setTag(null);
        this.enabledImage = (android.widget.ImageView) bindings[3];
        this.enabledImage.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 means rebind everything; it replaces the all-ones start value, so the
                // first pass still sees a pending change.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the binding id of the drawerItem variable
        if (1 == variableId) {
            this.mDrawerItem = (DrawerItem) variable;
            synchronized(this) {
                // Bit 0x1 records a new item; it is ORed in so that a pending invalidateAll bit is
                // kept.
                mDirtyFlags |= 0x1L;
            }
            notifyPropertyChanged(1);
            super.requestRebind();
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a setVariable during this pass sets
        // a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String drawerItemTitle = null;
        boolean drawerItemSelected = false;
        int drawerItemSelectedVisibility = 0;
        boolean drawerItemEnabled = false;
        com.dalrania.android.modules.drawer.DrawerItem drawerItem = mDrawerItem;
        int drawerItemEnabledVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item the title stays null and both flags stay false, so both images
                // end up GONE.
                if (drawerItem != null) {
                    // read drawerItem.title
                    drawerItemTitle = drawerItem.title;
                    // read drawerItem.selected
                    drawerItemSelected = drawerItem.selected;
                    // read drawerItem.enabled
                    drawerItemEnabled = drawerItem.enabled;
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(drawerItemEnabled) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(drawerItemSelected) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read drawerItem.enabled ? View.VISIBLE : View.GONE
                drawerItemEnabledVisibility = ((drawerItemEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read drawerItem.selected ? View.VISIBLE : View.GONE
                drawerItemSelectedVisibility = ((drawerItemSelected) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, drawerItemTitle);
            this.selectedImage.setVisibility(drawerItemSelectedVisibility);
            this.enabledImage.setVisibility(drawerItemEnabledVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
